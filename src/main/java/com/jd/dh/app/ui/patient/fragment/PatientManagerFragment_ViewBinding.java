/*
 * Binds the fragment's frame for ButterKnife: the constructor finds fl_react_frame in the source
 * view and assigns it to frameRootView, failing if it is absent or not a FrameLayout, and unbind
 * sets it back to null.
 */
package com.jd.dh.app.ui.patient.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class PatientManagerFragment_ViewBinding implements Unbinder {
    private PatientManagerFragment target;

    @UiThread
    public PatientManagerFragment_ViewBinding(PatientManagerFragment target, View source) {
        this.target = target;
        target.frameRootView = Utils.findRequiredViewAsType(source, R.id.fl_react_frame, "field 'frameRootView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PatientManagerFragment target = this.target;
        // The first unbind nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.frameRootView = null;
    }
}
