/*
 * Patient information step before AddDrug: a toolbar screen whose only behaviour is a "next step"
 * menu action that shows a toast and opens AddDrug. Back navigation is reported as unavailable
 * through isCanGoBack, and the title comes from a string resource.
 */
package com.jd.dh.app.ui.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.jd.dh.app.ui.BaseToolbarActivity;
import com.jd.dh.app.ui.prescription.AddDrug;
import com.jd.dh.app.utils.ToastUtils;
import jd.cdyjy.inquire.ui.widget.CenterTitleToolbar;
import com.jd.rm.R;

public class PatientInfo extends BaseToolbarActivity {

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_patient_info;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        CenterTitleToolbar toolbar = getToolbar();
        // The menu has to be inflated into this toolbar before the listener can receive btn_next
        // clicks.
        toolbar.inflateMenu(R.menu.next_step);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.btn_next:
                        ToastUtils.makeToast(PatientInfo.this, "next_click");
                        startActivity(new Intent(PatientInfo.this, AddDrug.class));
                        break;
                }
                // Returning true marks every menu click as handled, including ids other than
                // btn_next.
                return true;
            }
        });
    }

    @Override
    protected boolean isCanGoBack() {
        return false;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.prescription_patient_info_title;
    }
}
