/*
 * Lets a caller obtain one uploaded picture URL, taking the picture either with the camera or from
 * the gallery depending on the type extra. onCreate injects the repository and dispatches on that
 * type. The camera path first asks for permissions, writes the photo to a cache file remembered in
 * photoPath and checks it in onActivityResult. The gallery path takes the first selected image.
 * Either way, uploadImage sends the file, puts the URL into the result and finishes; every failure
 * or cancel path finishes without setting a result.
 */
package com.jd.dh.app.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.common.UploadImgsItemReponse;
import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.rm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import jd.cdyjy.inquire.ui.UIHelper;
import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.inquire.util.ImageSelectUtils;
import jd.cdyjy.inquire.util.PermissionUtils;
import jd.cdyjy.inquire.util.TimLineCameraCacheFileUtil;

import rx.functions.Action0;

public class UploadPictureProxyActivity extends AppCompatActivity {

    public static final java.lang.String KEY_PARAM_TYPE = "type";
    public static final int TYPE_TAKE_PHOTO = 1;
    public static final int TYPE_GALLERY = 2;

    public static final String KEY_RESULT_URL = "picUrl";

    public static final int REQUEST_CODE = 0x22;
    /**
     * Set only after a successful upload; every other exit keeps Android's default result,
     * RESULT_CANCELED.
     */
    public static final int RESULT_CODE = 0x23;

    @Inject
    CommonRepository commonRepository;

    /**
     * Written by openCamera and read by proceedTakenPhoto when the camera returns.
     */
    private String photoPath;

    private Dialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come before any upload, because uploadImage uses commonRepository.
        DoctorHelperApplication
                .getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);

        setContentView(R.layout.activity_upload_pic_proxy);

        // A missing or unknown type reads as 0 and falls to the default branch, which finishes
        // right away.
        int uploadType = getIntent().getIntExtra(KEY_PARAM_TYPE, 0);

        switch (uploadType) {
            case TYPE_TAKE_PHOTO:
                takePhotoAndUpload();
                break;
            case TYPE_GALLERY:
                selectFromGalleryAndUpload();
                break;
            default:
                finish();
                break;
        }
    }

    private void takePhotoAndUpload() {
        // Camera and storage permissions are requested together; if any is denied, the user sees a
        // toast and the activity finishes.
        PermissionUtils.requestPermissionsWithoutAlert(this, new PermissionUtils.RequestPermissionsCallback() {
            @Override
            public void onAllPermissionsGranted() {
                openCamera();
            }

            @Override
            public void onSomePermissionDenied() {
                ToastUtils.makeToast(UploadPictureProxyActivity.this, "您没有允许相机权限，不能拍照");
                finish();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void selectFromGalleryAndUpload() {
        // 1013 is the request code that onActivityResult routes to proceedSelectedPicture.
        new ImageSelectUtils(this).showGalleryActivity(this, true, 1013, 1);
    }

    private void openCamera() {
        photoPath = TimLineCameraCacheFileUtil.CreateCameraPhotoPath();
        // The file is created before the camera opens so the camera can write into it.
        File photo = FileUtils.makeFileExist(photoPath);
        Uri uri;
        //7.0特殊处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.jd.rm.provider", photo);
        } else {
            uri = Uri.fromFile(photo);
        }
        UIHelper.invokeCameraWithFileUri(this, uri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked here; each branch works out from the data or the file whether
        // a picture arrived.
        switch (requestCode) {
            // gallery selection
            case 1013:
                proceedSelectedPicture(data);
                break;
            // camera capture
            case 1014:
                proceedTakenPhoto();
                break;
            default:break;
        }
    }

    private void proceedTakenPhoto() {
        File file = new File(photoPath);
        // The file already exists from openCamera even when capture is cancelled, so a length
        // above zero is what shows a photo was actually taken.
        if (file.exists() && file.length() > 0){
            uploadImage(photoPath);
        } else {
            finish();
        }
    }

    private void proceedSelectedPicture(Intent data) {
        if (data != null) {
            // Only the first selected image is used, even if more come back.
            ArrayList<ImageSelectUtils.ImageInfo> imgList = data.getParcelableArrayListExtra(ImageSelectUtils.EXTRA_IMAGES);
            if (imgList != null && !imgList.isEmpty()) {
                ImageSelectUtils.ImageInfo info = imgList.get(0);
                String selectPhotoPath;
                // Type 0 uses the local path; any other type uses the thumbnail path.
                if (info.getImageType() == 0) {
                    selectPhotoPath = info.getLocalPath();
                } else {
                    selectPhotoPath = info.getThumbnailPath();
                }
                if (TextUtils.isEmpty(selectPhotoPath)) {
                    ToastUtils.show(this, "无法读取您选择的照片，请重新选择");
                    finish();
                } else {
                    uploadImage(selectPhotoPath);
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void uploadImage(String picPath) {
        List<String> pathList = new ArrayList<>();
        pathList.add(picPath);
        // doOnSubscribe shows the dialog as the upload starts; both onNext and onErrorCompleted
        // close it before finishing.
        commonRepository.newUpload(pathList)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loadingDialog = LoadingDialogUtil.createLoadingDialog(UploadPictureProxyActivity.this, "正在上传...");
                    }
                })
                .subscribe(new DefaultErrorHandlerSubscriber<List<UploadImgsItemReponse>>() {
                    @Override
                    public void onNext(List<UploadImgsItemReponse> imgList) {
                        LoadingDialogUtil.close(loadingDialog);
                        // The launching intent is reused as the result, so the caller gets back
                        // its own extras along with the URL.
                        Intent intent = getIntent();
                        // The first response with a non-empty msg supplies the URL; if none has
                        // one, the result is still set but carries no URL extra.
                        for (UploadImgsItemReponse item : imgList) {
                            if (!TextUtils.isEmpty(item.msg)) {
                                intent.putExtra(KEY_RESULT_URL, item.msg);
                                break;
                            }
                        }
                        setResult(RESULT_CODE, intent);
                        finish();
                    }

                    @Override
                    public void onErrorCompleted() {
                        LoadingDialogUtil.close(loadingDialog);
                        finish();
                    }
                });
    }

}
