/*
 * Drives the certificate-picture step. The constructor injects the repositories through a
 * controller component, then load or init fills the grid from a saved entity, and each pick from
 * the selector is appended to the grid's path list. post checks isE, then getStep2O chains
 * compression, upload and saveCertifyStep2, and the activity finishes when the server accepts.
 * refreshCheckBtn follows each change to the grid, so the count label and check button track
 * imgCount. The view fields must be bound before init, load or setCheckBtn run, since all three
 * touch them.
 */
package com.jd.dh.app.ui.certify.panel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.api.certify.DocCerStep2Entity;
import com.jd.dh.app.internal.di.components.ControllerComponent;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.certify.view.ImgContainerGridLayout;
import com.jd.dh.app.ui.imgselector.ImageLoaderImp;
import com.jd.dh.app.ui.imgselector.ImgSelActivity;
import com.jd.dh.app.ui.imgselector.ImgSelConfig;
import com.jd.dh.app.ui.imgselector.common.Constant;
import com.jd.dh.app.ui.imgselector.widget.ImgPreviewActivity;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.ImageViewWithMark;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

/**
 * Qualification pictures: picked in the image selector (or shot), previewed and deleted in the
 * grid, then compressed, uploaded and saved for audit. The panel has no layout of its own; it is
 * bound against its activity's views. The check button is enabled while the grid holds a picture.
 */
public class CertifyStep2Panel {

    /**
     * These views are set by CertifyStep2Panel_ViewBinding and are null until then.
     */
    @BindView(R.id.detail_img_view_title)
    TextView detail_img_view_title;
    @BindView(R.id.num_tv)
    TextView numTv;
    @BindView(R.id.img_container_grid)
    ImgContainerGridLayout zhiyeImgContainer;

    /**
     * Both repositories are set during the constructor's inject call, so they can be used once the
     * constructor returns.
     */
    @Inject
    CommonRepository commonRepository;
    @Inject
    CertifyRepository certifyRepository;

    protected final BaseForResultActivity activity;
    /**
     * One loader per panel, handed to every selector config this panel builds.
     */
    private final ImageLoaderImp imageLoader = new ImageLoaderImp();
    /**
     * May stay null; refreshCheckBtn then updates only the count label.
     */
    private TextView checkBtn;

    /**
     * Hands the image selector's picked paths (extra "result") to onRealResult.
     */
    public abstract static class MiddleSuccessResultHandler implements BaseForResultActivity.SuccessResultHandler {
        @Override
        public void onResult(Intent data) {
            // The picked paths come from the string-list extra keyed by
            // ImgSelActivity.INTENT_RESULT.
            onRealResult(data.getStringArrayListExtra(ImgSelActivity.INTENT_RESULT));
        }

        public abstract void onRealResult(List<String> data);
    }

    public CertifyStep2Panel(Activity activity) {
        // Any activity that is not a BaseForResultActivity fails here with ClassCastException.
        this.activity = (BaseForResultActivity) activity;
        // A subclass's inject override runs here, before that subclass's constructor body and
        // field initializers.
        inject(DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()));
    }

    /**
     * Each panel injects itself under its own type, so that the component's injector for it runs.
     */
    protected void inject(ControllerComponent component) {
        component.inject(this);
    }

    public void setCheckBtn(TextView checkBtn) {
        this.checkBtn = checkBtn;
        // The button state is set at once from the current picture count, so the views must
        // already be bound.
        refreshCheckBtn();
    }

    /**
     * Loads the certification saved before and shows its pictures; on failure an empty grid.
     */
    public void load(Observable<DocCerInfoEntity> info) {
        activity.showLoading("加载中...");
        activity.managerSubscription(info.subscribe(new DefaultErrorHandlerSubscriber<DocCerInfoEntity>() {
            @Override
            public void onNext(DocCerInfoEntity entity) {
                activity.dismissLoading();
                init(entity);
            }

            @Override
            public void onErrorCompleted() {
                activity.dismissLoading();
                init(null);
            }
        }));
    }

    /**
     * Shows the pictures of entity (imgs, comma-joined); null shows an empty grid.
     */
    public void init(DocCerInfoEntity entity) {
        // The title resource can be overridden, so a subclass shows its own heading above the same
        // grid.
        detail_img_view_title.setText(imgsTitleRes());
        ArrayList<String> paths = new ArrayList<>();
        if (entity != null && !TextUtils.isEmpty(entity.imgs)) {
            // Example: imgs "a.jpg,b.jpg" gives two entries, each turned into a full http URL by
            // JfsImgUtil.getHttpUrl.
            for (String img : entity.imgs.split(",")) {
                paths.add(JfsImgUtil.getHttpUrl(img));
            }
        }
        zhiyeImgContainer.setmPreviewOrPickerListener(new ImgContainerGridLayout.PreviewOrPickerListener() {
            @Override
            public void toPicker(ImageViewWithMark imageViewWithMark) {
                pickImgs();
            }

            @Override
            public void toPreview(ArrayList<String> imgPaths, int position) {
                ImgPreviewActivity.toImgPreview(activity, imgPaths, position);
            }

            @Override
            public void onDel(int left) {
                // A deletion only refreshes the count label and the button state.
                refreshCheckBtn();
            }

            @Override
            public void onDelToEmpty() {
            }
        });
        // The whole path list is handed to the grid each time, here and after a pick.
        zhiyeImgContainer.preUploadImgContainer(paths);
        refreshCheckBtn();
    }

    protected int imgsTitleRes() {
        return R.string.certify_step2_imgs_title;
    }

    /**
     * False, after a toast, while the grid holds no picture.
     */
    public boolean isE() {
        // The toast is shown before refusing, so callers only need to stop on false.
        if (imgCount() == 0) {
            ToastUtils.show(activity, "请上传证书照片");
            return false;
        }
        return true;
    }

    /**
     * Compresses, uploads and saves the pictures; emits whether the server took them.
     */
    public Observable<Boolean> getStep2O() {
        // The comma-joined string from the upload and the login pin go into one DocCerStep2Entity.
        // save is the step a subclass may replace.
        return uploadImgs().flatMap(new Func1<String, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(String imgs) {
                DocCerStep2Entity entity = new DocCerStep2Entity();
                // The pin is read when the upload emits, not when getStep2O is called.
                entity.pin = ClientUtils.getWJLoginHelper().getPin();
                entity.imgs = imgs;
                return save(entity);
            }
        });
    }

    protected Observable<Boolean> save(DocCerStep2Entity entity) {
        return certifyRepository.saveCertifyStep2(entity);
    }

    /**
     * Submits the pictures after isE; on success opens the post-success page of submitType
     * (CertifyPostSuccessActivity.SUBMIT_TYPE_*) and closes the activity.
     */
    public void post(final int submitType) {
        // isE has already shown its own toast, so post returns with no further message.
        if (!isE()) {
            return;
        }
        activity.showLoading("图片压缩上传中，请稍候...");
        activity.managerSubscription(getStep2O().subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean saved) {
                activity.dismissLoading();
                // A false result only hides the loading indicator, and the user stays on the page.
                if (saved) {
                    Navigater.gotoCertifyPostSuccess(activity, submitType);
                    activity.finish();
                }
            }

            @Override
            public void onErrorCompleted() {
                activity.dismissLoading();
            }
        }));
    }

    /**
     * The grid's pictures, compressed and uploaded, as the comma-joined string the server keeps.
     */
    Observable<String> uploadImgs() {
        // The path list is copied when uploadImgs is called. compressImg emits the compressed
        // paths as a list, and upload turns that list into one string.
        return commonRepository.compressImg(new ArrayList<>(zhiyeImgContainer.getPaths()))
                .flatMap(new Func1<List<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<String> paths) {
                        return commonRepository.upload(paths);
                    }
                });
    }

    int imgCount() {
        // A null path list counts as zero pictures.
        return zhiyeImgContainer.getPaths() == null ? 0 : zhiyeImgContainer.getPaths().size();
    }

    /**
     * Whether the check button may be enabled.
     */
    boolean isFilled() {
        return imgCount() > 0;
    }

    void refreshCheckBtn() {
        // The label is filled from certify_imgs_num with the current count and MAX_IMGS, so with
        // two pictures it shows 2 against the maximum.
        numTv.setText(activity.getString(R.string.certify_imgs_num, imgCount(), ImgContainerGridLayout.MAX_IMGS));
        if (checkBtn != null) {
            checkBtn.setEnabled(isFilled());
        }
    }

    private void pickImgs() {
        // The selector reads its settings from the static Constant.config, so the config must be
        // set before the activity starts. maxNum is the room left: with three pictures shown,
        // MAX_IMGS minus 3 more can be picked.
        Constant.config = new ImgSelConfig.Builder(activity, imageLoader)
                .multiSelect(true)
                .maxNum(ImgContainerGridLayout.MAX_IMGS - imgCount())
                .needCamera(true)
                .needCrop(false)
                .rememberSelected(false)
                .build();
        // The handler is a MiddleSuccessResultHandler, so onRealResult receives the picked paths
        // as a list.
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), Activity.RESULT_OK,
                new MiddleSuccessResultHandler() {
                    @Override
                    public void onRealResult(List<String> data) {
                        // New picks are converted to local URLs and appended to the list getPaths
                        // returns. The whole list is then handed back to the grid.
                        ArrayList<String> paths = zhiyeImgContainer.getPaths();
                        for (String path : data) {
                            paths.add(JfsImgUtil.getLocalUrl(path));
                        }
                        zhiyeImgContainer.preUploadImgContainer(paths);
                        refreshCheckBtn();
                    }
                });
    }
}
