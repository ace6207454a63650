/*
 * A QR code screen for patient follow-up visits. It relies on BaseQrcodeActivity to load the
 * doctor data and build the code. It supplies only the layout, the toolbar title, business type 1
 * and a tips menu, and it shows the doctor's name plus a title, department and hospital line.
 * updateView lets the base class render first, then fills its own two TextViews.
 */
package com.jd.dh.app.ui.mine.activity;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.rm.R;

public class PatientReinquiryActivity extends BaseQrcodeActivity {

    @BindView(R.id.myqrcode_name)
    TextView name;
    @BindView(R.id.myqrcode_department_hospital_title)
    TextView titleDepartmentAndHospital;
    @BindView(R.id.qrcode_logo_iv)
    View qrcodeLogoIv;

    @Override
    protected int toolbarTitleRes() {
        return R.string.app_patient_revisit_qrcode;
    }

    @Override
    public int getBusinessType() {
        return 1;
    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_reinquiry_qrcode;
    }

    @Override
    public void updateView(DocInfoEntity docInfoEntity) {
        super.updateView(docInfoEntity);
        name.setText(docInfoEntity.name);
        // Renders the title and department on one line with " | " between them, and the hospital
        // on the next line, e.g. "Chief | Cardiology" then "City Hospital".
        titleDepartmentAndHospital.setText(docInfoEntity.titleName + " | " + docInfoEntity.secondDepartmentName + "\n"
            + docInfoEntity.hospitalName);
    }

    @Override
    public void handleBeforeCreateQrcode() {
    }

    @Override
    public void handleAfterCreateQrcode() {
    }

    @Override
    public void initMenu() {
        toolbar.inflateMenu(R.menu.menu_tip_share);
    }

    /**
     * Takes the MenuItem but ignores it, and always opens the post-diagnosis tip screen.
     */
    public void toTips(MenuItem menuItem) {
        Navigater.gotoPostDiagnosisTip(this);
    }
}
