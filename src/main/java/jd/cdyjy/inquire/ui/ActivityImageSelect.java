/*
 * Shows the local image paths passed in under the "paths" extra as swipeable pages and lets the
 * user mark each page as selected. A single "original image" flag applies to all pages. onCreate
 * builds one ImageState per path, with every entry starting as selected, and gives that same list
 * to the pager adapter. The page listener keeps mCurrentIndex current, and the click handlers and
 * showFileSize read or write the ImageState at that index. Confirming builds ImageInfo objects and
 * thumbnails on a worker thread, then posts them to mConfirmHandler, which sets result code 1000
 * and finishes on the main thread.
 */
package jd.cdyjy.inquire.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jd.rm.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import jd.cdyjy.inquire.AppConfig;
import jd.cdyjy.inquire.ui.adapter.ImageSelectViewPagerAdapter;
import jd.cdyjy.inquire.util.BitmapUtils;
import jd.cdyjy.inquire.util.ImageSelectUtils;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

/**
 * 图片选择器
 */
public class ActivityImageSelect extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private CheckBox mSelCheckBox;
    private CheckBox mOriginalCheckBox;
    private TextView mSelTextView;
    private TextView mOriginalTextView;
    private MenuItem mMenuItem;

    /**
     * Read from the intent in onCreate. initView checks it for null, but InitData iterates it
     * directly, so the extra must be present.
     */
    private ArrayList<String> mPaths;
    /**
     * Parallel to mPaths, one entry per path in the same order. The adapter receives this same
     * list, so pager positions index straight into it.
     */
    private ArrayList<ImageState> mStateList;

    /**
     * One flag for all pages, not stored per image. onPageSelected restores the checkbox from it,
     * and confirmInThread reads it when building each ImageInfo.
     */
    private boolean mShowOriginal = false;
    /**
     * Position of the page on screen, updated in onPageSelected. Every click handler uses it to
     * pick the ImageState to change.
     */
    private int mCurrentIndex = 0;

    public static String IMAGE_SELECT_PATHS = "paths";
    public static String IMAGE_CHANGE_HEAD = "changeHead";

    private ImageSelectViewPagerAdapter mPagerAdapter;

    /**
     * Created on the main thread as part of the activity, so handleMessage runs on the UI thread.
     * Its only input is the message built in confirmInThread.
     */
    private Handler mConfirmHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent();
            ArrayList<ImageSelectUtils.ImageInfo> imageInfos = (ArrayList<ImageSelectUtils.ImageInfo>) msg.obj;
            // arg1 is 1 when confirmInThread was called with send true, and 0 otherwise.
            boolean send = msg.arg1 == 0 ? false : true;
            // Sending with nothing selected only shows a message and leaves the screen open.
            // Otherwise the list is returned, even if empty.
            if (imageInfos.isEmpty() && send) {
                showMsg("请选择您要发送的图片");
            } else {
                // The "send" extra is added only when true, so a caller reading it with a default
                // of false gets the same answer for both cases.
                if (send) {
                    intent.putExtra("send", send);
                }
                intent.putExtra(ImageSelectUtils.EXTRA_IMAGES, imageInfos);
                setResult(1000, intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.ddtl_activity_image_select);
        mPaths = getIntent().getStringArrayListExtra(IMAGE_SELECT_PATHS);
        // initView must run before InitData, because InitData uses mViewPager, which initView
        // looks up.
        initStatusBar();
        initView();
        InitData();
    }

    private void initStatusBar() {
        mPaletteColor.paletteStatusBarColor(getResources().getColor(R.color.colorDarkBlack));
    }

    private void initView() {
        mToolbar.setBackgroundResource(R.color.colorDarkBlack);
        mToolbar.setNavigationIcon(R.drawable.ddtl_top_back_white_selector);
        if (mPaths != null && mPaths.size() > 0) {
            // mCurrentIndex is still 0 here, so with three paths the title reads "1/3".
            mToolbar.setCenterTitle(mCurrentIndex + 1 + "/" + mPaths.size());
        }
        mViewPager = (ViewPager) findViewById(R.id.activity_image_select_viewpager);
        mSelCheckBox = (CheckBox) findViewById(R.id.activity_image_select_sel);
        mOriginalCheckBox = (CheckBox) findViewById(R.id.activity_image_select_ck);
        mSelTextView = (TextView) findViewById(R.id.activity_image_select_sel_txt);
        mOriginalTextView = (TextView) findViewById(R.id.activity_image_select_ck_txt);

        // Checked at start because InitData marks every ImageState as selected.
        mSelCheckBox.setChecked(true);
        mSelCheckBox.setOnClickListener(this);
        mSelTextView.setOnClickListener(this);
        mOriginalCheckBox.setOnClickListener(this);
        mOriginalTextView.setOnClickListener(this);
    }

    private void InitData() {
        mStateList = new ArrayList<ImageState>();
        for (String path : mPaths) {
            ImageState state = new ImageState();
            state.path = path;
            state.sel = true;
            mStateList.add(state);
        }
        //设置ViewPager的内容
        mPagerAdapter = new ImageSelectViewPagerAdapter(this, mStateList);
        // The page listener is added after this, so the first page relies on the state set in
        // initView rather than on onPageSelected.
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPagerChangeListener());
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored mMenuItem, which is why that method calls
     * it. With the "changeHead" extra the title is always "确定". Otherwise, with 2 of 3 images
     * selected, it shows "发送(2)".
     */
    private void showConfirmText() {
        if (mMenuItem != null) {
            boolean changeHead = getIntent().getBooleanExtra(IMAGE_CHANGE_HEAD, false);
            if (changeHead) {
                mMenuItem.setTitle("确定");
            } else {
                int selCnt = getSelCount();
                if (selCnt > 0) {
                    mMenuItem.setTitle("发送(" + selCnt + ")");
                } else {
                    mMenuItem.setTitle("发送");
                }
            }
        }
    }

    private int getSelCount() {
        if (mStateList == null) {
            return 0;
        }
        int cnt = 0;
        for (ImageState is : mStateList) {
            if (is.sel) {
                cnt++;
            }
        }
        return cnt;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ddtl_menu_chat_info_team, menu);
        // Assumes the confirm action is the first item of the inflated menu. That item is both
        // forced into the toolbar and kept for title updates.
        MenuItemCompat.setShowAsAction(menu.getItem(0), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        mMenuItem = menu.getItem(0);
        showConfirmText();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();

        switch (menuId) {
            case android.R.id.home:
                // The home button and the back key both clear these two AppConfig fields before
                // the screen closes.
                AppConfig.getInst().mPhotoPath = null;
                AppConfig.getInst().mSendPhoto = false;
                onBackPressed();
                break;
            case R.id.menu_chat_info_team_confirm:
                confirmInThread(true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // By the time onClick runs the checkbox has already toggled itself, so its new state is
        // read here. The text-label branches below toggle the checkbox by hand to get the same
        // effect.
        if (id == R.id.activity_image_select_ck) {
            mShowOriginal = mOriginalCheckBox.isChecked();
            if (mShowOriginal) {
                if (!TextUtils.isEmpty(mStateList.get(mCurrentIndex).path)) {
                    showFileSize();
                } else {
                    mOriginalTextView.setText("原图");
                }
            } else {
                mOriginalTextView.setText("原图");
            }
        } else if (id == R.id.activity_image_select_ck_txt) {// 显示原图
            if (mOriginalCheckBox.isChecked()) {// 取消
                mShowOriginal = false;
                mOriginalCheckBox.setChecked(false);
                mOriginalTextView.setText("原图");
            } else {// 选中
                mShowOriginal = true;
                mOriginalCheckBox.setChecked(true);
                if (!TextUtils.isEmpty(mStateList.get(mCurrentIndex).path)) {
                    showFileSize();
                } else {
                    mOriginalTextView.setText("原图");
                }
            }
        } else if (id == R.id.activity_image_select_sel) {
            // Stores the toggled state in the current page's entry, then refreshes the send count.
            mStateList.get(mCurrentIndex).sel = mSelCheckBox.isChecked();
            showConfirmText();
            // showFileSize writes nothing unless the original flag is on, so in that case the
            // label keeps its current text.
            showFileSize();
        } else if (id == R.id.activity_image_select_sel_txt) {
            if (mSelCheckBox.isChecked()) {// 取消
                mStateList.get(mCurrentIndex).sel = false;
                mSelCheckBox.setChecked(false);
            } else {// 选中
                mStateList.get(mCurrentIndex).sel = true;
                mSelCheckBox.setChecked(true);
            }
            showConfirmText();
            showFileSize();
        }
    }

    /**
     * Runs off the main thread because a thumbnail is saved for each entry. Every entry gets a
     * thumbnail, selected or not, and only selected ones are kept in the result. Each ImageInfo
     * gets 1 when selected and 2 otherwise, and gets 1 in its last argument only when sending
     * without the original flag.
     */
    private void confirmInThread(final boolean send) {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                ArrayList<ImageSelectUtils.ImageInfo> imageInfos = new ArrayList<ImageSelectUtils.ImageInfo>();
                for (ImageState imageState : mStateList) {
                    ImageSelectUtils.ImageInfo info = new ImageSelectUtils.ImageInfo(null, imageState.path, null, null, BitmapUtils.saveThumbalnailToLocal(imageState.path), imageState.sel ? 1 : 2, !mShowOriginal && send ? 1 : 0);
                    if (imageState.sel) {
                        imageInfos.add(info);
                    }
                }
                // what = 0 matches the removeMessages(0) call in onDestroy, so a result still
                // queued when the activity is destroyed is dropped.
                Message message = new Message();
                message.what = 0;
                if (send) {
                    message.arg1 = 1;
                } else {
                    message.arg1 = 0;
                }
                message.obj = imageInfos;
                // the handler is cleared in onDestroy
                Handler handler = mConfirmHandler;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        });
        thread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppConfig.getInst().mPhotoPath = null;
            AppConfig.getInst().mSendPhoto = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Walks the adapter's items but acts only on the one at mCurrentIndex, and only when the
     * original flag is on and the file exists. The size comes from FileInputStream.available() and
     * is shown as "原图  " followed by CoreCommonUtils.formatSizeShow. I/O errors are printed and
     * the label is left unchanged.
     */
    private void showFileSize() {
        long originalSize = 0;
        for (int i = 0; i < mPagerAdapter.items().size(); i++) {
            // The adapter was built from mStateList, so its items are ImageState objects.
            ImageState imageState = (ImageState) mPagerAdapter.items().get(i);
            if (i == mCurrentIndex) {// 只显示当前的图片大小
                if (mShowOriginal) {// 原图
                    File file = new File(imageState.path);
                    if (file.exists()) {
                        FileInputStream fis;
                        try {
                            fis = new FileInputStream(file);
                            try {
                                originalSize += fis.available();
                                mOriginalTextView.setText("原图  " + CoreCommonUtils.formatSizeShow(originalSize));
                            } finally {
                                fis.close();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Per-page state that the adapter and this activity share: the file path and whether the image
     * is selected for sending.
     */
    public class ImageState {
        public String path;
        public boolean sel;
    }

    class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Updated first, because the lines below look up the new page's entry through it.
            mCurrentIndex = position;
            if (mPaths != null && mPaths.size() > 0) {
                mToolbar.setCenterTitle(position + 1 + "/" + mPaths.size());
            }
            // The selection checkbox follows the new page's own entry. The original checkbox keeps
            // the shared flag, and its label is recomputed for the new image.
            mSelCheckBox.setChecked(mStateList.get(mCurrentIndex).sel);
            mOriginalCheckBox.setChecked(mShowOriginal);

            if (mShowOriginal) {
                if (!TextUtils.isEmpty(mStateList.get(mCurrentIndex).path)) {
                    showFileSize();
                } else {
                    mOriginalTextView.setText("原图");
                }
            } else {
                mOriginalTextView.setText("原图");
            }
        }

    }

    /**
     * Clears pending confirm messages and nulls the handler. A worker thread that finishes later
     * sees null and skips sending.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mConfirmHandler != null) {
            mConfirmHandler.removeMessages(0);
            mConfirmHandler = null;
        }
    }
}
