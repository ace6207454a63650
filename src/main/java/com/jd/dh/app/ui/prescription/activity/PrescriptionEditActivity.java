/*
 * Lets a doctor fill in a prescription's diagnosis, drug list and remarks, then open a preview of
 * it. A new prescription is first created on the server, then its detail and drug page are loaded
 * together; a reopened one is rebuilt from a single server response. Both paths end in
 * renderViews, which fills the draft fields, the patient header and the drug rows. The preview
 * button is enabled only while diagEtE and rpContainerE are both true. The draft's selected drug
 * id list is kept in the same order as the drug rows, so a drug's position in one is its row index
 * in the other.
 */
package com.jd.dh.app.ui.prescription.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jd.dh.app.Bean.Patient;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.RxRepository;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.prescription.RpEntity;
import com.jd.dh.app.api.prescription.RxDetailEntity;
import com.jd.dh.app.api.prescription.RxDraftEntity;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.data.DoctorInfoManager;
import com.jd.dh.app.data.InquiryConstants;
import com.jd.dh.app.data.cache.RxDraftCache;
import com.jd.dh.app.dialog.MdDialogUtils;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.view.RpItemCustomRelativeLayout;
import com.jd.dh.app.utils.Logger;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.JDLiteTipsView;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 处方笺开具界面
 */
public class PrescriptionEditActivity extends BaseWhiteToolbarActivity {
    public static final String REQ_PARAM_RX_ID = "param_rxId";
    public static final String REQ_PARAM_PATIENT = "param_patient";
    public static final String REQ_PARAM_DIAG_ID = "param_diagId";
    public static final String REQ_PARAM_RX_HAS_DIAG = "param_rx_has_diag";
    public static final String REQ_PARAM_RX_TYPE = "param_rx_type";
    /**
     * Chooses the branch in initData; when the extra is absent it reads as false, so the
     * new-prescription path runs.
     */
    public static final String REQ_PARAM_REOPEN = "param_reopen";
    /**
     * 添加药品
     */
    public static final int REQUEST_CODE_PRESCRIPTION_ADD_RP_ITEM = 1;
    /**
     * 预览处方笺
     */
    public static final int REQUEST_CODE_PRESCRIPTION_DETAIL_PRE_VIEW = 2;
    /**
     * Request code used by both gotoEditPrescription overloads, so the result reaches the caller;
     * this activity's own onActivityResult does not handle it.
     */
    public static final int REQUEST_CODE_PRESCRIPTION_DETAIL = 3;
    @Inject
    RxRepository rxRepository;
    /**
     * 顶部病人信息-姓名
     */
    @BindView(R.id.prescription_detail_top_name)
    TextView topName;
    /**
     * 顶部病人信息-年龄及性别
     */
    @BindView(R.id.prescription_detail_top_name_sex_age)
    TextView topSexAge;
    /**
     * 顶部病人信息-科室
     */
    @BindView(R.id.prescription_detail_top_type)
    TextView topDepartment;
    /**
     * 顶部 JD+ 提示
     */
    @BindView(R.id.jdlt_top_tip)
    JDLiteTipsView topTipView;
    /**
     * 诊断
     */
    @BindView(R.id.presciption_detail_diag)
    EditText diagEt;
    /**
     * 药品 - 表头
     */
    @BindView(R.id.presciption_detail_post_header)
    View postHeader;
    /**
     * 药品 - 容器
     */
    @BindView(R.id.prescription_detail_rp_container)
    LinearLayout rpContainer;
    /**
     * 表头下缘线 与说明相隔的
     */
    @BindView(R.id.prescription_detail_shuoming_line)
    View remarkLine;
    /**
     * 补充说明 标题
     */
    @BindView(R.id.prescription_detail_shuoming_tips)
    TextView remarkTv;
    /**
     * 补充说明
     */
    @BindView(R.id.prescription_detail_remark_et)
    EditText remarkEt;
    /**
     * 预览处方笺
     */
    @BindView(R.id.presciption_detail_bottom_post_btn)
    Button postBtn;
    /**
     * Upper bound on drug rows; replaced by drugLimit whenever a server response carries one.
     * While there are fewer rows than this, an empty add row follows them.
     */
    private int maxDrugsCount = 5;// 此值从处方笺接口获取
    private String trackPageName = "处方页-未知";

    /**
     * Set from the intent on the new path, or built from the server response on the reopen path,
     * so it stays null until that response arrives.
     */
    private Patient patient;
    /**
     * 处方数据离线草稿
     */
    private RxDraftCache rxDraftCache;

    /**
     * 处方详情草稿
     */
    private RxDraftEntity rxDraft;
    /**
     * True only when the drug list is non-empty and every drug passes
     * RpItemCustomRelativeLayout.isComplete; set in initRpContainer and deleteRpItem.
     */
    boolean rpContainerE;
    /**
     * True when the diagnosis box holds at least one character; the text watcher sets it.
     */
    boolean diagEtE;

    /**
     * 1：自带诊断
     */
    private int rxHasDiag;
    /**
     * 处方类型
     */
    private int rxType;
    /**
     * 删除药品确认 dialog
     */
    MaterialDialog delDialog;


    /**
     * Called after either flag changes, so the button follows the current pair of flags.
     */
    private void checkPostBtnE() {
        if (diagEtE && rpContainerE) {
            postBtn.setEnabled(true);
        } else {
            postBtn.setEnabled(false);
        }
    }

    /**
     * 重新开具 的进入入口
     */
    public static void gotoReopenPrescription(Context context, long rxId) {
        // Passes only the id and the reopen flag, with no patient; it uses startActivity, so no
        // result goes back to the caller.
        Intent intent = new Intent(context, PrescriptionEditActivity.class);
        Bundle b = new Bundle();
        b.putLong(REQ_PARAM_RX_ID, rxId);
        b.putBoolean(REQ_PARAM_REOPEN, true);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    /**
     * 从 Activity 进入新开处方
     */
    public static void gotoEditPrescription(Activity activity, Patient patient, long diagId, int rxHasDiag) {
        // No rxType is put here, so initData reads 0 for it.
        Intent intent = new Intent(activity, PrescriptionEditActivity.class);
        Bundle b = new Bundle();
        b.putSerializable(REQ_PARAM_PATIENT, patient);
        b.putLong(REQ_PARAM_DIAG_ID, diagId);
        b.putInt(REQ_PARAM_RX_HAS_DIAG, rxHasDiag);
        b.putBoolean(REQ_PARAM_REOPEN, false);
        intent.putExtras(b);
        activity.startActivityForResult(intent, REQUEST_CODE_PRESCRIPTION_DETAIL);
    }

    /**
     * 从 Fragment 进入新开处方
     */
    public static void gotoEditPrescription(Fragment fragment, Patient patient, long diagId, int rxHasDiag, int rxType) {
        // The result comes back to the fragment, not to its host activity.
        Intent intent = new Intent(fragment.getContext(), PrescriptionEditActivity.class);
        Bundle b = new Bundle();
        b.putSerializable(REQ_PARAM_PATIENT, patient);
        b.putLong(REQ_PARAM_DIAG_ID, diagId);
        b.putInt(REQ_PARAM_RX_HAS_DIAG, rxHasDiag);
        b.putBoolean(REQ_PARAM_REOPEN, false);
        b.putInt(REQ_PARAM_RX_TYPE, rxType);
        intent.putExtras(b);
        fragment.startActivityForResult(intent, REQUEST_CODE_PRESCRIPTION_DETAIL);
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Created before initData, because the new path calls cleanRxDraft on it right away.
        rxDraftCache = new RxDraftCache(this);

        // Views must be bound and rxRepository injected before initData, which touches remarkTv
        // and starts repository calls, and before initView, which uses the bound views.
        ButterKnife.bind(this);
        DoctorHelperApplication.getApplicationComponent()
                .newControllerComponent(new ControllerModule())
                .inject(this);

        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            boolean isReopen = intent.getBooleanExtra(REQ_PARAM_REOPEN, false);
            rxHasDiag = intent.getIntExtra(REQ_PARAM_RX_HAS_DIAG, 0);
            rxType = intent.getIntExtra(REQ_PARAM_RX_TYPE, 0);
            if (isReopen) {// 重新开具逻辑
                // With the -1 default, reopenPrescription shows a toast and loads nothing.
                long rxId = intent.getLongExtra(REQ_PARAM_RX_ID, -1);
                reopenPrescription(rxId);// 病人数据也随后初始化

            } else {// 新开逻辑
                // The patient extra is required on this path, since patient.id is read on the next
                // line.
                patient = (Patient) intent.getSerializableExtra(REQ_PARAM_PATIENT);
                // Drops any stored draft for this patient so the new prescription starts empty.
                rxDraftCache.cleanRxDraft(patient.id);
                long diagId = intent.getLongExtra(REQ_PARAM_DIAG_ID, -1);
                // The draft is built locally; its rxId is filled in only after createRx returns an
                // id.
                rxDraft = new RxDraftEntity();
                rxDraft.patient = patient;
                rxDraft.diagId = diagId;
                rxDraft.rxHasDiag = rxHasDiag;
                createRxAndGetRxCorrelationInf();// 病人数据靠后端返回的病人基本信息初始化
            }
        }

        toolbar.setTitle("处方详情");
        remarkTv.setText("补充说明");

    }

    private void initView() {
        // Skipped whenever the reopen response has not arrived yet; renderViews fills the header
        // later. The department falls back to "其他" when no doctor info is cached.
        if (patient != null) {
            String departName = (Contants.docInfo != null ? Contants.docInfo.firstDepartmentName : "其他");
            updateTopPatientView(patient.name, patient.gender, patient.getAgeString(), departName);
        }

        diagEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace counts here, although onPostClick trims the text before use.
                diagEtE = s.length() >= 1;
                checkPostBtnE();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 预览处方笺
     */
    @OnClick(R.id.presciption_detail_bottom_post_btn)
    void onPostClick() {
        // Both values are trimmed before they go into the draft and the preview parameters.
        String diagStr = diagEt.getText().toString().trim();
        String remarkStr = remarkEt.getText().toString().trim();

        // Uses rpContainerE, so an empty list or any incomplete drug stops the preview.
        if (!validateDrugsComplete()) {// 完整性校验
            ToastUtils.show(getApplicationContext(), R.string.app_alert_drug_no_complete);
            return;
        }
        // When any drug row is flagged rxOpinion, a remark is required;
        // showRpRemarksByDefaultOpinion normally pre-fills one, so this fires only after the
        // doctor clears it.
        if (hasRxOverdoseInRx() && TextUtils.isEmpty(remarkStr)) {
            ToastUtils.show(getApplicationContext(), R.string.rp_prescription_detail_tip_rp_overdose);
            return;
        }

        rxDraft.diagnosis = diagStr;
        rxDraft.remarks = remarkStr;
        // byDiag is true only when rxHasDiag is 1; patient name and sex come from the patient
        // field, which must be non-null by this point.
        RxDetailEntity params = new RxDetailEntity();
        params.rxId = rxDraft.rxId;
        params.diagId = rxDraft.diagId;
        params.isPreview = true;
        params.byDiag = rxHasDiag == 1;

        params.patientName = patient.name;
        params.patientSex = patient.gender;
        params.diagnosisName = diagStr;
        params.rxRemarks = remarkStr;

        if (rxDraft.patient != null) {
            params.patientId = rxDraft.patient.id;
        }
        // A RESULT_OK reply under this request code makes onActivityResult close this screen with
        // RESULT_OK.
        Navigater.previewPrescriptionForResult(this, params, REQUEST_CODE_PRESCRIPTION_DETAIL_PRE_VIEW, "prescriptionPreview");
    }

    /**
     * 创建处方的时候 获取 药品、诊断
     */
    private void createRxAndGetRxCorrelationInf() {
        if (patient == null) {
            return;
        }
        // Asks the server to create the prescription. Drugs and diagnosis are loaded only when the
        // returned id is positive; otherwise the container stays empty and posting stays disabled.
        Subscription sp = rxRepository.createRx(rxHasDiag, rxDraft.diagId, rxDraft.patient.id, rxType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorHandlerSubscriber<Long>() {
                    @Override
                    public void onErrorCompleted() {

                    }

                    @Override
                    public void onNext(Long rxId) {
                        if (rxId > 0) {
                            rxDraft.rxId = rxId;
                            getRxCorrelationInf(rxId);
                        }
                    }
                });
        managerSubscription(sp);
    }

    /**
     * 获取 药品、诊断
     */
    private void getRxCorrelationInf(Long rxId) {
        if (rxId == null) {
            return;
        }

        // zip waits for one emission from each source, then attaches the drug page to the detail
        // entity as rxItemDTOS, so renderViews gets a single object.
        Subscription subscription = Observable
                .zip(
                        rxRepository.getRx(rxId),
                        rxRepository.getRpPage(rxId),
                        new Func2<RxDetailEntity, List<RpEntity>, RxDetailEntity>() {
                            @Override
                            public RxDetailEntity call(RxDetailEntity rxDetailEntity, List<RpEntity> rpEntities) {
                                rxDetailEntity.rxItemDTOS = rpEntities;
                                return rxDetailEntity;
                            }
                        }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultErrorHandlerSubscriber<RxDetailEntity>() {
                    @Override
                    public void onErrorCompleted() {
                        ToastUtils.show(getApplicationContext(), "数据解析异常");
                        Logger.d(TAG, "ErrorCompleted");
                    }

                    @Override
                    public void onNext(RxDetailEntity rxDetailEntity) {
                        // The limit must be set before renderViews, since initRpContainer compares
                        // the row count with maxDrugsCount.
                        if (rxDetailEntity != null && rxDetailEntity.drugLimit != null) {
                            maxDrugsCount = rxDetailEntity.drugLimit;
                        }
                        renderViews(rxDetailEntity);
                    }
                });
        managerSubscription(subscription);
    }

    /**
     * 初始化底部 药品容器 ，设置补充说明
     */
    private void renderViews(RxDetailEntity rxEntity) {
        // updateDraftView fills only boxes that are still empty.
        if (rxEntity != null) {
            updateDraftView(rxEntity.diagnosisName, rxEntity.rxRemarks);
            updateTopPatientView(rxEntity.patientName, rxEntity.patientSex, rxEntity.getAgeString(), rxEntity.departmentName);
        }
        // A null or empty drug list becomes an empty list, so initRpContainer shows only the add
        // row.
        if (rxEntity != null && (rxEntity.rxItemDTOS != null && rxEntity.rxItemDTOS.size() > 0)) {
            List<RpEntity> list = rxEntity.rxItemDTOS;
            initRpContainer(list);
        } else {
            List<RpEntity> list = new ArrayList<>();
            initRpContainer(list);
        }
    }

    /**
     * 重新开具：按已有处方重建草稿和病人信息
     */
    private void reopenPrescription(long rxId) {
        if (rxId != -1) {
            // Rebuilds the draft, the patient and the drug id list from the response of
            // againCreateRxResponse, then renders it.
            managerSubscription(rxRepository.againCreateRxResponse(rxId)
                    .subscribe(new DefaultErrorHandlerSubscriber<RxDetailEntity>() {
                        @Override
                        public void onErrorCompleted() {

                        }

                        @Override
                        public void onNext(RxDetailEntity rxEntity) {
                            // Must come before renderViews for the same reason as in
                            // getRxCorrelationInf.
                            if (rxEntity.drugLimit != null) {
                                maxDrugsCount = rxEntity.drugLimit;
                            }
                            rxDraft = new RxDraftEntity();
                            patient = new Patient();
                            patient.id = rxEntity.patientId;
                            // patientAge must be a decimal integer string; Integer.parseInt throws
                            // NumberFormatException otherwise.
                            patient.age = Integer.parseInt(rxEntity.patientAge);
                            patient.ageString = rxEntity.ageString;
                            patient.pin = rxEntity.patientPin;
                            patient.gender = rxEntity.patientSex;
                            patient.name = rxEntity.patientName;
                            rxDraft.patient = patient;
                            rxDraft.rxId = rxEntity.rxId;
                            rxDraft.diagId = rxEntity.diagId;
                            // Overwrites the intent value with the server's, which then decides
                            // byDiag in onPostClick.
                            rxHasDiag = rxEntity.rxHasDiag;
                            rxDraft.rxHasDiag = rxHasDiag;
                            rxDraft.diagnosis = rxEntity.diagnosisName;
                            rxDraft.remarks = rxEntity.rxRemarks;

                            rxDraft.selectMedicineIdList = new ArrayList<>();
                            // A null rxItemDTOS leaves this list empty. renderViews later clears and
                            // rebuilds this id list from the same items.
                            if (rxEntity.rxItemDTOS != null) {
                                for (RpEntity item : rxEntity.rxItemDTOS) {
                                    rxDraft.selectMedicineIdList.add(item.drugId);
                                }
                            }
                            // Because rxDraft.diagnosis and remarks were just set, updateDraftView
                            // prefers them over the entity's fields; here both hold the same
                            // values.
                            renderViews(rxEntity);
                        }
                    }));
        } else {
            ToastUtils.show(this, "非法的");
        }
    }

    /**
     * 初始化底部 药品容器
     */
    private void initRpContainer(List<RpEntity> rps) {
        // The whole row set is rebuilt from the given list, including the trailing add row.
        rpContainer.removeAllViews();
        // rpContainerE is set twice: here by non-emptiness, before the button refresh, and below
        // by completeness, which onPostClick checks through validateDrugsComplete.
        rpContainerE = rps.size() > 0;
        checkPostBtnE();
        if (rxDraft != null) {
            // The id list is emptied so addMedicine below rebuilds it in row order; deleteRpItem
            // relies on row index i matching list index i.
            rxDraft.cleanSelectMediaList();
        }

        rpContainerE = isRpComplete(rps);

        boolean isRxOpinion = false;
        for (int i = 0; i < rps.size(); i++) {
            RpEntity rpEntity = rps.get(i);
            long drugId = rpEntity.drugId;
            // rxDraft must be non-null here, as it is dereferenced without a check.
            rxDraft.addMedicine(drugId);
            RpItemCustomRelativeLayout item = new RpItemCustomRelativeLayout(this);
            item.updateView(rpEntity);

            // Becomes true once any row has rxOpinion and then stays true.
            if (!isRxOpinion) {
                isRxOpinion = rpEntity.rxOpinion;
            }

            updateRpView(item, rpEntity);

            rpContainer.addView(item, i);
        }
        showRpRemarksByDefaultOpinion(isRxOpinion);

        // With maxDrugsCount 5, three drugs get an add row at index 3; five drugs get none.
        if (rps.size() < maxDrugsCount) {
            addRpItemEmptyView();
        }
    }

    /**
     * Both the content tap and the edit button open the drug detail under
     * REQUEST_CODE_PRESCRIPTION_ADD_RP_ITEM, and a RESULT_OK there reloads the list.
     */
    private void updateRpView(@NonNull final RpItemCustomRelativeLayout rxItemView, @NonNull final RpEntity entity) {
        rxItemView.setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigater.gotoRpDetailActivityForResult(PrescriptionEditActivity.this, entity, rxDraft.rxId, REQUEST_CODE_PRESCRIPTION_ADD_RP_ITEM);
            }
        });
        rxItemView.setEditItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigater.gotoRpDetailActivityForResult(PrescriptionEditActivity.this, entity, rxDraft.rxId, REQUEST_CODE_PRESCRIPTION_ADD_RP_ITEM);
            }
        });
        rxItemView.setDeleteItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog2EnsureDeleteRp(entity);
            }
        });
    }

    /**
     * 删除药品前的确认弹窗
     *
     * @param entity 药品对象
     */
    private void showDialog2EnsureDeleteRp(@NonNull final RpEntity entity) {
        // The dialog is held in a field so both button handlers can dismiss it; the drug is
        // deleted only after the "删除" button is tapped.
        delDialog = MdDialogUtils.getCustomPnDialog(this, "是否删除该药品", ""
                , "取消", "删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delDialog.dismiss();
                        deleteRp(entity);
                    }
                });
        delDialog.show();
    }

    /**
     * 删除一个 药品
     *
     * @param entity 药品对象
     */
    private void deleteRp(@NonNull final RpEntity entity) {
        // The server deletion runs first; the row is removed locally only when the server returns
        // true.
        managerSubscription(rxRepository.delRp(rxDraft.rxId, entity.drugId)
                .subscribe(new DefaultErrorHandlerSubscriber<Boolean>() {
                    @Override
                    public void onErrorCompleted() {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // 成功删除
                        if (aBoolean) {
                            long drugId = entity.drugId;
                            deleteRpItem(drugId);
                            // Recomputed from the rows that remain, so the remark title and
                            // default text follow the deletion.
                            boolean isRxOpinion = hasRxOverdoseInRx();
                            showRpRemarksByDefaultOpinion(isRxOpinion);
                        }
                    }
                }));
    }


    /**
     * 当前是否包含关于药品超量的说明
     *
     * @param isRxOpinion
     */
    private void showRpRemarksByDefaultOpinion(boolean isRxOpinion) {
        // With overdose, the title becomes required and the default text is filled in only if the
        // box is empty. Without it, the title becomes optional and the box is cleared only when it
        // holds exactly the default text, so the doctor's own text stays.
        String defaultOpinion = getString(R.string.prescription_detail_additional_remarks_overdose_tip);

        boolean isRemarkEditBoxEmpty = remarkEt.getText() == null || TextUtils.isEmpty(remarkEt.getText().toString());
        // 默认提示
        if (isRxOpinion) {
            remarkTv.setText(R.string.prescription_detail_additional_remarks_title_required);
            if (isRemarkEditBoxEmpty) {
                remarkEt.setText(defaultOpinion);
                remarkEt.setSelection(defaultOpinion.length());
            }
        } else {
            remarkTv.setText(R.string.prescription_detail_additional_remarks_title_option);
            if (isRemarkEditBoxEmpty || !remarkEt.getText().toString().equals(defaultOpinion)) {
                // ignore
            } else {
                remarkEt.setText("");
            }
        }
    }

    /**
     * 当前处方是否超量
     */
    private boolean hasRxOverdoseInRx() {
        // Returns on the first row whose entity has rxOpinion; rows with no entity are skipped.
        if (rpContainer == null || rpContainer.getChildCount() <= 0) {
            return false;
        }
        for (int i = 0; i < rpContainer.getChildCount(); i++) {
            View view = rpContainer.getChildAt(i);
            if (view instanceof RpItemCustomRelativeLayout) {
                RpItemCustomRelativeLayout rpEntityView = (RpItemCustomRelativeLayout) view;
                RpEntity rpEntity = rpEntityView.getRpEntity();
                if (rpEntity != null && rpEntity.rxOpinion) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 删除 RpEntity
     */
    private void deleteRpItem(long drugId) {
        if (rxDraft != null) {
            // The position of the first matching id is also the row index, because both were built
            // in the same order in initRpContainer.
            int index = rxDraft.selectMedicineIdList.indexOf(drugId);
            if (index > -1) {
                rxDraft.selectMedicineIdList.remove(index);
                final View item = rpContainer.getChildAt(index);
                rpContainer.removeView(item);

                // Posting follows the drugs left: none, or an incomplete one, blocks it.
                List<RpEntity> left = new ArrayList<>();
                for (int i = 0; i < rpContainer.getChildCount(); i++) {
                    // Every child is cast to RpItemCustomRelativeLayout; rows with no entity, such
                    // as an empty one, are left out of the check.
                    RpEntity rp = ((RpItemCustomRelativeLayout) rpContainer.getChildAt(i)).getRpEntity();
                    if (rp != null) {
                        left.add(rp);
                    }
                }
                rpContainerE = isRpComplete(left);

                // With maxDrugsCount 5: five rows leave no add row; after one is deleted the size
                // is 4, which equals 5 - 1, so an add row is appended. With fewer rows an add row
                // already exists.
                if (rxDraft.selectMedicineIdList.size() == maxDrugsCount - 1) {
                    addRpItemEmptyView();
                }
                checkPostBtnE();
            }
        }
    }

    /**
     * 添加药品 Item
     */
    private void addRpItemEmptyView() {
        // Appended after the drug rows. Tapping it opens the drug search with the current
        // diagnosis, the doctor's title id and the ids already chosen.
        final RpItemCustomRelativeLayout item = new RpItemCustomRelativeLayout(this);
        rpContainer.addView(item);
        item.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigater.searchRp(PrescriptionEditActivity.this, rxDraft.rxId, getDiagnosisName(), getDoctorTitleId(), rxDraft.selectMedicineIdList);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved drug from the detail screen triggers a reload of the drug page from the server.
        if (requestCode == REQUEST_CODE_PRESCRIPTION_ADD_RP_ITEM && resultCode == RESULT_OK) {
            refreshRpData();

        } else if (requestCode == REQUEST_CODE_PRESCRIPTION_DETAIL_PRE_VIEW && resultCode == RESULT_OK) {
            // 预览页返回成功，回传结果并关闭当前界面
            setResult(RESULT_OK);
            finish();
        }
    }

    private void refreshRpData() {
        // Rebuilds the rows from the fresh page; maxDrugsCount keeps its earlier value.
        managerSubscription(rxRepository.getRpPage(rxDraft.rxId)
                .subscribe(new DefaultErrorHandlerSubscriber<List<RpEntity>>() {
                    @Override
                    public void onErrorCompleted() {

                    }

                    @Override
                    public void onNext(List<RpEntity> rpEntities) {
                        initRpContainer(rpEntities);
                    }
                }));
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.title_prescription_detail;
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_prescription_detail;
    }

    @Override
    protected boolean isTrackHandled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    // - 初始化部分 -

    private void updateDraftView(String diagnosisStr, String remarkStr) {
        getResources().getDisplayMetrics();

        // Each box is filled only when empty, so text the doctor typed is never overwritten; a
        // non-empty draft value wins over the server value.
        if (TextUtils.isEmpty(diagEt.getText().toString().trim())) {
            if (TextUtils.isEmpty(rxDraft.diagnosis)) {
                diagEt.setText(diagnosisStr);
            } else {
                diagEt.setText(rxDraft.diagnosis);
            }
        }

        if (TextUtils.isEmpty(remarkEt.getText().toString().trim())) {
            if (TextUtils.isEmpty(rxDraft.remarks)) {
                remarkEt.setText(remarkStr);
            } else {
                remarkEt.setText(rxDraft.remarks);
            }
        }

    }

    /**
     * @param patientName          姓名
     * @param patientSex           性别
     * @param departmentPatientStr 年龄
     * @param departmentName       部门
     */
    private void updateTopPatientView(String patientName, int patientSex, String departmentPatientStr, String departmentName) {
        if (!TextUtils.isEmpty(patientName)) {
            topName.setText(patientName);
        }

        // Only 1 and 2 are taken from the argument; any other value falls back to
        // rxDraft.patient.gender, which needs rxDraft and its patient to be set.
        if (patientSex == 1 || patientSex == 2) {
            topSexAge.setText(String.format(Locale.CHINA, "%s %s", InquiryConstants.getGenderString(this, patientSex), TextUtils.isEmpty(departmentPatientStr) ? "-" : departmentPatientStr));
        } else {
            topSexAge.setText(String.format(Locale.CHINA, "%s %s", InquiryConstants.getGenderString(this, rxDraft.patient.gender), TextUtils.isEmpty(departmentPatientStr) ? "-" : departmentPatientStr));
        }


        if (!TextUtils.isEmpty(departmentName)) {
            topDepartment.setText(departmentName);
        }
    }

    // - 校验部分 -

    /**
     * 完整性校验，所有 药品完整
     */
    private boolean validateDrugsComplete() {
        // Reads the flag kept by initRpContainer and deleteRpItem instead of scanning the rows
        // again.
        return rpContainerE;
    }

    /**
     * @param rps 全部药品
     * @return 所有药品完整
     */
    private boolean isRpComplete(List<RpEntity> rps) {
        // An empty or null list is incomplete. Otherwise the loop stops at the first incomplete
        // drug: for [complete, incomplete, complete] it returns false after the second.
        boolean isComplete = true;
        if (rps == null || rps.size() == 0) {
            isComplete = false;
        } else {
            for (RpEntity rpEntity : rps) {
                isComplete = RpItemCustomRelativeLayout.isComplete(rpEntity);
                if (!isComplete) {
                    break;
                }
            }
        }

        return isComplete;
    }


    // - 常用转换部分 -

    /**
     * @return 获取当前诊断名称
     */
    private String getDiagnosisName() {
        // Returns an empty string when the box has no text object, otherwise the trimmed
        // diagnosis.
        return diagEt.getText() != null ? diagEt.getText().toString().trim() : "";
    }

    /**
     * 获取职称
     */
    private long getDoctorTitleId() {
        // Uses the cached doctor info when present, otherwise loads it by the login pin and caches
        // it in Contants.docInfo; returns -1 when none is available.
        DocInfoEntity docInfoEntity = Contants.docInfo;
        if (docInfoEntity == null) {
            docInfoEntity = DoctorInfoManager.getInstance().getDoctorInfo(this, ClientUtils.getWJLoginHelper().getPin());
            Contants.docInfo = docInfoEntity;
        }
        return docInfoEntity == null ? -1 : docInfoEntity.titleId;
    }
}
