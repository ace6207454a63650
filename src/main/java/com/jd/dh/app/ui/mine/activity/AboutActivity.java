/*
 * Shows the app's version name and a QR code built from a fixed download link, and lets the user
 * start an update check by tapping the bottom view. init binds the views and injects the
 * repository, then builds the QR bitmap through the shared BaseQrcodeActivity helper and sets it
 * on the image view. Update checks, server-driven updates, the prompt for an EventUpdateAPP event
 * and the storage-permission result are all handed to CheckVersionImp, together with this activity
 * and the injected repository. The activity registers on the default EventBus as sticky in
 * onCreate and unregisters in onDestroy, so an update event posted before the screen opened still
 * reaches onEvent.
 */
package com.jd.dh.app.ui.mine.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.andcomm.ext.rx.TransformUtils;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseSharableActivity;
import com.jd.dh.app.utils.AppUtils;
import com.jd.dh.app.utils.eventBus.EventUpdateAPP;
import com.jd.dh.app.versionUpdate.CheckVersionImp;
import com.jd.dh.app.versionUpdate.CheckVersionInterface;
import com.jd.rm.R;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;

public class AboutActivity extends BaseSharableActivity implements CheckVersionInterface {
    @BindView(R.id.about_qrcode)
    ImageView qrcode;

    @BindView(R.id.about_version)
    TextView version;

    @Inject
    CommonRepository commonRepository;

    @BindView(R.id.bottom_authorview)
    View authorview;

    /**
     * The text encoded into the QR code; it is passed to the helper with a null avatar.
     */
    String appLink = "https://app-download.example/download/app";

    @Override public int getLayoutContentId() {
        return R.layout.activity_about;
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sticky registration also delivers the last sticky event of each subscribed type at
        // once, not only events posted later.
        EventBus.getDefault().registerSticky(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // This must stay paired with the registration in onCreate, or the bus keeps a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // The views must be bound before the version text and the QR bitmap are written to them.
        ButterKnife.bind(this);
        //隐藏标题栏下方的分割线
        titleLine.setVisibility(View.INVISIBLE);
        // commonRepository is null until this injection runs, and every CheckVersionImp call below
        // reads it.
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule()).inject(this);
        version.setText("版本号: V" + AppUtils.getAppVersionName());
        // The shared scheduler transform is applied before subscribing. A built bitmap goes into
        // the image view; on failure the error is only logged and the image stays empty.
        getQrcodeObservable(appLink, null).compose(TransformUtils.defaultSchedulers())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        qrcode.setImageBitmap(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("AboutActivity", "Failed to build download QR code", throwable);
                    }
                });

    }

    /**
     * Forwards both arguments unchanged to the static helper, so its rules for a null avatar apply
     * here.
     */
    private Observable<Bitmap> getQrcodeObservable(final String qrUrl, final Bitmap avatar) {
        return BaseQrcodeActivity.getQrcodeObservable(qrUrl, avatar);
    }

    @Override protected boolean isCanGoBack() {
        return true;
    }

    @Override protected int toolbarTitleRes() {
        return R.string.title_about;
    }

    public void toShare(MenuItem item) {
    }

    /**
     * Tapping the bottom view runs the same check as checkAndUpdate.
     */
    @OnClick(R.id.bottom_authorview) public void onClick(View v) {
        checkAndUpdate();
    }

    @Override
    public void checkAndUpdate() {
        // The same repository and the same true flag are passed in updateAPPByServer and in the
        // permission handler.
        CheckVersionImp.checkAndUpdate(this, commonRepository, true);
    }

    @Override
    public void updateAPPByServer() {
        CheckVersionImp.updateAPPBySeerver(this, commonRepository, true);
    }

    @Override
    public void onEvent(EventUpdateAPP event) {
        // The download url and server version name carried by the event are passed to the prompt,
        // with this activity given both as the context and as the callback.
        CheckVersionImp.showCallbacks(this, this, event.getUrl(), event.getServerVersionName());
    }

    @Override public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class handles the result first; then the request code and grant results are
        // forwarded so the update flow can go on once storage permission is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CheckVersionImp.handleSDcardPermissionResult(this, commonRepository, true, requestCode, grantResults);
    }
}
