package com.jd.dh.app.ui.inquiry.adapter.vh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.dh.app.Bean.ChattingHistoryEntity;

/**
 * A row of the chat history dialog: createViewHolder sets up the row once, bindViewHolder fills
 * it with one message.
 */
public abstract class HistoryViewHolder extends RecyclerView.ViewHolder {

    public HistoryViewHolder(View itemView) {
        super(itemView);
    }

    public abstract HistoryViewHolder createViewHolder(Context context);

    public abstract void bindViewHolder(Context context, ChattingHistoryEntity item);
}
