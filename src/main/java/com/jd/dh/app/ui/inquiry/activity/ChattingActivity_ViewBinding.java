/*
 * Binds ChattingActivity's pager and tab views by id into its fields and clears them again on
 * unbind.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class ChattingActivity_ViewBinding implements Unbinder {
  private ChattingActivity target;

  @UiThread
  public ChattingActivity_ViewBinding(ChattingActivity target) {
    // Without a given root, views are looked up under the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChattingActivity_ViewBinding(ChattingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the id is missing or the view is
    // of another type.
    target.fragmentsPager = Utils.findRequiredViewAsType(source, R.id.vp_fragments, "field 'fragmentsPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentsPager = null;
    target.tabLayout = null;
  }
}
