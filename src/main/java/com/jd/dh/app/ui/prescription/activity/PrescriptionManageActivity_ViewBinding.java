/*
 * ButterKnife view binding: constructing it looks up both views under the given root and stores
 * them in the activity's fields, and unbind clears them again, after which a second unbind throws.
 */
package com.jd.dh.app.ui.prescription.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.rm.R;

/**
 * Binds PrescriptionManageActivity's tab strip and pager by id. Each lookup throws if the view is
 * missing or of another type, naming the field.
 */
public class PrescriptionManageActivity_ViewBinding implements Unbinder {
  private PrescriptionManageActivity target;

  @UiThread
  public PrescriptionManageActivity_ViewBinding(PrescriptionManageActivity target) {
    // With only the activity given, the lookup root is its window's decor view, so the content
    // layout must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrescriptionManageActivity_ViewBinding(PrescriptionManageActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrescriptionManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeat call hits the IllegalStateException
    // above.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
