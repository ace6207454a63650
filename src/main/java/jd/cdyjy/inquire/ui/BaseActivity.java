package jd.cdyjy.inquire.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.rm.R;

import jd.cdyjy.inquire.ui.widget.CenterTitleToolbar;
import jd.cdyjy.inquire.util.DialogUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the IM screens: a centred-title toolbar as the action bar above a content container
 * (setLayout fills it), status bar colouring, a request dialog and short messages. Subscriptions
 * handed to managerSubscription end with the screen.
 */
public class BaseActivity extends AppCompatActivity {

    protected CenterTitleToolbar mToolbar;
    protected PaletteColor mPaletteColor;

    private Dialog mRequestDialog;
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
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A centred message with a tick (isYes) or a cross.
     */
    public void showMyMsg(boolean isYes, String msg) {
        View view = View.inflate(this, R.layout.ddtl_toast_view, null);
        ((ImageView) view.findViewById(R.id.toast_icon)).setImageResource(isYes ? R.drawable.ddtl_icon_ok : R.drawable.ddtl_delete_white_light);
        ((TextView) view.findViewById(R.id.toast_prompt)).setText(msg);
        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showRequestDialog() {
        if (mRequestDialog == null) {
            mRequestDialog = DialogUtil.createRequestDialog(this, null);
        }
        mRequestDialog.show();
    }

    public void dismissRequestDialog() {
        if (mRequestDialog != null) {
            mRequestDialog.dismiss();
        }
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
        dismissRequestDialog();
        super.onDestroy();
    }
}
