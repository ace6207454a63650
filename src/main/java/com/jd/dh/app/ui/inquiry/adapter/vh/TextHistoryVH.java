/*
 * Shows one text message from a chat history: a round avatar, a doctor or patient label, the
 * formatted send time and the message body as plain text. There is no click handling, so
 * bindViewHolder does all the work and keeps no state between binds.
 */
package com.jd.dh.app.ui.inquiry.adapter.vh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.dh.app.Bean.ChattingHistoryEntity;
import com.jd.rm.R;

import jd.cdyjy.jimcore.core.utils.DateTimeUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class TextHistoryVH extends HistoryViewHolder {
    private ImageView avatar;
    private TextView name;
    private TextView time;
    private TextView content;

    public TextHistoryVH(View itemView) {
        super(itemView);
        avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        time = (TextView) itemView.findViewById(R.id.tv_time);
        content = (TextView) itemView.findViewById(R.id.tv_content);
    }

    /**
     * Nothing to wire up, so it only returns itself for chaining.
     */
    @Override
    public HistoryViewHolder createViewHolder(Context context) {
        return this;
    }

    @Override
    public void bindViewHolder(Context context, ChattingHistoryEntity item) {
        int avatarRes;
        // A message counts as the doctor's only when from.app equals "jd.doctor"; a null app
        // counts as a patient.
        boolean isDoctor = "jd.doctor".equals(item.from.app);
        if (isDoctor) {
            avatarRes = R.drawable.ic_default_avatar_male;
        } else {
            // Patient avatars depend on patientSex: 1 picks the male drawable, any other value the
            // female one.
            if (item.body.chatinfo.patientSex == 1) {
                avatarRes = R.drawable.ic_default_avatar_male;
            } else {
                avatarRes = R.drawable.ic_default_avatar_female;
            }
        }
        // Glide crops the drawable to a circle through its shared bitmap pool, with the male
        // default as both placeholder and error image.
        Glide.with(context).load(avatarRes).placeholder(R.drawable.ic_default_avatar_male).error(R.drawable.ic_default_avatar_male).bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool())).into(avatar);
        name.setText(isDoctor ? "医生" : "患者");
        // The time is shown as year-month-day hour:minute.
        time.setText(DateTimeUtils.timeStampToString(item.timestamp, "yyyy-MM-dd HH:mm"));
        content.setText(item.body.content);
    }
}
