/*
 * Builds a text list of recent contacts once, when the view is created, and shows it in a ListView
 * made in code with no layout file. Each contact from MessageUtils.getRecentContactsMsg(false)
 * becomes one row: a display name, followed by its last message preview when there is one. The
 * list is not refreshed while the view lives.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jd.cdyjy.inquire.util.MessageUtils;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;

/**
 * The recent conversations stored by the IM core: one row per contact with its last message.
 */
public class RecentConversationListFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, before any view is built.
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        List<String> rows = new ArrayList<>();
        // Rows follow the HashMap's value order, which is unspecified, so order may differ between
        // visits.
        HashMap<String, TbContacts> contacts = MessageUtils.getRecentContactsMsg(false);
        if (contacts != null) {
            for (TbContacts contact : contacts.values()) {
                // An empty or null realName falls back to uid, e.g. realName "" and uid "u1" gives
                // u1.
                String name = TextUtils.isEmpty(contact.realName) ? contact.uid : contact.realName;
                // A null preview leaves the bare name; otherwise a full-width colon joins them,
                // e.g. "u1：hello".
                rows.add(contact.lastMsgContentShow == null ? name : name + "：" + contact.lastMsgContentShow);
            }
        }
        ListView listView = new ListView(inflater.getContext());
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        return listView;
    }
}
