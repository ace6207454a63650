/*
 * Butter Knife binding for CertifyAdeptPanel, which is not itself a view. The constructor finds
 * the four views in the source view it is given, usually the activity's, and unbind clears them
 * once.
 */
package com.jd.dh.app.ui.certify.panel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.CountedEditText;
import com.jd.rm.R;

/**
 * Binds CertifyAdeptPanel's two texts and their counters against its activity's views.
 */
public class CertifyAdeptPanel_ViewBinding implements Unbinder {
  private CertifyAdeptPanel target;

  @UiThread
  public CertifyAdeptPanel_ViewBinding(CertifyAdeptPanel target, View source) {
    this.target = target;

    // These lookups throw when an id is absent or the view is not of the given class, so the
    // source view must contain all four.
    target.adept = Utils.findRequiredViewAsType(source, R.id.certify_adept_adept, "field 'adept'", CountedEditText.class);
    target.adeptCounter = Utils.findRequiredViewAsType(source, R.id.certify_adept_adept_counter, "field 'adeptCounter'", TextView.class);
    target.introduction = Utils.findRequiredViewAsType(source, R.id.certify_adept_introduction, "field 'introduction'", CountedEditText.class);
    target.introductionCounter = Utils.findRequiredViewAsType(source, R.id.certify_adept_introduction_counter, "field 'introductionCounter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyAdeptPanel target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null makes the panel let go of the views.
    target.adept = null;
    target.adeptCounter = null;
    target.introduction = null;
    target.introductionCounter = null;
  }
}
