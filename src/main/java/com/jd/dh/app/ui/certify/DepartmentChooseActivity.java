/*
 * Hosts DepartmentChooseFragment and returns what it picks. init adds the fragment with the config
 * taken from the launching intent. The fragment reports both levels through onDepartmentPicked,
 * which puts them into the result and finishes. The activity loads no departments itself.
 */
package com.jd.dh.app.ui.certify;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jd.dh.app.api.CommonRepository;
import com.jd.dh.app.api.common.DepartmentHitDTOEntity;
import com.jd.dh.app.ui.BaseWhiteToolbarActivity;
import com.jd.dh.app.ui.certify.entity.DepartmentPickBaseConfig;
import com.jd.rm.R;

import javax.inject.Inject;

/**
 * Picks a first- and a second-level department. In: "req_base_config" (a DepartmentPickBaseConfig).
 * Out, with RESULT_OK: "picked_level_1" and "picked_level_2" (DepartmentHitDTOEntity).
 */
public class DepartmentChooseActivity extends BaseWhiteToolbarActivity
        implements DepartmentChooseFragment.OnDepartmentPickedListener {

    /**
     * Named by the component's injector; the fragment loads the departments itself.
     */
    @Inject
    CommonRepository commonRepository;

    @Override
    public int getLayoutContentId() {
        return R.layout.activity_department_choose;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // This runs only on first creation. After recreation the fragment manager restores the
        // fragment it already holds, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            // A missing extra gives a null config, which the fragment treats as nothing
            // preselected.
            DepartmentPickBaseConfig config = (DepartmentPickBaseConfig) getIntent().getSerializableExtra("req_base_config");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.department_choose_container, DepartmentChooseFragment.newInstance(config))
                    .commit();
        }
    }

    @Override
    public void onDepartmentPicked(DepartmentHitDTOEntity level1, DepartmentHitDTOEntity level2) {
        // The extra keys must match the ones CertifyStep1Panel.pickDepartment reads back.
        setResult(RESULT_OK, new Intent()
                .putExtra("picked_level_1", level1)
                .putExtra("picked_level_2", level2));
        finish();
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.certify_department_choose_title;
    }

    @Override
    protected boolean isCanGoBack() {
        return true;
    }
}
