/*
 * Connects a WelfareRoleIntroActivity to its layout: it binds the list container and sends taps on
 * both the close and confirm views to onCloseViewClicked. Both clicked views are kept in fields so
 * unbind can remove their listeners, and after unbind the activity's field is null.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class WelfareRoleIntroActivity_ViewBinding implements Unbinder {
  private WelfareRoleIntroActivity target;

  /**
   * Holds the close view so unbind can detach its listener.
   */
  private View view2131755498;

  /**
   * Holds the confirm view so unbind can detach its listener.
   */
  private View view2131755497;

  @UiThread
  public WelfareRoleIntroActivity_ViewBinding(WelfareRoleIntroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelfareRoleIntroActivity_ViewBinding(WelfareRoleIntroActivity target, View source) {
    this.target = target;

    View view;
    target.roleIntroListView = Utils.findRequiredViewAsType(source, R.id.ll_intro_list, "field 'roleIntroListView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseViewClicked'");
    view2131755498 = view;
    // The debouncing listener ignores taps that come in before it re-enables itself, so a fast
    // double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseViewClicked();
      }
    });
    // The confirm view calls the same handler as close, so both simply dismiss the window.
    view = Utils.findRequiredView(source, R.id.iv_confirm, "method 'onCloseViewClicked'");
    view2131755497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareRoleIntroActivity target = this.target;
    // A repeated unbind fails here because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roleIntroListView = null;

    // Listeners are removed before the views are dropped, so a late tap cannot reach an activity
    // whose bindings are gone.
    view2131755498.setOnClickListener(null);
    view2131755498 = null;
    view2131755497.setOnClickListener(null);
    view2131755497 = null;
  }
}
