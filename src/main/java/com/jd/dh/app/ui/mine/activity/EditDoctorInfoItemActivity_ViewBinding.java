/*
 * Binds the top tips frame and the tips text view of EditDoctorInfoItemActivity from a view
 * hierarchy, which defaults to the window's decor view, and clears both again on unbind.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class EditDoctorInfoItemActivity_ViewBinding implements Unbinder {
    private EditDoctorInfoItemActivity target;

    @UiThread
    public EditDoctorInfoItemActivity_ViewBinding(EditDoctorInfoItemActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditDoctorInfoItemActivity_ViewBinding(EditDoctorInfoItemActivity target, View source) {
        this.target = target;

        // findRequiredView throws an exception naming the field when the id is missing from the
        // hierarchy, so a layout without these ids fails at binding time.
        target.mTopTipsFrameView = Utils.findRequiredView(source, R.id.ll_top_tips_frame, "field 'mTopTipsFrameView'");
        target.tv_top_tips_content = Utils.findRequiredViewAsType(source, R.id.tv_top_tips_content, "field 'tv_top_tips_content'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditDoctorInfoItemActivity target = this.target;
        // A second unbind throws, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopTipsFrameView = null;
        target.tv_top_tips_content = null;
    }
}
