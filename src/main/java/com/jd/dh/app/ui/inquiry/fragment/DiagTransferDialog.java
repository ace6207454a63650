/*
 * Hosts a DepartmentChooseFragment inside a dialog and passes its two-level pick to a Callback as
 * string ids. Builder.create packs the default ids into a serializable config under ARG_CONFIG and
 * puts the FragmentManager and Callback straight into fields. onViewCreated reads that config back
 * and adds the chooser, and onDepartmentPicked turns each picked entity's thirdDepartId into a
 * string. show() depends on create having set fragmentManager.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jd.dh.app.api.common.DepartmentHitDTOEntity;
import com.jd.dh.app.ui.certify.DepartmentChooseFragment;
import com.jd.dh.app.ui.certify.entity.DepartmentPickBaseConfig;
import com.jd.dh.app.ui.certify.entity.DepartmentPickConfigFactory;
import com.jd.rm.R;

/**
 * Picks the first- and second-level department an inquiry is transferred to, starting from the
 * default ones, and hands both ids to the Callback. The caller dismisses it.
 */
public class DiagTransferDialog extends DialogFragment implements DepartmentChooseFragment.OnDepartmentPickedListener {

    /**
     * Gets level1's then level2's thirdDepartId, each converted with String.valueOf.
     */
    public interface Callback {
        void onDepartmentSelected(String firstDeptId, String secondDeptId);
    }

    /**
     * Also the fragment tag the dialog is shown under.
     */
    private static final String TAG = "DiagTransferDialog";
    private static final String ARG_CONFIG = "req_base_config";

    /**
     * Set only by Builder.create; show() has nothing else to use.
     */
    private FragmentManager fragmentManager;
    private Callback callback;

    public void show() {
        show(fragmentManager, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar must be dropped before content is added, so this runs ahead of the
        // inflate.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.chatting_diag_transfer_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When restoring, the child FragmentManager brings back the chooser itself, so a new one
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            // Arguments exist only when the dialog came from Builder.create.
            DepartmentPickBaseConfig config = (DepartmentPickBaseConfig) getArguments().getSerializable(ARG_CONFIG);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_transfer_departments, DepartmentChooseFragment.newInstance(config))
                    .commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, once the dialog's window has its content: full width, height wrapped to
        // the chooser.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDepartmentPicked(DepartmentHitDTOEntity level1, DepartmentHitDTOEntity level2) {
        // With no callback the pick is dropped; the dialog stays open either way.
        if (callback != null) {
            callback.onDepartmentSelected(String.valueOf(level1.thirdDepartId), String.valueOf(level2.thirdDepartId));
        }
    }

    /**
     * Either default id may be left unset, in which case create passes null for it to the config
     * factory.
     */
    public static class Builder {
        private final FragmentManager fragmentManager;
        private String firstDeptId;
        private String secondDeptId;
        private Callback callback;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setDefaultDeptIds(String firstDeptId, String secondDeptId) {
            this.firstDeptId = firstDeptId;
            this.secondDeptId = secondDeptId;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public DiagTransferDialog create() {
            Bundle bundle = new Bundle();
            // Only the config travels in the arguments bundle.
            bundle.putSerializable(ARG_CONFIG, DepartmentPickConfigFactory.createBaseConfig(firstDeptId, secondDeptId));
            DiagTransferDialog dialog = new DiagTransferDialog();
            dialog.setArguments(bundle);
            // Manager and callback are held in plain fields, not in the bundle, so a dialog the
            // system rebuilds from its arguments does not have them.
            dialog.fragmentManager = fragmentManager;
            dialog.callback = callback;
            return dialog;
        }
    }
}
