/*
 * Shows the doctor's current avatar at full size and, from the toolbar menu, lets the doctor
 * replace it. toEdit first asks docRepository whether an audit is pending, and only when none is
 * pending does it open a single-image picker. The chosen image is then compressed and uploaded,
 * and the value the upload returns is sent in an UpdateDocImgRequest that goes through audit. The
 * picker result comes back through BaseForResultActivity's result handler and is handed on as a
 * CertifyStep2Panel.MiddleSuccessResultHandler callback.
 */
package com.jd.dh.app.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.mine.UpdateDocImgRequest;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.ui.certify.panel.CertifyStep2Panel;
import com.jd.dh.app.ui.imgselector.ImageLoaderImp;
import com.jd.dh.app.ui.imgselector.ImgSelActivity;
import com.jd.dh.app.ui.imgselector.ImgSelConfig;
import com.jd.dh.app.ui.imgselector.common.Constant;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class AvatarEditActivity extends BaseForResultActivity {

    @Inject
    DocRepository docRepository;

    @Inject
    CommonRepository commonRepository;

    @BindView(R.id.big_avatar)
    ImageView jdDraweeView;

    //图片加载器
    ImageLoaderImp imageLoader = new ImageLoaderImp();

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_avatar_edit;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Binding must come before Glide loads into jdDraweeView, and injection must come before
        // toEdit uses either repository.
        ButterKnife.bind(this);
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule()).inject(this);

        //显示右上角编辑菜单
        toolbar.inflateMenu(R.menu.avatar_edit_topright);
        // Reads the static Contants.docInfo, so that object must already be filled when this
        // screen opens.
        Glide.with(this).load(JfsImgUtil.getHttpUrl(Contants.docInfo.img)).into(jdDraweeView);
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_mine_avatar_edit;
    }

    /**
     * A false result from getAuditWait opens the picker; true only shows a toast. Errors are
     * handled by DefaultErrorHandlerSubscriber, and this subscriber does nothing on error
     * completion.
     */
    public void toEdit(MenuItem menuItem) {
        //检查当前用户是否可编辑。不能编辑，则toast给出提示
        docRepository.getAuditWait(1).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
            @Override
            public void onErrorCompleted() {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (!aBoolean) {
                    //弹一个图片选择的窗口，然后回调回来，再进行下一步处理
                    popAvatarChoosePanel(new CertifyStep2Panel.MiddleSuccessResultHandler() {
                        @Override
                        public void onRealResult(List<String> data) {
                            //针对data做压缩处理
                            String path = JfsImgUtil.getLocalUrl(data.get(0));
                            // The single local path is wrapped in a list because compressImg and
                            // upload both take lists.
                            List<String> imgs = new ArrayList<>();
                            imgs.clear();
                            imgs.add(path);

                            // The loading indicator stays up until the chain below emits a value
                            // or completes with an error; both paths dismiss it.
                            showLoading("提交中...");
                            // Each step feeds the next: compressed paths go to upload, and the
                            // uploaded String becomes request.img. An error at any step skips the
                            // remaining steps.
                            commonRepository.compressImg(imgs).flatMap(new Func1<List<String>, Observable<String>>() {
                                @Override
                                public Observable<String> call(List<String> strings) {
                                    return commonRepository.upload(strings);
                                }
                            }).flatMap(new Func1<String, Observable<Boolean>>() {
                                @Override
                                public Observable<Boolean> call(String s) {
                                    UpdateDocImgRequest request = new UpdateDocImgRequest();
                                    request.img = s;
                                    return docRepository.updateWithAudit(request);
                                }
                            }).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                                @Override
                                public void onErrorCompleted() {
                                    dismissLoading();
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    // The success toast is shown only for true, but the loading
                                    // indicator is dismissed either way.
                                    if (aBoolean) {
                                        ToastUtils.show(AvatarEditActivity.this, "该信息修改成功，已提交审核");
                                    }
                                    dismissLoading();
                                }
                            });
                        }
                    });

                } else {
                    ToastUtils.show(AvatarEditActivity.this, "该信息正在审核，暂不可编辑");
                }

            }
        });
    }

    private void popAvatarChoosePanel(final CertifyStep2Panel.MiddleSuccessResultHandler successResulthandler) {
        // The picker is set up through the static Constant.config rather than the intent, so the
        // config is assigned just before ImgSelActivity starts. It allows one image, offers the
        // camera, crops, and does not keep earlier selections.
        Constant.config = new ImgSelConfig.Builder(this, imageLoader)
                .multiSelect(false)// 是否多选
                .maxNum(1)// 最大选择图片数量
                .needCamera(true)// 是否显示拍照
                .needCrop(true)
                .rememberSelected(false)
                .build();

        Intent intent = new Intent(this, ImgSelActivity.class);
        startActivityForResult(intent, -1, new SuccessResultHandler() {
            @Override
            public void onResult(Intent data) {// 选择结果交给回调，由具体页面处理
                // Reads the "result" string list extra. With maxNum 1 it holds the single chosen
                // path, which onRealResult reads at index 0.
                List<String> pathList = data.getStringArrayListExtra("result");
                successResulthandler.onRealResult(pathList);
            }
        });
    }
}
