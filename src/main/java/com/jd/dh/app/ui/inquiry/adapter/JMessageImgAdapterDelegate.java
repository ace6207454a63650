/*
 * Renders chat messages of type 2 as image bubbles inside an adapter-delegate list of JMessage.
 * The host asks isForViewType for each position, creates a MsgImgItemViewHolder from the picture
 * layout, and calls onBindViewHolder. That method fills the shared message fields through
 * bindCommonView and then sets the image.
 */
package com.jd.dh.app.ui.inquiry.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.inquiry.JMessage;
import com.jd.dh.app.api.inquiry.JMessageImage;
import com.jd.dh.app.ui.inquiry.viewholder.BaseMsgItemViewHolder;
import com.jd.dh.app.utils.ScreenUtils;
import com.jd.dh.app.widgets.recyclerview.adapterdelegate.AdapterDelegate;
import com.jd.rm.R;

import java.util.List;

public class JMessageImgAdapterDelegate extends AdapterDelegate<List<JMessage>> {


    /**
     * The context argument is accepted but not kept.
     */
    public JMessageImgAdapterDelegate(Context context) {

    }

    @Override
    protected boolean isForViewType(@NonNull List<JMessage> items, int position) {
        // Only type 2 is claimed here, while the text delegate claims type 1.
        return items.get(position).type == 2;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new MsgImgItemViewHolder(parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<JMessage> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Every message of type 2 in the list must be a JMessageImage, or this cast throws
        // ClassCastException.
        JMessageImage message = (JMessageImage) items.get(position);
        MsgImgItemViewHolder viewHolder = (MsgImgItemViewHolder) holder;
        viewHolder.bindCommonView(message);
        // The thumbnail is set to the arrow_right drawable resource whatever the message holds.
        viewHolder.contentImg.setImageResource(R.drawable.arrow_right);
    }

    public static class MsgImgItemViewHolder extends BaseMsgItemViewHolder {

        public ImageView contentImg;

        public MsgImgItemViewHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.nim_message_item_picture);
        }

        /**
         * The left-bubble background and padding of 15, 8, 10 and 8 dp (left, top, right, bottom)
         * are converted to pixels with the application context. This is done once, when the holder
         * is built, and is not repeated on each bind.
         */
        @Override
        protected void initChildView() {
            contentImg = (ImageView) getView(R.id.message_item_thumb_thumbnail);
            contentImg.setBackgroundResource(R.drawable.nim_message_item_left_selector);
            contentImg.setPadding((int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 15),
                    (int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 8),
                    (int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 10),
                    (int) ScreenUtils.dpToPx(DoctorHelperApplication.context(), 8));
        }
    }
}
