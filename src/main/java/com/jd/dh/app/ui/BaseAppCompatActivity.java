package com.jd.dh.app.ui;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;

import com.jd.dh.app.dialog.LoadingDialogUtil;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's activities: one loading dialog at a time, and the subscriptions handed to
 * managerSubscription are cancelled when the activity is destroyed.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private Dialog loadingDialog;

    public void managerSubscription(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    /**
     * Replaces a loading dialog that is still showing.
     */
    public void showLoading(String msg) {
        dismissLoading();
        loadingDialog = LoadingDialogUtil.createLoadingDialog(this, msg);
    }

    public void dismissLoading() {
        LoadingDialogUtil.close(loadingDialog);
        loadingDialog = null;
    }

    /**
     * True when the page counts its own page views instead of the base doing it.
     */
    protected boolean isTrackHandled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
