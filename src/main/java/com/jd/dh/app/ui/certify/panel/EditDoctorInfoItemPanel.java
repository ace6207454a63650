/*
 * Reuses the picture step's grid, upload and check-button logic, but replaces what is sent. The
 * constructor's inject override also fills DocRepository, and setRequestType must be called to
 * choose the item. A tap leads through one picker to picked, which stores a request of the item's
 * kind and refreshes the button. isFilled and isE require that request, and they require pictures
 * only for the licence. getStep2O uploads pictures only when the request is a licence request.
 */
package com.jd.dh.app.ui.certify.panel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;

import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.DocRepository;
import com.jd.dh.app.api.common.DepartmentHitDTOEntity;
import com.jd.dh.app.api.common.HospitalEntity;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.api.mine.UpdateDocDepRequest;
import com.jd.dh.app.api.mine.UpdateDocHosRequest;
import com.jd.dh.app.api.mine.UpdateDocInfoRequest;
import com.jd.dh.app.api.mine.UpdateDocLicenseRequest;
import com.jd.dh.app.api.mine.UpdateDocTitRequest;
import com.jd.dh.app.config.Contants;
import com.jd.dh.app.internal.di.components.ControllerComponent;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.choice.Choice;
import com.jd.dh.app.widgets.picker.BottomSheetDialogFragment;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;

import static com.jd.dh.app.ui.mine.activity.NewDocInfoActivity.REQUEST_CODE_DEPARTMENT;
import static com.jd.dh.app.ui.mine.activity.NewDocInfoActivity.REQUEST_CODE_HOSPITAL;
import static com.jd.dh.app.ui.mine.activity.NewDocInfoActivity.REQUEST_CODE_LICENSE;
import static com.jd.dh.app.ui.mine.activity.NewDocInfoActivity.REQUEST_CODE_TITLE;

/**
 * One profile item to change for audit, chosen by the request type (NewDocInfoActivity's
 * REQUEST_CODE_*): the hospital (searched), the department (two levels), the title (picked) or
 * the practice licence date, which also needs the licence pictures. Tapping the item picks the
 * new value; getStep2O sends it with DocRepository.updateWithAudit.
 */
public class EditDoctorInfoItemPanel extends CertifyStep2Panel {

    /**
     * The item row, its label, and its current or newly picked value.
     */
    @BindView(R.id.mine_doc_info_item_view)
    View itemView;
    @BindView(R.id.mine_doc_info_item_label)
    TextView itemLabel;
    @BindView(R.id.mine_doc_info_item_tv)
    TextView itemTv;

    @Inject
    DocRepository docRepository;

    /**
     * Holds one of NewDocInfoActivity's REQUEST_CODE_* values; any other value leaves the label
     * unchanged and makes taps do nothing.
     */
    private int requestType;
    /**
     * Null until a value is picked; each later pick replaces it.
     */
    private UpdateDocInfoRequest request;

    public EditDoctorInfoItemPanel(Activity activity) {
        super(activity);
    }

    @Override
    protected void inject(ControllerComponent component) {
        // Injecting under this subclass's type fills docRepository as well as the inherited
        // repositories.
        component.inject(this);
    }

    public void setTipTextView(TextView tipTextView) {
        // Only the tip text is set; the view itself is not kept.
        tipTextView.setText(R.string.certify_edit_item_tip);
    }

    /**
     * Shows the item of requestType with its current text; the pictures only for the licence.
     */
    public void setRequestType(int requestType, String itemText) {
        this.requestType = requestType;
        switch (requestType) {
            case REQUEST_CODE_HOSPITAL:
                itemLabel.setText(R.string.certify_label_hospital);
                break;
            case REQUEST_CODE_DEPARTMENT:
                itemLabel.setText(R.string.certify_label_department);
                break;
            case REQUEST_CODE_TITLE:
                itemLabel.setText(R.string.certify_label_title);
                break;
            case REQUEST_CODE_LICENSE:
                itemLabel.setText(R.string.certify_label_practice_time);
                break;
            default:
                break;
        }
        // itemText is shown as given until a pick replaces it. getItemText returns whatever the
        // row shows.
        itemTv.setText(itemText);
        // For items other than the licence, the picture views are hidden and isFilled and isE
        // ignore the picture count.
        int imgsVisibility = requestType == REQUEST_CODE_LICENSE ? View.VISIBLE : View.GONE;
        detail_img_view_title.setVisibility(imgsVisibility);
        numTv.setVisibility(imgsVisibility);
        zhiyeImgContainer.setVisibility(imgsVisibility);
    }

    @Override
    protected int imgsTitleRes() {
        // This heading is seen only for the licence item, since the picture views are hidden
        // otherwise.
        return R.string.certify_license_imgs_title;
    }

    /**
     * Picks the new value of the item.
     */
    void onHospitalClick() {
        switch (requestType) {
            case REQUEST_CODE_HOSPITAL:
                CertifyStep1Panel.pickHospital(activity, new Action1<HospitalEntity>() {
                    @Override
                    public void call(HospitalEntity hospital) {
                        UpdateDocHosRequest hosRequest = new UpdateDocHosRequest();
                        // The hospital id is sent as its decimal string, so id 123 is sent as
                        // "123".
                        hosRequest.hospitalId = String.valueOf(hospital.id);
                        hosRequest.hospitalName = hospital.name;
                        picked(hosRequest, hospital.name);
                    }
                });
                break;
            case REQUEST_CODE_DEPARTMENT:
                // The cached profile's department ids preselect the picker; with no cached profile
                // both are 0.
                DocInfoEntity docInfo = Contants.docInfo;
                CertifyStep1Panel.pickDepartment(activity, docInfo == null ? 0 : docInfo.firstDepartmentId,
                        docInfo == null ? 0 : docInfo.secondDepartmentId,
                        new Action2<DepartmentHitDTOEntity, DepartmentHitDTOEntity>() {
                            @Override
                            public void call(DepartmentHitDTOEntity level1, DepartmentHitDTOEntity level2) {
                                UpdateDocDepRequest depRequest = new UpdateDocDepRequest();
                                // Both levels are filled from the selected entries' thirdDepart
                                // fields, and the second level's name is what the row shows.
                                depRequest.firstDepartmentId = level1.thirdDepartId;
                                depRequest.firstDepartmentName = level1.thirdDepartName;
                                depRequest.secondDepartmentId = level2.thirdDepartId;
                                depRequest.secondDepartmentName = level2.thirdDepartName;
                                picked(depRequest, level2.thirdDepartName);
                            }
                        });
                break;
            case REQUEST_CODE_TITLE:
                pickTitle();
                break;
            case REQUEST_CODE_LICENSE:
                pickPracticeTime();
                break;
            default:
                break;
        }
    }

    @Override
    boolean isFilled() {
        // Example: a hospital pick with no pictures enables the button, but a licence date with
        // zero pictures does not.
        return request != null && (requestType != REQUEST_CODE_LICENSE || super.isFilled());
    }

    @Override
    public boolean isE() {
        if (request == null) {
            // The prompt names the item by its label text, for example the hospital label when
            // picking a hospital.
            ToastUtils.show(activity, "请选择新的" + itemLabel.getText());
            return false;
        }
        // For the licence, the parent's check adds the missing-picture toast.
        return requestType != REQUEST_CODE_LICENSE || super.isE();
    }

    /**
     * Sends the picked value for audit (the licence with its uploaded pictures); emits whether
     * the server took it.
     */
    @Override
    public Observable<Boolean> getStep2O() {
        // A licence request is recognised by its type and needs its pictures uploaded first; every
        // other request is sent as it is.
        if (request instanceof UpdateDocLicenseRequest) {
            final UpdateDocLicenseRequest licenseRequest = (UpdateDocLicenseRequest) request;
            return uploadImgs().flatMap(new Func1<String, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(String imgs) {
                    // The joined picture string is stored on the picked request before that
                    // request is sent.
                    licenseRequest.practiceImgUrl = imgs;
                    return docRepository.updateWithAudit(licenseRequest);
                }
            });
        }
        // With no pick, request is null here; post calls isE first, which stops that case.
        return docRepository.updateWithAudit(request);
    }

    public String getItemText() {
        return itemTv.getText().toString();
    }

    private void picked(UpdateDocInfoRequest request, String itemText) {
        // request is stored before refreshCheckBtn so that isFilled sees the new pick.
        this.request = request;
        itemTv.setText(itemText);
        refreshCheckBtn();
    }

    private void pickTitle() {
        // The title list is fetched on each tap; on error a toast is shown and nothing changes.
        activity.managerSubscription(CertifyStep1Panel.queryTitleChoices(commonRepository)
                .subscribe(new DefaultErrorHandlerSubscriber<ArrayList<Choice>>() {
                    @Override
                    public void onNext(ArrayList<Choice> choices) {
                        CertifyStep1Panel.showTitlePicker(activity, choices, new BottomSheetDialogFragment.OnSelectListener() {
                            @Override
                            public void onSelect(Object selected) {
                                // The picker returns an Object; the cast relies on it being one of
                                // the choices passed in.
                                Choice choice = (Choice) selected;
                                UpdateDocTitRequest titRequest = new UpdateDocTitRequest();
                                titRequest.titleId = choice.id;
                                titRequest.titleName = choice.content;
                                picked(titRequest, choice.content);
                            }
                        });
                    }

                    @Override
                    public void onErrorCompleted() {
                        ToastUtils.show(activity, "获取职称信息失败");
                    }
                }));
    }

    private void pickPracticeTime() {
        // The dialog opens on today's date.
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                UpdateDocLicenseRequest licenseRequest = new UpdateDocLicenseRequest();
                // DatePicker months start at 0, hence month + 1: month 2 with day 5 is written as
                // 03-05 after the four-digit year. Locale.CHINA fixes the formatting locale.
                licenseRequest.practiceTime = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                picked(licenseRequest, licenseRequest.practiceTime);
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }
}
