/*
 * Gives a ViewPager one PhotoView page per ImageState, loading that state's file path through
 * ImageLoader. The list is kept by reference and returned by items(), so getCount reads whatever
 * the caller has put in it.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.List;

import jd.cdyjy.inquire.ui.ActivityImageSelect;
import jd.cdyjy.inquire.util.ImageLoader;

import uk.co.senab.photoview.PhotoView;

/**
 * One zoomable page per picked image file.
 */
public class ImageSelectViewPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<ActivityImageSelect.ImageState> mItems;

    public ImageSelectViewPagerAdapter(Context context, List<ActivityImageSelect.ImageState> items) {
        mContext = context;
        mItems = items;
    }

    public List<ActivityImageSelect.ImageState> items() {
        return mItems;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(mContext);
        // PagerAdapter requires the page to be added to the container before it is returned.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageLoader.getInstance().displayImage(photoView, new File(mItems.get(position).path));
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
