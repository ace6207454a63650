/*
 * Shows earlier chat messages in a dialog. newInstance stores the JSON string in the arguments, so
 * the dialog can rebuild from it when it is recreated. onCreateView parses the string with Gson
 * into a list, using an empty list when the result is null, and hands it to HistoryAdapter. The
 * adapter picks a text, image or voice row for each message from the type in its body. onStart
 * sizes the window to full width and content height.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.dh.app.Bean.ChattingHistoryEntity;
import com.jd.dh.app.ui.inquiry.adapter.vh.HistoryViewHolder;
import com.jd.dh.app.ui.inquiry.adapter.vh.ImageHistoryVH;
import com.jd.dh.app.ui.inquiry.adapter.vh.TextHistoryVH;
import com.jd.dh.app.ui.inquiry.adapter.vh.VoiceHistoryVH;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole earlier chat that a transfer card carries (a JSON list of ChattingHistoryEntity), one
 * row per message: text, picture or voice.
 */
public class ChattingHistoryDialog extends DialogFragment {

    /**
     * Argument key under which newInstance stores the JSON that onCreateView reads back.
     */
    private static final String ARG_HISTORY = "chatting_history";

    public static ChattingHistoryDialog newInstance(String historyJson) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_HISTORY, historyJson);
        ChattingHistoryDialog dialog = new ChattingHistoryDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar; a window feature has to be requested before the dialog's content
        // is set, and that happens only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.chatting_history_dialog, container, false);
        view.findViewById(R.id.tv_history_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Gson returns null for a null string, which the empty-list fallback below catches;
        // malformed JSON throws instead. The anonymous TypeToken keeps the element type
        // List<ChattingHistoryEntity> for Gson.
        List<ChattingHistoryEntity> history = new Gson().fromJson(getArguments().getString(ARG_HISTORY),
                new TypeToken<List<ChattingHistoryEntity>>() {
                }.getType());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new HistoryAdapter(history == null ? new ArrayList<ChattingHistoryEntity>() : history));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, once the dialog's window exists and is about to show, so the width is
        // not left to the dialog's default.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {
        /**
         * These values are returned by getItemViewType and matched in onCreateViewHolder.
         */
        private static final int TYPE_TEXT = 0;
        private static final int TYPE_IMAGE = 1;
        private static final int TYPE_VOICE = 2;

        private final List<ChattingHistoryEntity> items;

        HistoryAdapter(List<ChattingHistoryEntity> items) {
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            // "image" gives 1 and "voice" gives 2; any other value, null included, gives 0, the
            // text row.
            String type = items.get(position).body.type;
            if ("image".equals(type)) {
                return TYPE_IMAGE;
            }
            return "voice".equals(type) ? TYPE_VOICE : TYPE_TEXT;
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            HistoryViewHolder holder;
            if (viewType == TYPE_IMAGE) {
                holder = new ImageHistoryVH(inflater.inflate(R.layout.chatting_history_item_image, parent, false));
            } else if (viewType == TYPE_VOICE) {
                holder = new VoiceHistoryVH(inflater.inflate(R.layout.chatting_history_item_voice, parent, false));
            } else {
                holder = new TextHistoryVH(inflater.inflate(R.layout.chatting_history_item_text, parent, false));
            }
            // The adapter keeps whatever createViewHolder returns, not necessarily the holder
            // constructed just above.
            return holder.createViewHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            // Uses the row's own context for binding, whereas creation used the parent's.
            holder.bindViewHolder(holder.itemView.getContext(), items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
