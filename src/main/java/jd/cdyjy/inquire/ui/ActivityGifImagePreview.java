/*
 * Shows one chat message's GIF image full screen. onCreate reads the message from the "message"
 * intent extra before initView runs, because initView uses it to pick what to draw.
 */
package jd.cdyjy.inquire.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.jd.rm.R;

import jd.cdyjy.inquire.util.ImageLoader;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

/**
 * 功能：单个图片表情的预览
 */
public class ActivityGifImagePreview extends BaseActivity {

    ImageView mGifImage;
    TbChatMessages mInitMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.ddtl_activity_gif_preview);
        initToolBar();
        if (getIntent() != null) {
            // The extra may be absent; mInitMsg then stays null and the screen stays blank.
            mInitMsg = (TbChatMessages) getIntent().getSerializableExtra("message");
        }
        initView();
    }

    private void initToolBar() {
        mToolbar.setNavigationIcon(R.drawable.ddtl_top_back_white_selector);
    }

    public void initView() {
        mGifImage = (ImageView) findViewById(R.id.gifImage);
        if (null != mInitMsg) {
            // Skipped when there is no message, so the ImageLoader call never receives a null
            // message.
            ImageLoader.getInstance().displayGifImg(mGifImage, mInitMsg, true, null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow acts like the back key, closing this screen.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
