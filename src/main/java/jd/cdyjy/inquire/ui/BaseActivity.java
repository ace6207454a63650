package jd.cdyjy.inquire.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jd.rm.R;

import jd.cdyjy.inquire.ui.widget.CenterTitleToolbar;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the IM screens: a centred-title toolbar as the action bar above a content container
 * (setLayout fills it), status bar colouring, and the request dialog and messages of a BaseHelper.
 * Subscriptions handed to managerSubscription end with the screen.
 */
public class BaseActivity extends AppCompatActivity implements BaseHelpInterface {

    protected CenterTitleToolbar mToolbar;
    protected PaletteColor mPaletteColor;
    protected BaseHelper mBaseHelper;

    private CompositeSubscription mSubscriptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.ddtl_activity_base);
        mToolbar = (CenterTitleToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mPaletteColor = new PaletteColor(this);
        mBaseHelper = new BaseHelper(this, this, false);
    }

    /**
     * Puts the layout into the content container, under the toolbar.
     */
    public void setLayout(int layoutResId) {
        ViewGroup container = (ViewGroup) findViewById(R.id.contentContainer);
        container.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResId, container, true);
    }

    public ActionBar getActionBarWrapper() {
        return getSupportActionBar();
    }

    public void showMsg(String msg) {
        mBaseHelper.showMsg(msg);
    }

    public void showMyMsg(boolean isYes, String msg) {
        mBaseHelper.showMyMsg(isYes, msg);
    }

    public void showRequestDialog() {
        mBaseHelper.showRequestDialog(null, true);
    }

    public void dismissRequestDialog() {
        mBaseHelper.dismissRequestDialog();
    }

    public void managerSubscription(Subscription subscription) {
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeSubscription();
        }
        mSubscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        mBaseHelper.destroy();
        super.onDestroy();
    }

    @Override
    public void onRequestDialogCancel() {
    }

    @Override
    public void onLocalLightweightNotify(Intent intent) {
    }

    @Override
    public void onServiceReceivedPacket(BaseMessage packet) {
    }

    @Override
    public void onServiceSentPacket(BaseMessage packet) {
    }

    @Override
    public void onServiceCommand(int what, Object obj1, Object obj2) {
    }
}
