/*
 * A screen that shows a titled list of Choice items passed in its starting Intent and toasts an
 * item's text when it is picked. Callers put the title under KEY_TITLE and an ArrayList of
 * parcelable Choice objects under KEY_CHOICES.
 */
package com.jd.dh.app.widgets.choice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jd.dh.app.ui.BaseToolbarActivity;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.rm.R;

import java.util.ArrayList;

public class ChoiceCheckActivity extends BaseToolbarActivity {

    private String title = "";

    public static final String KEY_TITLE = "title";
    public static final String KEY_CHOICES = "choices";

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_choice_check;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // The list fragment comes from the content layout by its id rather than being added here.
        ChoiceCheckFragment choiceCheckFragment = (ChoiceCheckFragment)getFragmentManager().findFragmentById(R.id.fragment_choice_check);

        Intent intent = getIntent();
        // Without the extra the title becomes null, replacing the empty default.
        title = intent.getStringExtra(KEY_TITLE);
        ArrayList<Choice> datas = intent.getParcelableArrayListExtra(KEY_CHOICES);

        // Each pick only shows the item's content as a toast; nothing is returned to the caller.
        choiceCheckFragment.setItemsAndListener(datas, new OnListFragmentInteractionListener() {
            @Override
            public void onListFragmentInteraction(Choice item) {
                ToastUtils.makeToast(ChoiceCheckActivity.this, item.content);
            }
        });

        toolbar.setVisibility(View.VISIBLE);
        // The title comes from the Intent here, which is why toolbarTitleRes returns 0.
        getToolbar().setTitle(title);
    }

    @Override
    protected int toolbarTitleRes() {
        return 0;
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }
}
