/*
 * Shows the doctor's profile (avatar, name line, good-at text, hospital, department, title,
 * practice time and a reject tip) and lets each item be edited. Every onResume fires three
 * independent requests: the doctor record is stored in Contants.docInfo and rendered by
 * refreshData, the list of unpassed audits toggles the reject tip, and the submitted extend info
 * can override the good-at text. A click on a row first asks getAuditWait whether that item is
 * under audit, and only when it is not does it open an editor. The deprecated handlers instead
 * submit a change directly through updateWithAudit, behind a shared loading dialog. The fields
 * requestCode, modifiedItem and placeholderText carry the last clicked row into that flow.
 */
package com.jd.dh.app.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.Base.ErrrorCodeHelper;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.certify.DocSaveExtendInfo;
import com.jd.dh.app.api.common.DepartmentHitDTOEntity;
import com.jd.dh.app.api.common.DoctorTitleEntity;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.mine.QualificationDTOEntity;
import com.jd.dh.app.api.mine.UpdateDocDepRequest;
import com.jd.dh.app.api.mine.UpdateDocHosRequest;
import com.jd.dh.app.api.mine.UpdateDocTitRequest;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.certify.DepartmentChooseActivity;
import com.jd.dh.app.ui.certify.SearchHospitalActivity;
import com.jd.dh.app.ui.certify.entity.DepartmentPickConfigFactory;
import com.jd.dh.app.utils.JfsImgUtil;
import com.jd.dh.app.utils.KeyBoardUtils;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.GlideCircleTransform;
import com.jd.dh.app.widgets.JdDraweeView;
import com.jd.dh.app.widgets.choice.Choice;
import com.jd.dh.app.widgets.picker.BottomSheetDialogFragment;
import com.jd.dh.app.widgets.picker.UniversalPickerDialog;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * 新的医生信息
 */
public class NewDocInfoActivity extends BaseForResultActivity {

    /**
     * Views are bound by ButterKnife.bind in init and are null until then, so refreshData and the
     * request callbacks must run after init.
     */
    @BindView(R.id.mine_doc_info_title_tv)
    TextView docTitle;

    @BindView(R.id.mine_doc_info_hospital_tv)
    TextView hospital;

    /**
     * Practice-time text; refreshData also switches its color depending on whether a value exists.
     */
    @BindView(R.id.mine_doc_info_license_tv)
    TextView licenseTime;

    @BindView(R.id.mine_doc_info_goodat_tv)
    TextView goodatTv;

    @BindView(R.id.mine_doc_info_department_tv)
    TextView department;

    /**
     * Reject tip, shown or hidden only by handlerDocInfo.
     */
    @BindView(R.id.mine_item_tips)
    TextView rejectedTips;

    @BindView(R.id.avatar)
    JdDraweeView avatar;

    @BindView(R.id.mine_doc_info_name_tv)
    TextView name;

    /**
     * Filled by the component injection in init through the generated members injector; every
     * request in this activity goes through these two repositories.
     */
    @Inject
    CommonRepository commonRepository;

    @Inject
    DocRepository docRepository;

    /**
     * Static, so the title choices are shared by every instance of this activity; onTitleClick
     * clears and refills the list from each title response before handing it to the picker.
     */
    private static ArrayList<Choice> sZhichenChoices = new ArrayList<>();

    /**
     * The text view of the last clicked row in onItemClick; its trimmed text is sent to the editor
     * as the current value.
     */
    TextView placeholderText = null;

    /**
     * Created lazily by createLoadingDialog and then reused; the update callbacks null-check it
     * before dismissing.
     */
    MaterialDialog loadingDialog;

    /**
     * Good-at info the doctor submitted. It is reset to null on each onResume and set by
     * getExtendInfo, and it takes precedence over Contants.docInfo in refreshData when its adept
     * is non-empty.
     */
    DocSaveExtendInfo submittedExtendInfo;

    /**
     * Title picker, built on the first successful title query and kept, so later title clicks show
     * it without querying again.
     */
    BottomSheetDialogFragment zhichenBottom;

    /**
     * Holds -1 until a row is clicked, then one of the REQUEST_CODE_* values, which is sent to the
     * editor as REQUEST_TYPE_KEY.
     */
    int requestCode = -1;

    /**
     * Holds -1 until a row is clicked, then the item number passed to getAuditWait for that row
     * (4, 3, 2 or 6).
     */
    int modifiedItem = -1;

    /**
     * Request types for EditDoctorInfoItemActivity, chosen per row in onItemClick.
     */
    public static final int REQUEST_CODE_HOSPITAL = 1;
    public static final int REQUEST_CODE_DEPARTMENT = 2;
    public static final int REQUEST_CODE_TITLE = 3;
    public static final int REQUEST_CODE_LICENSE = 4;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_new_doc_info;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Views are bound and the two repositories are injected here; onResume and the click
        // handlers depend on both.
        ButterKnife.bind(this);
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
    }

    /**
     * Adept and introduction joined by one space; a missing introduction adds nothing.
     */
    private static String goodAt(String adept, String introduction) {
        // Example: adept "A" with introduction "B" gives "A B"; with a null or empty introduction
        // it gives "A ", keeping the trailing space.
        return adept + " " + (TextUtils.isEmpty(introduction) ? "" : introduction);
    }

    /**
     * Renders Contants.docInfo into the views, so it must run only after onResume has stored a
     * record there. The good-at text comes from docInfo and is then replaced by
     * submittedExtendInfo when that has a non-empty adept. An empty docInfo adept gives empty text
     * even if an introduction is set.
     */
    private void refreshData() {
        final DocInfoEntity docInfo = Contants.docInfo;
        Glide.with(this)
                .load(JfsImgUtil.getHttpUrl(docInfo.img))
                .transform(new GlideCircleTransform(this))
                .into(avatar);
        goodatTv.setText(TextUtils.isEmpty(docInfo.adept) ? "" : goodAt(docInfo.adept, docInfo.introduction));
        // Runs after the docInfo text so the submitted info wins; this matters when the doctor
        // query returns after getExtendInfo has already set the field.
        if (submittedExtendInfo != null && !TextUtils.isEmpty(submittedExtendInfo.adept)) {
            goodatTv.setText(goodAt(submittedExtendInfo.adept, submittedExtendInfo.introduction));
        }
        // Name, sex and age are separated by two spaces; sex 1 shows 男 and any other value shows
        // 女. For example, name X, sex 2 and age 40 give "X  女  40".
        name.setText(docInfo.name + "  " + (docInfo.sex == 1 ? "男" : "女") + "  " + docInfo.age);
        hospital.setText(TextUtils.isEmpty(docInfo.hospitalName) ? "" : (docInfo.hospitalName));
        department.setText(TextUtils.isEmpty(docInfo.secondDepartmentName) ? "" : docInfo.secondDepartmentName);
        docTitle.setText(TextUtils.isEmpty(docInfo.titleName) ? "" : docInfo.titleName);
        // An empty practice time shows the prompt 请选择 in a different color from a filled value, so
        // a missing value looks different from a real one.
        if (TextUtils.isEmpty(docInfo.practiceTime)) {
            licenseTime.setText("请选择");
            licenseTime.setTextColor(Color.parseColor("#EA3527"));
        } else {
            licenseTime.setText(docInfo.practiceTime);
            licenseTime.setTextColor(Color.parseColor("#3D3F52"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so a submission from an earlier visit cannot override freshly loaded data
        // if getExtendInfo fails this time.
        submittedExtendInfo = null;
        // The three requests below are independent and may finish in any order. refreshData and
        // the extend-info callback each apply the submitted good-at text, so it wins whichever
        // request finishes first.
        docRepository.queryDoctorInfo().subscribe(new Action1<DocInfoEntity>() {
            @Override
            public void call(DocInfoEntity docInfoEntity) {
                // Keeps only the text before the first space, so "a b" becomes "a", before the
                // value is stored and shown.
                if (!TextUtils.isEmpty(docInfoEntity.practiceTime)) {
                    docInfoEntity.practiceTime = docInfoEntity.practiceTime.split(" ")[0];
                }
                // Stored globally before rendering because refreshData and the deprecated
                // department handler both read Contants.docInfo.
                Contants.docInfo = docInfoEntity;
                refreshData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the views keep their previous content and Contants.docInfo is left
                // unchanged.
                ToastUtils.show(NewDocInfoActivity.this, "获取医生数据失败，请重试");
            }
        });

        // 刷新驳回状态
        docRepository.getAuditUnpass().subscribe(new DefaultErrorHandlerSubscriber<List<QualificationDTOEntity>>() {
            // On error the tip keeps its previous visibility.
            @Override
            public void onErrorCompleted() {
            }

            @Override
            public void onNext(List<QualificationDTOEntity> qualificationDTOEntities) {
                // Each response recomputes the tip's visibility from scratch.
                handlerDocInfo(qualificationDTOEntities);
            }
        });

        // 获取提交的擅长信息
        docRepository.getExtendInfo(ClientUtils.getWJLoginHelper().getPin())
                .subscribe(new DefaultErrorHandlerSubscriber<DocSaveExtendInfo>() {
                    // On error the good-at text keeps whatever refreshData showed.
                    @Override
                    public void onErrorCompleted() {

                    }

                    @Override
                    public void onNext(DocSaveExtendInfo docSaveExtendInfo) {
                        // Stored even when null or empty, so that refreshData, if the doctor query
                        // finishes later, sees the latest submission.
                        submittedExtendInfo = docSaveExtendInfo;
                        if (docSaveExtendInfo == null || TextUtils.isEmpty(docSaveExtendInfo.adept)) {
                            // 不做处理，展示原始信息
                        } else {
                            // Set directly because the doctor record may already be rendered; if
                            // refreshData runs later, it applies the same override.
                            goodatTv.setText(TextUtils.isEmpty(docSaveExtendInfo.adept) ? "" : goodAt(docSaveExtendInfo.adept, docSaveExtendInfo.introduction));
                        }
                    }
                });
    }

    /**
     * Shows the reject tip as soon as any entry has auditStatus 0 and returns at once; otherwise,
     * including for a null or empty list, it hides the tip. Example: statuses [1, 0, 2] stop at
     * the second entry with the tip visible.
     */
    private void handlerDocInfo(List<QualificationDTOEntity> qualificationDTOEntities) {
        if (qualificationDTOEntities != null && qualificationDTOEntities.size() != 0) {
            for (QualificationDTOEntity e : qualificationDTOEntities) {
                if (e.auditStatus == 0) {
                    rejectedTips.setVisibility(View.VISIBLE);
                    return;
                }
            }
            rejectedTips.setVisibility(View.GONE);
        } else {
            rejectedTips.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_doc_info;
    }

    @OnClick(R.id.avatar)
    public void onAvatarClick() {
        // The tap is ignored when KeyBoardUtils reports a fast double click; the other click
        // handlers use the same guard.
        if (!KeyBoardUtils.isFastDoubleClick()) {
            Navigater.gotoMineAvatarEditActivity(this);
        }
    }

    @OnClick(R.id.mine_doc_info_goodat_view)
    public void onGoodAtClick() {
        if (!KeyBoardUtils.isFastDoubleClick()) {
            Navigater.gotoMineGoodAtEditActivity(this);
        }
    }

    @OnClick({R.id.mine_doc_info_hospital_view, R.id.mine_doc_info_department_view, R.id.mine_doc_info_title_view, R.id.mine_doc_info_license_view})
    public void onItemClick(View v) {
        // Maps the clicked row to its request type, audit item number and source text view, then
        // opens the editor only if getAuditWait reports false for that item.
        if (!KeyBoardUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.mine_doc_info_hospital_view:
                    requestCode = REQUEST_CODE_HOSPITAL;
                    // Item numbers per row: hospital 4, department 3, title 2, practice time 6.
                    // The deprecated handlers use the same values.
                    modifiedItem = 4;
                    placeholderText = hospital;
                    break;
                case R.id.mine_doc_info_department_view:
                    requestCode = REQUEST_CODE_DEPARTMENT;
                    modifiedItem = 3;
                    placeholderText = department;
                    break;
                case R.id.mine_doc_info_title_view:
                    requestCode = REQUEST_CODE_TITLE;
                    modifiedItem = 2;
                    placeholderText = docTitle;
                    break;
                case R.id.mine_doc_info_license_view:
                    requestCode = REQUEST_CODE_LICENSE;
                    modifiedItem = 6;
                    placeholderText = licenseTime;
                    break;
                // Any id other than the four bound ones returns here, so no audit request is sent
                // with the fields left from an earlier click.
                default:
                    return;
            }


            // The callback uses the requestCode and placeholderText captured when the row was
            // clicked, so a second click before the response does not change what is opened.
            final int clickedRequestCode = requestCode;
            final TextView clickedText = placeholderText;
            docRepository.getAuditWait(modifiedItem).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                @Override
                public void onErrorCompleted() {
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (!aBoolean) {
                        Intent intent = new Intent(NewDocInfoActivity.this, EditDoctorInfoItemActivity.class);
                        intent.putExtra("REQUEST_TYPE_KEY", clickedRequestCode);
                        // The clicked row's current text, trimmed, is the editor's starting value.
                        intent.putExtra("DATA_EXTRA_NAME", clickedText.getText().toString().trim());
                        // The result is ignored here; returning to this activity runs onResume,
                        // which reloads the record and renders it again.
                        startActivityForResult(intent, new ResultHandler() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                            }
                        });
                    } else {
                        // A true answer refuses editing with a toast, and no editor is opened.
                        ToastUtils.show(NewDocInfoActivity.this, "该信息正在审核，暂不可编辑");
                    }
                }
            });
        }
    }

    /**
     * Older hospital flow. After the audit check it picks a hospital in SearchHospitalActivity and
     * submits it at once with updateWithAudit. The returned id defaults to 0 when missing and is
     * sent as a string, so 123 becomes "123".
     */
    @Deprecated
    public void onHospitalClick2() {
        if (!KeyBoardUtils.isFastDoubleClick()) {
            docRepository.getAuditWait(4).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                @Override
                public void onErrorCompleted() {
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (!aBoolean) {
                        startActivityForResult(new Intent(NewDocInfoActivity.this, SearchHospitalActivity.class), new ResultHandler() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    String name = data.getStringExtra("name");
                                    long id = data.getLongExtra("id", 0);

                                    UpdateDocHosRequest request = new UpdateDocHosRequest();
                                    request.hospitalId = id + "";
                                    request.hospitalName = name;

                                    // Shown before the request; both the onNext and
                                    // onErrorCompleted paths below dismiss it.
                                    NewDocInfoActivity.this.createLoadingDialog();
                                    docRepository.updateWithAudit(request).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                                        @Override
                                        public void onErrorCompleted() {
                                            if (loadingDialog != null) {
                                                loadingDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            if (loadingDialog != null) {
                                                loadingDialog.dismiss();
                                            }
                                            if (aBoolean) {
                                                ToastUtils.show(NewDocInfoActivity.this, "该信息修改成功，已提交审核");
                                            }
                                        }

                                        @Override
                                        public void onErrorHandled(String errorCode) {
                                            // super runs the shared error handling first;
                                            // DOC_UPDATE_NOTHING_AUDIT then adds a toast, and
                                            // other codes add nothing.
                                            super.onErrorHandled(errorCode);
                                            switch (ErrrorCodeHelper.convertCodeEnum(errorCode)) {
                                                case DOC_UPDATE_NOTHING_AUDIT:
                                                    ToastUtils.show(NewDocInfoActivity.this, "信息未修改");
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });

                                }
                            }
                        });
                    } else {
                        ToastUtils.show(NewDocInfoActivity.this, "该信息正在审核，暂不可编辑");
                    }
                }
            });
        }
    }

    @Deprecated
    public void onDepartmentClick() {
        if (!KeyBoardUtils.isFastDoubleClick()) {
            docRepository.getAuditWait(3).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                @Override
                public void onErrorCompleted() {
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (!aBoolean) {
                        Intent intent = new Intent(NewDocInfoActivity.this, DepartmentChooseActivity.class);
                        intent.putExtra("req_base_config", DepartmentPickConfigFactory.createBaseConfig(String.valueOf(Contants.docInfo.firstDepartmentId), String.valueOf(Contants.docInfo.secondDepartmentId)));
                        startActivityForResult(intent, new ResultHandler() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    DepartmentHitDTOEntity level1 = (DepartmentHitDTOEntity) data.getSerializableExtra("picked_level_1");
                                    DepartmentHitDTOEntity level2 = (DepartmentHitDTOEntity) data.getSerializableExtra("picked_level_2");

                                    UpdateDocDepRequest request = new UpdateDocDepRequest();
                                    // Both levels are filled from the picked entities'
                                    // thirdDepartId and thirdDepartName fields, so the result must
                                    // carry both picked_level extras.
                                    request.firstDepartmentId = level1.thirdDepartId;
                                    request.firstDepartmentName = level1.thirdDepartName;
                                    request.secondDepartmentId = level2.thirdDepartId;
                                    request.secondDepartmentName = level2.thirdDepartName;

                                    NewDocInfoActivity.this.createLoadingDialog();
                                    docRepository.updateWithAudit(request).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                                        @Override
                                        public void onErrorCompleted() {
                                            if (loadingDialog != null) {
                                                loadingDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            if (loadingDialog != null) {
                                                loadingDialog.dismiss();
                                            }
                                            if (aBoolean) {
                                                ToastUtils.show(NewDocInfoActivity.this, "该信息修改成功，已提交审核");
                                            }
                                        }

                                        @Override
                                        public void onErrorHandled(String errorCode) {
                                            super.onErrorHandled(errorCode);
                                            switch (ErrrorCodeHelper.convertCodeEnum(errorCode)) {
                                                case DOC_UPDATE_NOTHING_AUDIT:
                                                    ToastUtils.show(NewDocInfoActivity.this, "信息未修改");
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        ToastUtils.show(NewDocInfoActivity.this, "该信息正在审核，暂不可编辑");
                    }
                }
            });
        }
    }

    @Deprecated
    public void onTitleClick() {
        if (!KeyBoardUtils.isFastDoubleClick()) {
            docRepository.getAuditWait(2).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                @Override
                public void onErrorCompleted() {
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (!aBoolean) {
                        if (zhichenBottom == null) {
                            // showLoading and dismissLoading cover only the title fetch; they are
                            // separate from loadingDialog, which is used for submits.
                            showLoading("获取职称中...");
                            commonRepository.queryDoctorTitleDTO().subscribe(new DefaultErrorHandlerSubscriber<List<DoctorTitleEntity>>() {
                                @Override
                                public void onErrorCompleted() {
                                    ToastUtils.show(NewDocInfoActivity.this, "获取职称信息失败");
                                    dismissLoading();
                                }

                                @Override
                                public void onNext(List<DoctorTitleEntity> doctorTitleEntities) {
                                    dismissLoading();

                                    // Built only after a successful fetch, so a failed fetch
                                    // leaves zhichenBottom null and the next click retries the
                                    // query.
                                    zhichenBottom = new BottomSheetDialogFragment();

                                    // Cleared first so repeated fetches do not append duplicate
                                    // choices.
                                    sZhichenChoices.clear();
                                    for (DoctorTitleEntity entity : doctorTitleEntities) {
                                        sZhichenChoices.add(new Choice(entity.id, entity.name));
                                    }
                                    zhichenBottom.setInput(new UniversalPickerDialog.Input(0, sZhichenChoices), new BottomSheetDialogFragment.OnSelectListener() {
                                        @Override
                                        public void onSelect(Object text) {
                                            // The picker hands back the selected Choice; its id
                                            // and content become the new title id and name.
                                            Choice c = (Choice) text;
                                            long titleId = c.id;
                                            String titleName = c.content;

                                            UpdateDocTitRequest request = new UpdateDocTitRequest();
                                            request.titleId = titleId;
                                            request.titleName = titleName;
                                            NewDocInfoActivity.this.createLoadingDialog();
                                            docRepository.updateWithAudit(request).subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                                                @Override
                                                public void onErrorCompleted() {
                                                    if (loadingDialog != null) {
                                                        loadingDialog.dismiss();
                                                    }
                                                }

                                                @Override
                                                public void onNext(Boolean aBoolean) {
                                                    if (loadingDialog != null) {
                                                        loadingDialog.dismiss();
                                                    }
                                                    if (aBoolean) {
                                                        ToastUtils.show(NewDocInfoActivity.this, "该信息修改成功，已提交审核");
                                                    }
                                                }

                                                @Override
                                                public void onErrorHandled(String errorCode) {
                                                    super.onErrorHandled(errorCode);
                                                    switch (ErrrorCodeHelper.convertCodeEnum(errorCode)) {
                                                        case DOC_UPDATE_NOTHING_AUDIT:
                                                            ToastUtils.show(NewDocInfoActivity.this, "信息未修改");
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                            });
                                        }
                                    });

                                    // The isVisible check stops a second show call while the sheet
                                    // is already on screen.
                                    if (!zhichenBottom.isVisible()) {
                                        zhichenBottom.show(getFragmentManager(), "zhicheng");
                                    }
                                }
                            });
                        } else {
                            if (!zhichenBottom.isVisible()) {
                                zhichenBottom.show(getFragmentManager(), "zhicheng");
                            }
                        }

                    } else {
                        ToastUtils.show(NewDocInfoActivity.this, "该信息正在审核，暂不可编辑");
                    }
                }
            });

        }
    }

    /**
     * Builds the indeterminate submit dialog on first use and reuses it for every later update;
     * each call shows it.
     */
    private void createLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .progress(true, 100)
                    .content("提交中...")
                    .build();
        }
        loadingDialog.show();
    }
}
