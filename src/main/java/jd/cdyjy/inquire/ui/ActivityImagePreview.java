/*
 * Previews the images of one chat session in a swipeable pager and in a grid grouped by month. The
 * tapped message is drawn at once into a PhotoView from its local file or thumbnail. Meanwhile a
 * worker thread loads every image message of the session from the database. The result is handed
 * to mLoadHandler, which fills the pager, builds the month grid, jumps to the tapped image and
 * hides the quick preview. The menu button swaps the pager for the grid, and a grid tap or the
 * back key swaps it back. On finish the image on screen is returned to the caller.
 */
package jd.cdyjy.inquire.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jd.rm.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jd.cdyjy.inquire.ui.adapter.GridViewListAdapter;
import jd.cdyjy.inquire.ui.adapter.ViewPagerAdapter;
import jd.cdyjy.jimcore.core.utils.ImageUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览
 */
public class ActivityImagePreview extends BaseActivity implements View.OnClickListener, GridViewListAdapter.ImagePreViewListener, AbsListView.OnScrollListener {
    private static final String TAG = "ActivityImagePreview";
    /**
     * The list given to the pager adapter's constructor; the month grid, the msgid lookup and
     * finish all index into it.
     */
    private ArrayList<TbChatMessages> mImages = new ArrayList<>();
    private ViewPagerAdapter mPagerAdapter;
    private ViewPager mViewPager; // 大图片预览
    private ListView mListView;
    private GridViewListAdapter mGridViewListAdapter;
    private View mMenuView;
    private TbChatMessages mInitMsg;
    /**
     * The group id when one was passed, else the user id; used as the database query key.
     */
    private String mSessionKey;
    /**
     * Written on the worker thread while loading and read by mLoadHandler when it selects the
     * starting page.
     */
    private int mCurrentIndex = 0;
    private PhotoView mQuickPhoto;
    /**
     * Built with the no-argument Handler on the main thread during construction, so its
     * handleMessage runs there; this lets the worker thread's result reach the views.
     */
    private Handler mLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ArrayList<TbChatMessages> imageInfos = (ArrayList<TbChatMessages>) msg.obj;
            mPagerAdapter.setItems(imageInfos);
            // Builds the month grid from mImages right after the pager items are set, before the
            // adapter is attached.
            LoadTbMessageToDataList();
            mViewPager.setAdapter(mPagerAdapter);
            // 设置当前的位置
            mViewPager.setCurrentItem(mCurrentIndex);
            // The real pages are now in place, so the quick preview that covered the load is
            // removed.
            mQuickPhoto.setVisibility(View.GONE);
        }
    };
    /**
     * Hides the menu button; onPageSelected posts its message 5000 ms after each page change.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mMenuView != null) {
                mMenuView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, hence before
        // super.onCreate and setLayout.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.colorDarkBlack));
        setLayout(R.layout.ddtl_activity_image_preview);
        getActionBarWrapper().hide();
        if (getIntent() != null) {
            Intent intent = getIntent();
            mInitMsg = (TbChatMessages) intent.getSerializableExtra("image");
            String uid = intent.getStringExtra("uid");
            String gid = intent.getStringExtra("gid");
            // For example, gid "g1" with uid "u1" gives the key "g1", and an empty gid gives "u1".
            if (TextUtils.isEmpty(gid)) {
                mSessionKey = uid;
            } else {
                mSessionKey = gid;
            }
        }
        initStatusBar();
        InitView();
        // InitData reads mInitMsg without a null check, so the "image" extra is required.
        InitData(mInitMsg);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initStatusBar() {
        mPaletteColor.paletteStatusBarColor(getResources().getColor(R.color.colorDarkBlack));
    }

    private void InitView() {
        mToolbar.setBackgroundResource(R.color.colorDarkBlack);
        mToolbar.setNavigationIcon(R.drawable.ddtl_top_back_white_selector);
        mViewPager = (ViewPager) findViewById(R.id.activity_image_preview_viewpager);
        mListView = (ListView) findViewById(R.id.activity_image_preview_gridviewList);
        mGridViewListAdapter = new GridViewListAdapter(this, this);
        mListView.setAdapter(mGridViewListAdapter);
        mListView.setOnScrollListener(this);
        mListView.setVisibility(View.GONE);
        mMenuView = findViewById(R.id.activity_image_preview_menu_button);
        mMenuView.setOnClickListener(this);
        mQuickPhoto = (PhotoView) findViewById(R.id.quickPhoto);
    }

    private void InitData(final TbChatMessages msg) {
        mPagerAdapter = new ViewPagerAdapter(this, mImages);

        mViewPager.addOnPageChangeListener(new ViewPagerChangeListener());

        // The local file is preferred over the thumbnail; either is decoded to fit the screen
        // size. With neither path, the preview stays empty until the database load finishes.
        if (!TextUtils.isEmpty(mInitMsg.localPath)) {
            Bitmap bitmap = ImageUtils.loadBitmapFromPath(mInitMsg.localPath, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            mQuickPhoto.setImageBitmap(bitmap);
        } else if (!TextUtils.isEmpty(mInitMsg.thumbnailPath)) {
            Bitmap bitmap = ImageUtils.loadBitmapFromPath(mInitMsg.thumbnailPath, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            mQuickPhoto.setImageBitmap(bitmap);
        }
        // Returns at once; the pager is filled later through mLoadHandler.
        LoadIamgeDataById();
    }

    /**
     * 将传递过来的Msg按照日期排序为
     * [{"1":[{msg1},{msg2}]},{"2":[{msg3},{msg4}]}...]
     */
    private void LoadTbMessageToDataList() {
        // Messages with an empty datetime get no month and are left out of the grid. Within a
        // group, messages keep their order in mImages.
        if (mImages != null && !mImages.isEmpty()) {
            HashMap<String, ArrayList<Object>> tmpMap = new HashMap<String, ArrayList<Object>>();
            HashMap<String, String> monthLabels = new HashMap<String, String>();
            List<String> keys = new ArrayList<String>();
            for (int i = 0; i < mImages.size(); i++) {
                ArrayList<Object> messages = null;
                TbChatMessages info = mImages.get(i);
                // The key is the year and month ("yyyy-MM"), so each month of each year has its own
                // group; the header shows the month number.
                String month = getMonthByDate(info.datetime);
                if (!TextUtils.isEmpty(month)) {
                    String yearMonth = getYearMonthKeyByDate(info.datetime);
                    if (tmpMap.get(yearMonth) == null) {
                        messages = new ArrayList<Object>();
                        keys.add(yearMonth);
                        tmpMap.put(yearMonth, messages);
                        monthLabels.put(yearMonth, month);
                        messages.add(info);
                    } else {
                        messages = tmpMap.get(yearMonth);
                        messages.add(info);
                    }
                }
            }
            // Keys sort descending, newest month first, e.g. "2016-01", "2015-12", "2015-10".
            Collections.sort(keys, new ComparatorValues());
            // Clears earlier rows so a reload does not duplicate groups.
            mGridViewListAdapter.removeAll();
            // The adapter receives alternating rows, a month label and then that month's list. For
            // example, dates 2015-10-25, 2015-10-03 and 2016-01-02 give the rows "1", [one msg],
            // "10", [two msgs].
            for (String key : keys) {
                ArrayList<Object> infos = tmpMap.get(key);
                mGridViewListAdapter.add(monthLabels.get(key));
                mGridViewListAdapter.add(infos);
            }
        }
    }

    /**
     * The zero padding keeps string order equal to date order: unpadded, "2015-9" would sort after
     * "2015-10", because '9' is greater than '1'. Locale.US keeps the digits ASCII.
     */
    private String getYearMonthKeyByDate(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDate(date));
        return String.format(Locale.US, "%04d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * 根据会话从数据库加载图片消息
     */
    private void LoadIamgeDataById() {
        // If the query returns null or an empty list, no message is posted. The pager then never
        // gets its adapter and the quick preview stays on screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TbChatMessages> tmpMsg = DbHelper.getImgMsg(mSessionKey);
                // The cast expects the database helper to return an ArrayList.
                final ArrayList<TbChatMessages> images = (ArrayList<TbChatMessages>) tmpMsg;
                if (images != null && !images.isEmpty()) {
                    int size = images.size();
                    for (int i = 0; i < size; i++) {
                        TbChatMessages msg = images.get(i);

                        // 获取当前图片的位置
                        if (mInitMsg.msgid.equals(msg.msgid)) {
                            mCurrentIndex = i;
                        }
                    }
                    Message message = new Message();
                    message.obj = images;
                    mLoadHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * 根据时间字符串获取月份
     * @param date 示例:"2015-10-25 17:44:00"
     * @return 返回月份
     */
    private String getMonthByDate(String date) {
        String month = null;
        if (TextUtils.isEmpty(date)) {
            // The null result tells the grouping loop to skip the message.
            return month;
        }
        Calendar calendar = Calendar.getInstance();//获取当前日期
        calendar.setTime(parseDate(date));
        month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        return month;
    }

    /**
     * Never returns null. It first parses "yyyy-MM-dd HH:mm:ss", then tries the text as epoch
     * milliseconds, and otherwise falls back to the current time. For example, "1445766240000"
     * fails the pattern but parses as milliseconds, while "abc" and null both end up as now.
     */
    private Date parseDate(String date) {
        SimpleDateFormat dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        Date d = null;
        try {
            d = dateStr.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                d = new Date(Long.valueOf(date));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        if (d == null) {
            d = new Date();
        }
        return d;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Shows the month grid with the action bar, and hides the pager and the menu button.
        if (view.getId() == R.id.activity_image_preview_menu_button) {
            getActionBarWrapper().show();
            mListView.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mMenuView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGridViewItemClick(String msgid) {
        // An id that is not in mImages returns -1, and the view is then left unchanged.
        int index = getIndexByMsgId(msgid);
        if (-1 != index) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            mViewPager.setCurrentItem(index);
            mListView.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            mMenuView.setVisibility(View.VISIBLE);
        }
    }

    private int getIndexByMsgId(String msgid) {
        // Returns the first matching position by linear search. Null entries are skipped, and an
        // empty msgid always yields -1.
        int index = -1;
        for (int i = 0; i < mImages.size(); i++) {
            TbChatMessages info = mImages.get(i);
            if (info != null) {
                if (!TextUtils.isEmpty(msgid) && info.msgid.equals(msgid)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Each page change shows the menu button and restarts its 5000 ms hide timer.
     */
    class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(final int position) {
            Log.e(ActivityImagePreview.class.getSimpleName(), "position is " + position);
            if (mMenuView != null) {
                mMenuView.setVisibility(View.VISIBLE);
            }
            if (mHandler != null) {
                // Dropping the pending hide first means only the latest page change sets when the
                // button disappears.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 5000);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    private void formatImage(TbChatMessages msg) {
        // Fills msg's thumbnail download URL and then computes its view size, both through
        // CoreCommonUtils.
        CoreCommonUtils.formatDownloadThumbnailUrl(msg);
        CoreCommonUtils.computerImageViewSize(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeMessages(0);
            // Removes the pending hide, and the null handler makes any later onPageSelected skip
            // its posting.
            mHandler = null;
        }
    }

    /**
     * Returns true when the back press was used to leave the grid for the pager, and false when
     * nothing was changed.
     */
    private boolean back() {
        boolean bBack = false;
        if (mListView.getVisibility() == View.VISIBLE) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            mListView.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            mMenuView.setVisibility(View.VISIBLE);
            bBack = true;
        }
        return bBack;
    }

    @Override
    public void finish() {
        // With images loaded, the pager's current image goes back under "selectedImage" with
        // result code 1018. With none loaded, no result is set. The pager position is used
        // directly as an index into mImages.
        if (!mImages.isEmpty()) {
            Intent intent = new Intent();
            int position = mViewPager.getCurrentItem();// 大图片预览的位置
            TbChatMessages tbChatMessages = mImages.get(position);
            intent.putExtra("selectedImage", tbChatMessages);
            setResult(1018, intent);
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press closes the grid; a back press while the pager shows falls
            // through to the default, which finishes.
            if (back()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sorts year-month keys in descending order. For example, "2016-01" against "2015-12" gives a
     * positive compareTo; negated, it puts 2016 first. An empty s1 is ordered before s2, and an
     * empty s2 after s1.
     */
    public static final class ComparatorValues implements Comparator<String> {
        @Override
        public int compare(String s1, String s2) {
            if (TextUtils.isEmpty(s1)) {
                return -1;
            }
            if (TextUtils.isEmpty(s2)) {
                return 1;
            }
            return -s1.compareTo(s2);
        }
    }
}
