/*
 * Gives a ViewPager one zoomable PhotoView per picture message. It loads the local file when it
 * exists, else the formatted URL with an error image. setItems writes into the list passed to the
 * constructor, so the caller's list and the pages stay one list.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jd.rm.R;

import java.io.File;
import java.util.ArrayList;

import jd.cdyjy.inquire.util.ImageLoader;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-size pages of a session's picture messages: the local file when it is there, else the
 * picture's URL.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<TbChatMessages> mItems;

    /**
     * items is the caller's list, which setItems fills, so positions match the caller's list.
     */
    public ViewPagerAdapter(Context context, ArrayList<TbChatMessages> items) {
        mContext = context;
        mItems = items;
    }

    public void setItems(ArrayList<TbChatMessages> items) {
        // When the same list is passed in, clearing it first would empty the source before the
        // copy and lose every item, so only the refresh runs.
        if (items != mItems) {
            mItems.clear();
            mItems.addAll(items);
        }
        // Makes the pager read getCount again and rebuild its pages.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mContext);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TbChatMessages msg = mItems.get(position);
        // The full-size local file is used only when its path is non-empty and the file exists on
        // disk.
        if (!TextUtils.isEmpty(msg.localPath) && new File(msg.localPath).exists()) {
            ImageLoader.getInstance().displayImage(photoView, new File(msg.localPath));
        } else {
            // Falls back to the network copy, with ddtl_image_error shown if loading fails.
            ImageLoader.getInstance().displayImage(photoView, CoreCommonUtils.formatImgUrl(msg.url), R.drawable.ddtl_image_error);
        }
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is its own key object, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Takes off the page the pager no longer keeps.
        container.removeView((View) object);
    }
}
