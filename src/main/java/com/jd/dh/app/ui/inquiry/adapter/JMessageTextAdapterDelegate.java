/*
 * Renders chat messages of type 1 as text bubbles inside an adapter-delegate list of JMessage.
 * isForViewType picks type 1 positions, onCreateViewHolder builds a MsgTextItemViewHolder from the
 * text layout, and onBindViewHolder fills the shared fields through bindCommonView before setting
 * the message text. Styling is applied once in initChildView.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.inquiry.JMessage;
import com.jd.dh.app.api.inquiry.JMessageText;
import com.jd.dh.app.ui.inquiry.viewholder.BaseMsgItemViewHolder;
import com.jd.dh.app.utils.ScreenUtils;
import com.jd.dh.app.widgets.recyclerview.adapterdelegate.AdapterDelegate;
import com.jd.rm.R;

import java.util.List;

public class JMessageTextAdapterDelegate extends AdapterDelegate<List<JMessage>> {

    /**
     * The context argument is accepted but not kept.
     */
    public JMessageTextAdapterDelegate(Context context) {

    }

    @Override
    protected boolean isForViewType(@NonNull List<JMessage> items, int position) {
        // Claims type 1 only, so type 1 and type 2 messages are split between this delegate and
        // the image delegate.
        return items.get(position).type == 1;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new MsgTextItemViewHolder(parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<JMessage> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Every type 1 message must be a JMessageText, or this cast throws ClassCastException.
        JMessageText message = (JMessageText) items.get(position);
        MsgTextItemViewHolder viewHolder = (MsgTextItemViewHolder) holder;
        viewHolder.bindCommonView(message);
        // Text is set on every bind, so a recycled holder always shows the current message.
        viewHolder.contentText.setText(message.text);
    }

    public static class MsgTextItemViewHolder extends BaseMsgItemViewHolder {

        public TextView contentText;

        public MsgTextItemViewHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.nim_message_item_text);
        }

        /**
         * White text on the right-bubble background, with padding of 10, 8, 15 and 8 dp (left,
         * top, right, bottom). This mirrors the image bubble's 15/10 horizontal split, and the
         * values are converted to pixels with the application context.
         */
        @Override
        protected void initChildView() {
            contentText = (TextView) getView(R.id.nim_message_item_text_body);
            contentText.setTextColor(Color.WHITE);
            contentText.setBackgroundResource(R.drawable.nim_message_item_right_selector);
            contentText.setPadding((int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 10),
                    (int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 8),
                    (int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 15),
                    (int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 8));
        }
    }
}
