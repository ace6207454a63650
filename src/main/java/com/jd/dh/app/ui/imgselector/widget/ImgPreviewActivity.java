/*
 * Full-screen pager that previews a list of image URIs passed in Intent extras, opening at a
 * chosen page and showing a "current/total" counter. toImgPreview packs the list and start index
 * under the two keys that onCreate reads back. onCreate then attaches PreviewAdapter and keeps the
 * counter in step with page changes. The adapter reads the images field that onCreate fills, so
 * that field must be set before the adapter is attached. Tapping any image closes the screen.
 */
package com.jd.dh.app.ui.imgselector.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.jd.dh.app.ui.BaseFullScreenActivity;
import com.jd.dh.app.widgets.JdDraweeView;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;

public class ImgPreviewActivity extends BaseFullScreenActivity {

    /**
     * toImgPreview writes these extra keys and onCreate reads them, so both sides must use the
     * same strings.
     */
    private static final String LIST_KEY = "imglist";

    private static final String POSITION_KEY = "position";

    ViewPager viewPager;

    AppCompatTextView indicator;

    List<String> images;

    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_preview);

        viewPager = (ViewPager) findViewById(R.id.img_preview_viewpager);
        indicator = (AppCompatTextView) findViewById(R.id.img_preview_indicator);

        Intent intent = getIntent();
        if (intent != null) {
            images = intent.getExtras().getStringArrayList(LIST_KEY);
            position = intent.getExtras().getInt(POSITION_KEY);
            // The counter is 1-based: with position 0 and three images it reads "1/3". The page
            // listener only fires on later changes, so the first value has to be set here.
            indicator.setText(String.valueOf(position + 1) + "/" + images.size());
            viewPager.setAdapter(new PreviewAdapter());
            // The current item is set after setAdapter because the pager has no pages to move to
            // before it has an adapter.
            viewPager.setCurrentItem(position);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    indicator.setText(String.valueOf(position + 1) + "/" + images.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    public static void toImgPreview(Context context, ArrayList<String> images, int position) {
        Intent intent = new Intent();
        intent.setClass(context, ImgPreviewActivity.class);
        intent.putStringArrayListExtra(LIST_KEY, images);
        intent.putExtra(POSITION_KEY, position);
        context.startActivity(intent);
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of failing.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the page key, so a plain identity
            // check pairs them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            JdDraweeView photoView = new JdDraweeView(ImgPreviewActivity.this);
            // Each page is a new view added to the container, and destroyItem removes that same
            // object when the page leaves the pager's range.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // CENTER_INSIDE shows the whole image uncropped and scales it down only when it is
            // larger than the view.
            photoView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
            photoView.setImageURI(images.get(position));
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
