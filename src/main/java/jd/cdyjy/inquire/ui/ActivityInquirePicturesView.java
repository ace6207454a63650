/*
 * Shows a full-screen, swipeable list of pictures from the "pictures" extra, starting at the
 * "position" extra, with a "current/total" indicator. The inner Adapter builds one PhotoView per
 * page, sized to the screen. It loads each picture with ImageLoader after passing the entry
 * through CoreCommonUtils.formatImgUrl. The page listener and the call at the end of onCreate both
 * keep the indicator in step with mIndex.
 */
package jd.cdyjy.inquire.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.rm.R;

import java.util.ArrayList;

import jd.cdyjy.inquire.ui.widget.HackyViewPager;
import jd.cdyjy.inquire.util.ImageLoader;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ActivityInquirePicturesView extends BaseActivity {

    /**
     * Starts from the "position" extra, defaulting to 0, and is then replaced by each selected
     * page.
     */
    private int mIndex;
    /**
     * Stays null if there is no intent. The adapter count and the indicator then treat the list as
     * empty.
     */
    private ArrayList<String> mItems;

    private TextView mIndicator;

    private HackyViewPager mHackyViewPager;

    private PagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ddtl_activity_inquire_pictures_view);

        // 0xff000000 is opaque black in ARGB.
        mPaletteColor.paletteStatusBarColor(0xff000000);

        Intent intent = getIntent();
        if (intent != null) {
            mIndex = intent.getIntExtra("position", 0);
            mItems = (ArrayList<String>) intent.getSerializableExtra("pictures");
        }


        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mIndicator = (TextView) findViewById(R.id.index);

        mHackyViewPager = (HackyViewPager) findViewById(R.id.viewPager);
        mPagerAdapter = new Adapter();
        mHackyViewPager.setAdapter(mPagerAdapter);
        // Called after setAdapter, because ViewPager ignores a current item set while it has no
        // adapter.
        mHackyViewPager.setCurrentItem(mIndex);

        mHackyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mIndex = position;
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener was attached after setCurrentItem, so the initial text is set here. For
        // example, position 2 of 5 pictures shows "3/5".
        updateIndicator();

    }

    private void updateIndicator() {
        mIndicator.setText(String.valueOf(mIndex + 1) + "/" + (mItems == null ? 0 : mItems.size()));

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    private class Adapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new PhotoView sized to the full display width and height. It is
            // returned as the page key, so isViewFromObject can compare by identity and
            // destroyItem can remove it directly.
            PhotoView photoView = new PhotoView(getApplicationContext());
            container.addView(photoView, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                }
            });
            // Each entry passes through formatImgUrl before loading, with ddtl_image_error given
            // to the loader as a drawable for the page.
            String absoluteImgUrl = CoreCommonUtils.formatImgUrl(mItems.get(position));
            ImageLoader.getInstance().displayImage(photoView, absoluteImgUrl, R.drawable.ddtl_image_error);
            return photoView;
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        public String getItem(int position) {
            return mItems == null ? null : mItems.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }

}
