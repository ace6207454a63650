/*
 * Shows a QR code inside a shareable layout, lets the user save the whole layout as a PNG in the
 * public DCIM folder, and offers the captured image to WeChat friends or moments through a bottom
 * dialog. On init the activity injects its repository, adds the share menu when WeChat is
 * installed, and binds views. If the cached doctor info exists, it then encodes the fixed qrurl
 * into a bitmap through the default schedulers. The isQrcodeHasShowed flag is set only when that
 * encoding succeeds, and it gates both saving and sharing. Until then both actions just show a
 * toast. The public no-op methods updateView, handleBeforeCreateQrcode and
 * handleAfterCreateQrcode, and the constant getters, can be overridden to change the view or the
 * capture.
 */
package com.jd.dh.app.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.andcomm.app.Ext;
import com.jd.andcomm.ext.rx.TransformUtils;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.BusinessException;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.dialog.BaseDialog;
import com.jd.dh.app.dialog.MdDialogUtils;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseSharableActivity;
import com.jd.dh.app.ui.imgselector.utils.FileUtils;
import com.jd.dh.app.utils.AppUtils;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.utils.ShareUtil;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.utils.share.factory.Share;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class BaseQrcodeActivity extends BaseSharableActivity {

    @BindView(R.id.myqrcode_view)
    View shareView;
    @BindView(R.id.middleView)
    View middleView;
    @BindView(R.id.bottom_authorview)
    View authorView;
    @BindView(R.id.myqrcode_qrcode)
    ImageView mQrcodeIv;
    @BindView(R.id.qrcode_logo_iv)
    ImageView mLogoIv;
    @BindView(R.id.myqrcode_save_qrcode)
    TextView mSaveQrTv;
    @Inject
    CommonRepository commonRepository;
    /**
     * Holds the encoded QR code after init, and is then replaced by the full layout capture each
     * time toShare runs, so the dialog always gets the latest capture.
     */
    Bitmap shareBitmap;
    /**
     * Kept in a field so the dialog's own button listener can dismiss it.
     */
    private MaterialDialog handleNullUrlDialog;

    String qrurl = "https://api.qrcode-download.example/download/dailyHealthy";
    /**
     * Becomes true only in initData's success callback; saveQrcode and toShare read it through
     * isQrcodeHasShowed().
     */
    boolean isQrcodeHasShowed = false;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_myqrcode;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Injection must happen before anything touches commonRepository, which showQRcodeWithLogo
        // uses.
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule()).inject(this);
        // initMenu uses the toolbar inherited from the base activity, not a field bound here, so
        // it can run before ButterKnife.bind.
        initMenu();
        ButterKnife.bind(this);
        // With no cached docInfo no QR code is encoded, the flag stays false, and save or share
        // only show the "creating" toast.
        if (Contants.docInfo != null) {
            initData(Contants.docInfo);
        }
    }

    private void initData(DocInfoEntity docInfoEntity) {

        // Called before encoding starts; the version here does nothing.
        updateView(docInfoEntity);
        // The code is encoded from qrurl with no avatar. Errors are only logged, which leaves
        // isQrcodeHasShowed false.
        getQrcodeObservable(qrurl, null).compose(TransformUtils.defaultSchedulers())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap qrcode) {
                        isQrcodeHasShowed = true;
                        shareBitmap = qrcode;
                        mQrcodeIv.setImageBitmap(shareBitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ext.getLogger().e("二维码", "" + throwable.getMessage());
                    }
                });
    }

    public void handleNullUrl() {
        // The message asks the user to come back in an hour; the only button dismisses the dialog
        // and then leaves the screen via onBackPressed.
        handleNullUrlDialog = MdDialogUtils.getCustomPnDialog(this, "提示", "正在为您加急生成专属二维码哦，请耐心等待，1小时后重新进入页面",
                "", "确定", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleNullUrlDialog.dismiss();
                        onBackPressed();
                    }
                });
        // Not cancelable, so back or an outside touch cannot close it; the user must press the
        // confirm button.
        handleNullUrlDialog.setCancelable(false);
        handleNullUrlDialog.show();
    }

    public void updateView(DocInfoEntity docInfoEntity) {

    }

    //业务类型
    public int getBusinessType() {
        return -1;
    }

    /**
     * Combines two downloads with zip: the QR image at qrUrl and the avatar at
     * Contants.docInfo.img, both expanded by JfsImgUtil.getHttpUrl and decoded to bitmaps. zip
     * emits once both have produced a value, so onNext receives the list [qr, avatar].
     * Contants.docInfo must be non-null here because its img field is read directly.
     */
    void showQRcodeWithLogo(String qrUrl) {
        Observable.zip(commonRepository.getBitmapFromUrl(JfsImgUtil.getHttpUrl(qrUrl))
                        .map(new Func1<ResponseBody, Bitmap>() {
                            @Override
                            public Bitmap call(ResponseBody responseBody) {
                                // decodeStream returns null when the bytes are not a decodable
                                // image; onNext checks for that.
                                return BitmapFactory.decodeStream(responseBody.byteStream());
                            }
                        })
                , commonRepository.getBitmapFromUrl(JfsImgUtil.getHttpUrl(Contants.docInfo.img))
                        .map(new Func1<ResponseBody, Bitmap>() {
                            @Override
                            public Bitmap call(ResponseBody responseBody) {
                                return BitmapFactory.decodeStream(responseBody.byteStream());
                            }
                        }), new Func2<Bitmap, Bitmap, List<Bitmap>>() {
                    @Override
                    public List<Bitmap> call(Bitmap qrBit, Bitmap logoBit) {
                        List<Bitmap> bs = new ArrayList<>();
                        bs.add(qrBit);
                        bs.add(logoBit);
                        return bs;
                    }
                }).subscribe(new DefaultErrorHandlerSubscriber<List<Bitmap>>() {
            @Override
            public void onErrorCompleted() {
                // Clears the loading state on the error path, mirroring the dismissLoading call at
                // the end of onNext.
                dismissLoading();
            }

            @Override
            public void onNext(List<Bitmap> bits) {
                // Both entries must be non-null; if either decode failed, the image view keeps its
                // previous bitmap, but loading is still dismissed.
                if (bits != null && bits.size() > 0 && bits.get(0) != null && bits.get(1) != null) {
                    Bitmap qrcode = ShareUtil.addLogo(bits.get(0), bits.get(1));
                    shareBitmap = qrcode;
                    mQrcodeIv.setImageBitmap(shareBitmap);
                }
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                // The base subscriber handles the error first; a BusinessException additionally
                // shows its message as a toast.
                super.onError(e);
                if (e instanceof BusinessException) {
                    BusinessException e1 = (BusinessException) e;
                    ToastUtils.show(getApplicationContext(), e.getMessage());
                }
            }
        });
    }

    /**
     * Wraps the synchronous ShareUtil.createQRCode call in a cold Observable, so encoding runs on
     * each subscription and on whatever scheduler the caller applies. Emissions are skipped once
     * the subscriber has unsubscribed. Any Exception from encoding is delivered as onError rather
     * than thrown. Being static, it holds no reference to an activity.
     */
    static Observable<Bitmap> getQrcodeObservable(final String qrUrl, final Bitmap avatar) {
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                try {
                    Bitmap qrcode = ShareUtil.createQRCode(qrUrl, avatar);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(qrcode);
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_myqrcode;
    }

    /**
     * The capture of shareView happens between handleBeforeCreateQrcode and
     * handleAfterCreateQrcode, so view changes made by those overrides apply only while the image
     * is taken.
     */
    public void toShare(MenuItem item) {
        if (isQrcodeHasShowed()) {
            handleBeforeCreateQrcode();
            shareBitmap = getWithLogoBitmap(shareView);
            handleAfterCreateQrcode();
            shareToWechat();
        }
    }

    /**
     * Has a side effect: it shows the "creating" toast when the code is not ready, so callers only
     * need to check the result.
     */
    private boolean isQrcodeHasShowed() {
        if (!isQrcodeHasShowed) {
            ToastUtils.show(this, R.string.app_qrcode_creating);
        }
        return isQrcodeHasShowed;
    }

    private void shareToWechat() {
        new ShareDialog(this, shareBitmap).show();
    }

    /**
     * 根据布局生成二位码
     */
    private void createQrcode() {
        // Without available storage it only shows a "no storage device found" toast.
        if (FileUtils.isSdCardAvailable()) {
            // The millisecond timestamp gives each save a new name, e.g.
            // share_qrcode_image_1700000000000.png under DCIM, so earlier saves are never
            // overwritten.
            final String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() +
                    "/share_qrcode_image_" + System.currentTimeMillis() + ".png";

            // The before hook runs here; the matching after hook runs only in the success callback
            // below.
            handleBeforeCreateQrcode();

            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber subscriber) {
                    try {
                        // Rendering shareView and writing the file are posted to the UI thread
                        // because they read view state. The broadcast asks the media scanner to
                        // index the new file so it shows up in the gallery.
                        BaseQrcodeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                saveBitmapFile(shareView, imgPath);
                                BaseQrcodeActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgPath)));
                            }
                        });
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(new Object());
                        }
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    } catch (Exception e) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(e);
                        }
                    }
                }
            })
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // Restores the view through the after hook, then shows the "saved to
                            // system album" toast.
                            BaseQrcodeActivity.this.handleAfterCreateQrcode();
                            ToastUtils.show(BaseQrcodeActivity.this, R.string.app_saved_to_system_album);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Ext.getLogger().e("名片", "" + throwable.getMessage());
                        }
                    });
        } else {
            ToastUtils.show(this, "找不到可用的存储设备");
        }
    }

    /**
     * Captures the view and writes it to imgPath using helpers inherited from the base activity.
     */
    private void saveBitmapFile(View view,String imgPath) {
        Bitmap finalBitmap = getWithLogoBitmap(view);
        createFileFromBitmap(finalBitmap, imgPath);
    }

    @Nullable
    private Bitmap getWithLogoBitmap(View view) {
        // Returns the plain view capture; nothing is drawn onto it here.
        Bitmap mainBitmap = createBitmapFromView(view);
        return mainBitmap;
    }

    public void handleBeforeCreateQrcode(){}

    public void handleAfterCreateQrcode(){}

    public int getLogoResId() {
        return R.drawable.qrcode_logo_blue;
    }

    /**
     * Bound to the save button by the view binding; a click does nothing beyond a toast until the
     * QR code is ready.
     */
    @OnClick(R.id.myqrcode_save_qrcode)
    public void saveQrcode(){
        if (isQrcodeHasShowed()) {
            createQrcode();
        }
    }

    public void initMenu(){
        // The share menu is added only when the WeChat package is installed, since every share
        // target in ShareDialog is WeChat.
        if (AppUtils.isInstallApp("com.tencent.mm")) {
            toolbar.inflateMenu(R.menu.share_topright);
        }
    }



    /**
     * A bottom-anchored, full-width sheet (-1 equals the MATCH_PARENT constant) that slides in
     * from the bottom. Each share button dismisses the dialog first, then hands the same bitmap to
     * the Share singleton. Being a static nested class, it receives its context explicitly instead
     * of holding the activity implicitly.
     */
    private static final class ShareDialog extends BaseDialog implements View.OnClickListener {
        private Bitmap bitmap;
        
        public ShareDialog(@NonNull Context context,Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            gravity(Gravity.BOTTOM);
            width(-1);
            animation(R.style.AnimationFromBottom);
        }
        
        @Override
        protected void initViews() {
            findViewById(R.id.tvCancel).setOnClickListener(this);
            findViewById(R.id.tvShareToFriend).setOnClickListener(this);
            findViewById(R.id.tvShareToCircle).setOnClickListener(this);
        }
        
        @Override
        public int getLayoutRes() {
            return R.layout.dialog_share;
        }
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvCancel:
                    dismiss();
                    break;
                case R.id.tvShareToFriend:
                    dismiss();
                    Share.getInstance().shareBitmapToWxFriend(bitmap);
                    break;
                case R.id.tvShareToCircle:
                    dismiss();
                    Share.getInstance().shareBitmapToWxCircle(bitmap);
                    break;
            }
        }
    }
}
