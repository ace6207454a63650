/*
 * Collects and saves the first certification step. The name is typed by the user. Hospital,
 * department and title are chosen in another screen or a picker and written into the shared step1
 * entity, which also keeps their ids, while the three text views only display the names. Every
 * change calls refreshCheckBtn, which enables the check button exactly when missingField finds
 * nothing, and verify applies the same test with a toast. getStep1O copies the pin and the trimmed
 * name into step1 just before saving. The static helpers are package-visible and take their
 * dependencies as parameters.
 */
package com.jd.dh.app.ui.certify.panel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jd.dh.app.BaseForResultActivity;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.CertifyRepository;
import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.DefaultErrorHandlerSubscriber;
import com.jd.dh.app.api.certify.DocCerInfoEntity;
import com.jd.dh.app.api.certify.DocCerStep1Entity;
import com.jd.dh.app.api.common.DepartmentHitDTOEntity;
import com.jd.dh.app.api.common.DoctorTitleEntity;
import com.jd.dh.app.api.common.HospitalEntity;
import com.jd.dh.app.internal.di.modules.ControllerModule;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.ui.certify.SearchHospitalActivity;
import com.jd.dh.app.ui.certify.entity.DepartmentPickConfigFactory;
import com.jd.dh.app.utils.ToastUtils;
import com.jd.dh.app.widgets.choice.Choice;
import com.jd.dh.app.widgets.picker.BottomSheetDialogFragment;
import com.jd.dh.app.widgets.picker.UniversalPickerDialog;
import com.jd.rm.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;

/**
 * Basic certification data: name, hospital (searched), department (two levels) and title
 * (picked). The panel has no layout of its own; it is bound against its activity's views. The
 * check button is enabled once every field is filled.
 */
public class CertifyStep1Panel {

    @BindView(R.id.certify_step1_name)
    EditText name;
    @BindView(R.id.certify_step1_hospital)
    TextView hospital;
    @BindView(R.id.certify_step1_department)
    TextView department;
    @BindView(R.id.certify_step1_doc_title)
    TextView docTitle;

    @Inject
    CommonRepository commonRepository;
    @Inject
    CertifyRepository certifyRepository;

    /**
     * The activity is cast in the constructor, so a host that is not a BaseForResultActivity fails
     * there with ClassCastException. The pickers rely on its startActivityForResult variant that
     * takes a handler.
     */
    private final BaseForResultActivity activity;
    /**
     * Holds the picked ids and names between clicks, and it is the object that gets saved. Its
     * name fields decide both the check button state and verify.
     */
    private final DocCerStep1Entity step1 = new DocCerStep1Entity();
    /**
     * Empty until the query in initDocTitle succeeds. onTitleClick treats an empty list as a
     * signal to load again.
     */
    private ArrayList<Choice> titleChoices = new ArrayList<>();
    private TextView checkBtn;

    public CertifyStep1Panel(Activity activity) {
        this.activity = (BaseForResultActivity) activity;
        DoctorHelperApplication.getApplicationComponent().newControllerComponent(new ControllerModule()).inject(this);
    }

    public void setCheckBtn(TextView checkBtn) {
        this.checkBtn = checkBtn;
        // Refreshes at once, so the button matches any fields filled in before it was set.
        refreshCheckBtn();
    }

    /**
     * Loads the titles that the title picker offers.
     */
    public void initDocTitle() {
        // The activity owns the subscription. On error, titleChoices stays as it was.
        activity.managerSubscription(queryTitleChoices(commonRepository)
                .subscribe(new DefaultErrorHandlerSubscriber<ArrayList<Choice>>() {
                    @Override
                    public void onNext(ArrayList<Choice> choices) {
                        // The list is replaced, not added to, so loading again never duplicates
                        // titles.
                        titleChoices = choices;
                    }

                    @Override
                    public void onErrorCompleted() {
                    }
                }));
    }

    public void initListeners() {
        // Only the name needs watching, because the other fields change only through the click
        // handlers, which refresh the button themselves. textChanges also emits the current text
        // when subscribed, so the button is refreshed right away.
        RxTextView.textChanges(name).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence text) {
                refreshCheckBtn();
            }
        });
    }

    /**
     * Fills the fields from the certification saved before; null leaves them empty.
     */
    public void init(DocCerInfoEntity entity) {
        if (entity != null) {
            name.setText(entity.name);
            // Ids are copied along with the names, so a later save keeps the earlier hospital,
            // department and title even if the user never touches them.
            step1.hospitalId = entity.hospitalId;
            step1.hospitalName = entity.hospitalName;
            step1.firstDepartmentId = entity.firstDepartmentId;
            step1.firstDepartmentName = entity.firstDepartmentName;
            step1.secondDepartmentId = entity.secondDepartmentId;
            step1.secondDepartmentName = entity.secondDepartmentName;
            step1.titleId = entity.titleId;
            step1.titleName = entity.titleName;
            hospital.setText(entity.hospitalName);
            // Only the second-level name is displayed. The first-level department lives only in
            // step1.
            department.setText(entity.secondDepartmentName);
            docTitle.setText(entity.titleName);
        }
        // Also runs for a null entity, so a button that is already set reflects the form's current
        // state.
        refreshCheckBtn();
    }

    /**
     * False, after a toast naming it, while a field is empty.
     */
    public boolean verify() {
        String missing = missingField();
        if (missing != null) {
            ToastUtils.show(activity, missing);
            return false;
        }
        return true;
    }

    /**
     * Saves the fields; emits whether the server took them.
     */
    public Observable<Boolean> getStep1O() {
        // pin and name are filled in only when saving. The name is trimmed the same way
        // missingField trims it, so leading and trailing spaces are not sent.
        step1.pin = ClientUtils.getWJLoginHelper().getPin();
        step1.name = name.getText().toString().trim();
        return certifyRepository.saveCertifyStep1(step1);
    }

    @OnClick(R.id.certify_step1_hospital)
    void onHospitalClick() {
        pickHospital(activity, new Action1<HospitalEntity>() {
            @Override
            public void call(HospitalEntity picked) {
                // An id of 0 arrives when the result had no id extra, because pickHospital
                // defaults it to 0.
                step1.hospitalId = picked.id;
                step1.hospitalName = picked.name;
                hospital.setText(picked.name);
                refreshCheckBtn();
            }
        });
    }

    @OnClick(R.id.certify_step1_department)
    void onDepartmentClick() {
        // The current ids are passed so the chooser can preselect them. String.valueOf turns each
        // into text, so an id of 0 becomes "0" and only matches a department whose id is 0.
        pickDepartment(activity, step1.firstDepartmentId, step1.secondDepartmentId,
                new Action2<DepartmentHitDTOEntity, DepartmentHitDTOEntity>() {
                    @Override
                    public void call(DepartmentHitDTOEntity level1, DepartmentHitDTOEntity level2) {
                        // Both levels are stored, but only level2's name is displayed.
                        step1.firstDepartmentId = level1.thirdDepartId;
                        step1.firstDepartmentName = level1.thirdDepartName;
                        step1.secondDepartmentId = level2.thirdDepartId;
                        step1.secondDepartmentName = level2.thirdDepartName;
                        department.setText(level2.thirdDepartName);
                        refreshCheckBtn();
                    }
                });
    }

    @OnClick(R.id.certify_step1_doc_title)
    void onTitleClick() {
        // An empty list means the load failed or has not finished. The toast reports that fetching
        // titles failed, and a new load starts so a later tap can succeed.
        if (titleChoices.isEmpty()) {
            ToastUtils.show(activity, "获取职称信息失败");
            initDocTitle();
            return;
        }
        showTitlePicker(activity, titleChoices, new BottomSheetDialogFragment.OnSelectListener() {
            @Override
            public void onSelect(Object selected) {
                // The picker returns the Choice objects it was given, so id and content come
                // straight from queryTitleChoices.
                Choice choice = (Choice) selected;
                step1.titleId = choice.id;
                step1.titleName = choice.content;
                docTitle.setText(choice.content);
                refreshCheckBtn();
            }
        });
    }

    /**
     * The prompt for the first empty field, or null when all are filled.
     */
    private String missingField() {
        // Fields are checked from top to bottom, so with name and hospital both empty only the
        // name prompt is returned. Hospital, department and title are judged by their names in
        // step1, not by their ids.
        if (TextUtils.isEmpty(name.getText().toString().trim())) {
            return "请填写姓名";
        } else if (TextUtils.isEmpty(step1.hospitalName)) {
            return "请选择医院";
        } else if (TextUtils.isEmpty(step1.secondDepartmentName)) {
            return "请选择科室";
        } else if (TextUtils.isEmpty(step1.titleName)) {
            return "请选择职称";
        }
        return null;
    }

    private void refreshCheckBtn() {
        if (checkBtn != null) {
            // Disabled whenever verify would show a prompt. A null button is skipped, so refreshes
            // that happen before setCheckBtn do nothing.
            checkBtn.setEnabled(missingField() == null);
        }
    }

    /**
     * Opens SearchHospitalActivity; the tapped hospital goes to picked.
     */
    static void pickHospital(BaseForResultActivity activity, final Action1<HospitalEntity> picked) {
        // The extra keys match what SearchHospitalActivity.onSuggestionClicked puts, and a missing
        // id reads as 0.
        activity.startActivityForResult(new Intent(activity, SearchHospitalActivity.class), Activity.RESULT_OK,
                new BaseForResultActivity.SuccessResultHandler() {
                    @Override
                    public void onResult(Intent data) {
                        HospitalEntity hospital = new HospitalEntity();
                        hospital.id = data.getLongExtra("id", 0);
                        hospital.name = data.getStringExtra("name");
                        picked.call(hospital);
                    }
                });
    }

    /**
     * Opens DepartmentChooseActivity with the two departments picked before; the two picked
     * levels go to picked.
     */
    static void pickDepartment(BaseForResultActivity activity, long level1Id, long level2Id,
                               final Action2<DepartmentHitDTOEntity, DepartmentHitDTOEntity> picked) {
        // Ids are sent as strings because DepartmentChooseFragment compares them with
        // String.valueOf of each department's id. A result code other than RESULT_OK, as when the
        // chooser is closed without a pick, leaves step1 unchanged.
        Navigater.gotoDepartmentChooseForResult(activity,
                DepartmentPickConfigFactory.createBaseConfig(String.valueOf(level1Id), String.valueOf(level2Id)),
                new BaseForResultActivity.ResultHandler() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            picked.call((DepartmentHitDTOEntity) data.getSerializableExtra("picked_level_1"),
                                    (DepartmentHitDTOEntity) data.getSerializableExtra("picked_level_2"));
                        }
                    }
                });
    }

    static Observable<ArrayList<Choice>> queryTitleChoices(CommonRepository commonRepository) {
        // A null title list maps to an empty list, which onTitleClick then treats as a failed
        // load. Each title becomes a Choice of its id and name, in the order the server returned
        // them.
        return commonRepository.queryDoctorTitleDTO().map(new Func1<List<DoctorTitleEntity>, ArrayList<Choice>>() {
            @Override
            public ArrayList<Choice> call(List<DoctorTitleEntity> titles) {
                ArrayList<Choice> choices = new ArrayList<>();
                if (titles != null) {
                    for (DoctorTitleEntity title : titles) {
                        choices.add(new Choice(title.id, title.name));
                    }
                }
                return choices;
            }
        });
    }

    static void showTitlePicker(Activity activity, ArrayList<Choice> choices, BottomSheetDialogFragment.OnSelectListener listener) {
        BottomSheetDialogFragment picker = new BottomSheetDialogFragment();
        // The picker is shown on the activity's platform fragment manager under the tag
        // "doc_title".
        picker.setInput(new UniversalPickerDialog.Input(0, choices), listener);
        picker.show(activity.getFragmentManager(), "doc_title");
    }
}
