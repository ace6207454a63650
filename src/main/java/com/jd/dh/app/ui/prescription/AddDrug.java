/*
 * Declares a toolbar activity for adding a drug: it supplies the title string and the
 * activity_add_drug layout, returns false from isCanGoBack, and its init does nothing.
 */
package com.jd.dh.app.ui.prescription;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jd.dh.app.ui.BaseToolbarActivity;
import com.jd.rm.R;

public class AddDrug extends BaseToolbarActivity {

    @Override
    protected int toolbarTitleRes() {
        return R.string.prescription_add_drug_title;
    }

    @Override
    protected boolean isCanGoBack() {
        return false;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_add_drug;
    }
}
