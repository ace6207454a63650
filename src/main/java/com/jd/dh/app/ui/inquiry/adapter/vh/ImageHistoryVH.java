/*
 * Shows one image message from a chat history: the sender's round avatar, a doctor or patient
 * label, the send time and a thumbnail that opens a picture viewer when tapped. createViewHolder
 * installs the tap listener once, while bindViewHolder overwrites imageUrl on every bind. The
 * listener reads that field at tap time, so the viewer always gets the URL bound last.
 */
package com.jd.dh.app.ui.inquiry.adapter.vh;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.dh.app.Bean.ChattingHistoryEntity;
import com.jd.rm.R;

import java.util.ArrayList;

import jd.cdyjy.inquire.ui.ActivityInquirePicturesView;
import jd.cdyjy.jimcore.core.utils.DateTimeUtils;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ImageHistoryVH extends HistoryViewHolder {

    private ImageView avatar;
    private TextView name;
    private TextView time;
    private ImageView content;

    /**
     * Null until the first bind; written by bindViewHolder and read by the click listener.
     */
    private String imageUrl;

    public ImageHistoryVH(View itemView) {
        super(itemView);
        avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        time = (TextView) itemView.findViewById(R.id.tv_time);
        content = (ImageView) itemView.findViewById(R.id.iv_content);
    }

    /**
     * Must be called for taps to do anything; returns this so it can be chained after the
     * constructor.
     */
    @Override
    public HistoryViewHolder createViewHolder(final Context context) {
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty also treats null as empty, so a tap before any bind, or on a
                // message without a URL, starts nothing.
                if (!TextUtils.isEmpty(imageUrl)) {
                    Intent intent = new Intent(context, ActivityInquirePicturesView.class);
                    ArrayList<String> pictures = new ArrayList<>();
                    pictures.add(imageUrl);
                    // The viewer receives a one-element list under the "pictures" key; ArrayList
                    // is Serializable, which is what lets putExtra accept it.
                    intent.putExtra("pictures", pictures);
                    context.startActivity(intent);
                }
            }
        });
        return this;
    }

    @Override
    public void bindViewHolder(Context context, ChattingHistoryEntity item) {
        imageUrl = item.body.url;
        int avatarRes;
        // Calling equals on the literal keeps a null from.app from throwing; it simply counts as a
        // patient.
        boolean isDoctor = "jd.doctor".equals(item.from.app);
        if (isDoctor) {
            avatarRes = R.drawable.ic_default_avatar_male;
        } else {
            // Only patient messages read chatinfo; a patientSex of 1 picks the male drawable and
            // any other value the female one.
            if (item.body.chatinfo.patientSex == 1) {
                avatarRes = R.drawable.ic_default_avatar_male;
            } else {
                avatarRes = R.drawable.ic_default_avatar_female;
            }
        }
        // The avatar is a local drawable cropped to a circle using Glide's shared bitmap pool;
        // placeholder and error both fall back to the male default.
        Glide.with(context).load(avatarRes).placeholder(R.drawable.ic_default_avatar_male).error(R.drawable.ic_default_avatar_male).bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool())).into(avatar);
        name.setText(isDoctor ? "医生" : "患者");
        time.setText(DateTimeUtils.timeStampToString(item.timestamp, "yyyy-MM-dd HH:mm"));
        // While loading, or if the URL is null or fails, nim_image_default is shown instead.
        Glide.with(context).load(imageUrl).placeholder(R.drawable.nim_image_default).error(R.drawable.nim_image_default).into(content);
    }
}
