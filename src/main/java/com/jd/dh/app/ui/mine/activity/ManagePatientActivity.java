/*
 * Shows the doctor's card screen: name, title, department and hospital from Contants.docInfo, plus
 * a QR code image built from a link with the doctor's platformId and the downloaded avatar. The
 * avatar bytes are fetched through CommonRepository, decoded to a Bitmap and passed with the link
 * to BaseQrcodeActivity.getQrcodeObservable. The result fills the ImageView and shareBitmap.
 * Saving, from the toolbar click or from toShare, renders shareView into a PNG in the public DCIM
 * folder and asks the media scanner to index it.
 */
package com.jd.dh.app.ui.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.andcomm.app.Ext;
import com.jd.andcomm.ext.rx.TransformUtils;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.BaseSharableActivity;
import com.jd.dh.app.ui.imgselector.utils.FileUtils;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.rm.R;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class ManagePatientActivity extends BaseSharableActivity {

    @BindView(R.id.myqrcode_name)
    TextView name;

    @BindView(R.id.myqrcode_qrcode)
    ImageView qrcode;

    @BindView(R.id.myqrcode_department_hospital_title)
    TextView titleDepartmentAndHospital;

    @BindView(R.id.myqrcode_view)
    View shareView;

    @BindView(R.id.bottom_authorview)
    View authorview;

    @Inject
    CommonRepository commonRepository;

    /**
     * Set only when the QR observable emits, so it stays null if the download or the QR build
     * fails.
     */
    Bitmap shareBitmap;

    /**
     * initData appends the platformId to this prefix by changing the field itself, so the suffix
     * would repeat if initData ran more than once.
     */
    String qrurl = "https://care.example/teacher?id=";

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_myqrcode;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
        toolbar.inflateMenu(R.menu.share_topright);
        ButterKnife.bind(this);
        // Without cached doctor info, nothing is filled in or loaded and the QR image stays empty.
        if (Contants.docInfo != null) {
            initData(Contants.docInfo);
        }
    }

    private void initData(DocInfoEntity docInfoEntity) {
        name.setText(docInfoEntity.name);
        // Example: title A, department B and hospital C are shown as "A | B" on one line and C on
        // the next.
        titleDepartmentAndHospital.setText(docInfoEntity.titleName + " | " + docInfoEntity.secondDepartmentName + "\n" + docInfoEntity.hospitalName);
        qrurl = qrurl + Contants.docInfo.platformId;
        Observable<Bitmap> qrObservable = commonRepository.getBitmapFromUrl(JfsImgUtil.getHttpUrl(Contants.docInfo.img))
                .map(new Func1<ResponseBody, Bitmap>() {
                    @Override
                    public Bitmap call(ResponseBody responseBody) {
                        // decodeStream returns null when the bytes cannot be decoded, and that
                        // null avatar is passed on to the QR step.
                        return BitmapFactory.decodeStream(responseBody.byteStream());
                    }
                })
                .flatMap(new Func1<Bitmap, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call(Bitmap bitmap) {
                        return getQrcodeObservable(qrurl, bitmap);
                    }
                });
        qrObservable.compose(TransformUtils.<Bitmap>defaultSchedulers()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                shareBitmap = bitmap;
                qrcode.setImageBitmap(bitmap);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures are only logged; the user sees no message and the QR view stays empty.
                Ext.getLogger().e("名片", "" + throwable.getMessage());
            }
        });

    }

    private Observable<Bitmap> getQrcodeObservable(String qrUrl, Bitmap avatar) {
        return BaseQrcodeActivity.getQrcodeObservable(qrUrl, avatar);
    }


    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_myqrcode;
    }


    private void createQrcode() {

        // When no storage is available, only a toast is shown and nothing is written.
        if (FileUtils.isSdCardAvailable()) {
            // Putting the current time in milliseconds into the name gives each save its own file
            // instead of overwriting the last one.
            final String imgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/share_qrcode_image_" + System.currentTimeMillis() + ".png";
            Observable.<
                    Void
                    >
                    create(new Observable.OnSubscribe<Void>() {
                        @Override
                        public void call(Subscriber subscriber) {

                            try {
                                createBitmapFromView(shareView, imgPath);
                                // The scan broadcast makes the new file visible to gallery apps,
                                // and it is sent only after the file has been written.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgPath)));
                                // Each emission is guarded, so nothing is delivered to a
                                // subscriber that has already unsubscribed.
                                if (!subscriber.isUnsubscribed()) subscriber.onNext(new Object());
                                if (!subscriber.isUnsubscribed()) subscriber.onCompleted();
                            } catch (Exception e) {
                                if (!subscriber.isUnsubscribed()) subscriber.onError(e);
                            }
                        }
                    }
                    )
                    .compose(TransformUtils.<Void>defaultSchedulers())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // This toast runs only on onNext, so a failure while writing is logged
                            // but never shown to the user.
                            ToastUtils.show(ManagePatientActivity.this, "个人名片已保存到系统相册");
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

    @OnClick(R.id.toolbar_menu)
    public void saveQrcode() {
        createQrcode();
    }

    /**
     * The handler the shared toolbar menu names; its item saves the card image, as above.
     */
    public void toShare(MenuItem item) {
        saveQrcode();
    }


}
