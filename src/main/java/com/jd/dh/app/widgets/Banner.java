/*
 * Auto-scrolling image carousel built on a ViewPager, with one dot indicator per page and a title
 * line. initData caps the data at five models and installs TGPageAdapter. The adapter reports a
 * very large virtual page count and maps each position back to a model by modulo, so swiping seems
 * endless; initData starts the pager near the middle of that range. While the view is attached, a
 * java.util.Timer ticks once a second on its own thread; AutoScrollTimerTask counts ticks and
 * posts to MyHandler, which advances the pager on the handler's thread. Every page change, by
 * swipe or by timer, moves the selected dot, updates the title and zeroes the tick count.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.jd.dh.app.login.web.WxSharedData;
import com.jd.dh.app.utils.DpiUtils;
import com.jd.dh.app.utils.ScreenUtil;
import com.jd.dh.app.utils.ScreenUtils;
import com.jd.rm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Banner extends RelativeLayout {

    public boolean isLoop = false;
    private static final int BANNER_HORZONTAL_GAP = 20;
    /**
     * Height in dp added below the image for the indicator strip, see measureBannerHeight.
     */
    private static final int BANNER_INDICATOR_HEIGHT = 13;
    /**
     * Data for one page: the adapter loads imgUrl and the title is shown as the banner title. url,
     * canShared and sharedData are carried for callers and not read in this class.
     */
    public static class BannerModel {
        private String title;
        private String url;
        private String imgUrl;
        private boolean canShared;
        private WxSharedData sharedData;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setCanShared(boolean canShared) {
            this.canShared = canShared;
        }

        public boolean getCanShared() {
            return canShared;
        }

        public void setSharedData(WxSharedData sharedData) {
            this.sharedData = sharedData;
        }

        public WxSharedData getSharedData() {
            return sharedData;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnChangeListener {
        void onChange(int from, int to);
    }

    private Handler myHandler;

    private LinearLayout mIndicatorLayout;
    private List<ImageView> mIndicatorList;

    /**
     * Models actually shown, at most five. It is shared by the adapter and the indicator logic,
     * which both reduce pager positions modulo its size.
     */
    private List<BannerModel> loopListImg = new ArrayList();
    private Timer mTimer;
    private ViewPager mViewFlipper;
    /**
     * Gates only timer-driven flips; user swipes are not affected.
     */
    private boolean mCanScroll = true;
    private int mDefaultImageResID = -1;
    /**
     * Read only when the view is attached, so setAuto must be called before attachment to take
     * effect.
     */
    private boolean mNeedAuto = true;
    public float mStrandardRatio = 0.5F;
    private TextView bannerTitle;

    private OnItemClickListener mOnItemClickListener;
    private int mIndicatorBg, mIndicatorLyBg;
    /**
     * Count of shown models; while it is zero, automatic flips are skipped.
     */
    private int mTotal = 0;
    TGPageAdapter pageAdapter;

    /**
     * Number of counted ticks per flip cycle; see AutoScrollTimerTask for the resulting timing.
     */
    private static int TIMER_COUNTER = 0;
    private View cover;
    static {
        TIMER_COUNTER = 5;//自动切换时间
    }

    private AutoScrollTimerTask myTimerTask;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates banner_layout into this view. It then sizes the content view to image plus
        // indicator height and the pager to image height, so both scale with screen width.
        LayoutInflater.from(getContext()).inflate(R.layout.banner_layout, this, true);

        View bannerContentView = findViewById(R.id.banner_content_view);

        RelativeLayout.LayoutParams contLayoutParam = (RelativeLayout.LayoutParams) bannerContentView.getLayoutParams();
        if (contLayoutParam != null) {
            contLayoutParam.height = (int) measureBannerHeight(getContext());
            bannerContentView.setLayoutParams(contLayoutParam);
        }

        mViewFlipper = (ViewPager) findViewById(R.id.auto_scroll_banner);
        mViewFlipper.setPageMargin((int) ScreenUtils.dpToPx(getContext(), 10));
        mViewFlipper.setClipToPadding(false);
        // Side padding of BANNER_HORZONTAL_GAP dp; with clipping to padding off, neighbouring
        // pages show inside this gap.
        mViewFlipper.setPadding((int) ScreenUtils.dpToPx(getContext(), BANNER_HORZONTAL_GAP), 0, (int) ScreenUtils.dpToPx(getContext(), BANNER_HORZONTAL_GAP), 0);

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mViewFlipper.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = (int) measureBannerImageHeight(getContext());
            mViewFlipper.setLayoutParams(layoutParams);
        }

        mIndicatorLayout = (LinearLayout) findViewById(R.id.auto_scroll_view_indicator);
        mIndicatorList = new ArrayList();

        bannerTitle = (TextView) findViewById(R.id.auto_scroll_title_tv);

        cover = findViewById(R.id.auto_scroll_cover);
    }

    public List<BannerModel> getBannerList() {
        return loopListImg;
    }

    public void showBottomCover(){
        cover.setVisibility(VISIBLE);
    }

    private void setTitle(String title) {
        if (bannerTitle != null && !TextUtils.isEmpty(title)) {
            bannerTitle.setText(title);
        }
    }

    private void updateIndicator(int preIndex, int newIndex) {
        // Both positions are virtual pager positions, so they are reduced modulo the model count.
        // For example, with 3 models, 1500 to 1501 deselects dot 0 and selects dot 1.
        int mPre = preIndex % loopListImg.size();
        int mNew = newIndex % loopListImg.size();
        ImageView mIndicator1 = mIndicatorList.get(mPre);
        ImageView mIndicator2 = mIndicatorList.get(mNew);
        mIndicator1.setSelected(false);
        mIndicator2.setSelected(true);
    }

    public void flipperShowNext() {
        // Advances one virtual page, wrapping at the adapter's count; with one model the count is
        // 1, so the index stays 0.
        if (this.mTotal != 0 && this.mCanScroll) {
            int i = this.mCurIndex;
            this.mCurIndex = (this.mCurIndex + 1) % pageAdapter.getCount();
            mViewFlipper.setCurrentItem(this.mCurIndex, true);

            updateIndicator(i, this.mCurIndex);
        }
    }



    /**
     * 当前位置
     */
    private int mCurIndex = 0;
    public int getTotal() {
        return this.mTotal;
    }

    /**
     * Fires on every selection change, swipe or programmatic. Zeroing the tick count means a
     * manual swipe pushes the next automatic flip back a full cycle.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        public void onPageSelected(int position) {
            updateIndicator(mCurIndex, position);
            mCurIndex = position;
            resetTimer();

            setTitle(loopListImg.get(mCurIndex % loopListImg.size()).getTitle());
        }
    };

    public void initData(List<BannerModel> list) {
        // A list longer than five is cut to a new list holding its first five; shorter lists are
        // used as given, not copied.
        if (list.size() == 0) {
            loopListImg = list;
        } else if (list.size() > 0 && list.size() <= 5) {
            loopListImg = list;
        } else {
            loopListImg = new ArrayList();
            loopListImg.addAll(list.subList(0,5));
        }
        // Old pages, dots and the count are cleared before the new adapter and dots are built, so
        // initData can be called again with fresh data.
        mViewFlipper.removeAllViews();
        mIndicatorLayout.removeAllViews();
        mIndicatorList.clear();
        this.mTotal = 0;

        pageAdapter = new TGPageAdapter(loopListImg);
        mViewFlipper.setAdapter(pageAdapter);
        mViewFlipper.addOnPageChangeListener(onPageChangeListener);

        mTotal = loopListImg.size();
        for (int i = 0; i < mTotal; ++i) {
            ImageView mIndicator = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            layoutParams.rightMargin = (int) ScreenUtils.dpToPx(getContext(), 5);
            // Each dot uses the resource from setIndicatorImg, which must be set before initData
            // because existing dots are not updated later.
            mIndicator.setImageResource(mIndicatorBg);
            mIndicatorLayout.addView(mIndicator, layoutParams);
            mIndicatorList.add(mIndicator);
        }
        mIndicatorLayout.setBackgroundResource(mIndicatorLyBg);

        if (list.size() > 1) {
            mIndicatorLayout.setVisibility(VISIBLE);
            //起初让Banner处于中间位置，让前后的滑动功能都能保证（Banner大于1页的情况下）
            mViewFlipper.setCurrentItem(list.size() * 500, false);
            updateIndicator(0, 0);
        } else {
            mIndicatorLayout.setVisibility(INVISIBLE);
        }

        if (list.size() > 0) {
            setTitle(list.get(0).getTitle());
        }
    }
    boolean mIsFirst = true;
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mNeedAuto) {
            // The timer runs only while attached; onDetachedFromWindow stops it.
            startFlipperTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopFlipperTimer();
        super.onDetachedFromWindow();
    }

    public void resetTimer() {
        AutoScrollTimerTask task = myTimerTask;
        // Locks the same task monitor as the synchronized run method, so the reset cannot
        // interleave with a tick. The local copy keeps the check and the lock on one object even
        // if stopFlipperTimer clears the field.
        if(task != null)
            synchronized (task) {
                task.mCount = 0;
            }
    }

    public static float measureBannerImageHeight(Context context) {
        // Keeps a 1003:360 aspect on the screen width minus both side paddings. For example,
        // 1080px at 3x density gives (1080 - 120) / 1003 * 360 ≈ 344.6px; a null context gives 0.
        return context != null ? ((ScreenUtil.getScreenWidth(context) - ScreenUtils.dpToPx(context, BANNER_HORZONTAL_GAP) * 2) / 1003.0f * 360) : 0.0f;
    }

    public static float measureBannerHeight(Context context) {
        return context != null ? measureBannerImageHeight(context) + ScreenUtils.dpToPx(context, BANNER_INDICATOR_HEIGHT) : 0.0f;
    }

    public void setAuto(boolean auto) {
        this.mNeedAuto = auto;
    }

    public void setCanScroll(boolean canScroll) {
        this.mCanScroll = canScroll;
    }

    public void setDefaultImageResID(int mDefaultImageResID) {
        this.mDefaultImageResID = mDefaultImageResID;
    }

    public void setIndicatorImg(int mIndicatorBg) {
        this.mIndicatorBg = mIndicatorBg;
    }

    public void setIndicatorLyBg(int mIndicatorLyBg) {
        this.mIndicatorLyBg = mIndicatorLyBg;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void startFlipperTimer() {
        // Stopping first means only one timer and task exist at a time. The handler binds to the
        // calling thread's looper, which is the UI thread when called from onAttachedToWindow, so
        // flips run there.
        stopFlipperTimer();

        this.myHandler = new MyHandler(this);
        this.mTimer = new Timer();
        this.myTimerTask = new AutoScrollTimerTask();
        //定时器的执行频率由AutoScrollTimerTask中的计数器，和总体滚动间隔TIMER_COUNTER决定
        // 通过计数器来控制和把握间隔1秒
        mTimer.scheduleAtFixedRate(myTimerTask, 0, 1000);
    }

    public void stopFlipperTimer() {
        if(myTimerTask != null){
            myTimerTask.mCount = 0;
            // Both the task and the Timer are cancelled, which ends the Timer's thread. A
            // cancelled Timer cannot be rescheduled, so each start creates new objects.
            myTimerTask.cancel();
            myTimerTask = null;
        }
        if (this.mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    //controller a static handler to avoid memory leaks;
    static class MyHandler extends Handler {

        /**
         * Held weakly so queued messages do not keep a detached Banner alive.
         */
        WeakReference<Banner> mBanner;

        MyHandler(Banner banner) {
            super();
            this.mBanner = new WeakReference(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Does nothing once the Banner has been collected. Otherwise it flips while mIsFirst
            // is set, or sets the flag back instead of flipping.
            if (this.mBanner.get() != null) {
                if (((Banner) this.mBanner.get()).mIsFirst) {
                    ((Banner) this.mBanner.get()).flipperShowNext();
                } else {
                    ((Banner) this.mBanner.get()).mIsFirst = true;
                }
            }
        }
    }

    class AutoScrollTimerTask extends TimerTask {

        public int mCount = 0;

        /**
         * Runs once per second on the Timer thread. From a zero count, the ticks at 0 to 4 s raise
         * it to 5 and the tick at 5 s posts a flip. After a post the count restarts at 0, so later
         * flips come every 6 s unless resetTimer zeroes it first.
         */
        public synchronized void run() {
            if (mCount >= TIMER_COUNTER) { //达到滚动时间，则发送消息，展示滚动下一屏
                myHandler.sendMessage(new Message());
                mCount = 0;
            } else {
                ++mCount;
            }
        }
    }

    class TGPageAdapter extends PagerAdapter {

        private List<BannerModel> listImage;

        public TGPageAdapter(List<BannerModel> listImage) {
            this.listImage = listImage;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null) {
                container.removeView((View) object);
            }
        }

        /**
         * Multiplies the model count by 1000 so paging seems endless, e.g. 3 models give 3000
         * positions; an empty list yields 0.
         */
        public int getCount() {
            //仅有一页的时候，关闭循环
            return this.listImage.size() != 1 ? this.listImage.size() * 1000 : 1;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // Reduces the virtual position to a model index; the click callback reports this
            // index, not the pager position.
            final int i = position % this.listImage.size();
            JdDraweeView localFixedProportionImageView = new JdDraweeView(Banner.this.getContext());
            // 10dp rounded corners and FIT_XY scaling, which stretches the image to fill the page.
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(DpiUtils.dpToPx(10));
            localFixedProportionImageView.getHierarchy().setRoundingParams(roundingParams);
            localFixedProportionImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

            localFixedProportionImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(i);
                    }
                }
            });
            BannerModel localHeadItem = this.listImage.get(i);
            localFixedProportionImageView.setImageURI(localHeadItem.getImgUrl());
            // A width and height of -1 mean MATCH_PARENT. The returned view itself is the page
            // key, matched by identity in isViewFromObject and removed in destroyItem.
            container.addView(localFixedProportionImageView, -1, -1);
            return localFixedProportionImageView;
        }

        public boolean isViewFromObject(View paramView, Object paramObject) {
            return paramView == paramObject;
        }

        public float getPageWidth(int paramInt) {
            return super.getPageWidth(paramInt);
        }
    }
}
