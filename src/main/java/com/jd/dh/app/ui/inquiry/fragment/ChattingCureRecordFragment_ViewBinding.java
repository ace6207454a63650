/*
 * Connects the fragment's bound fields and click handlers to views in its inflated layout, and
 * unbind undoes all of it. The constructor looks up each view by id and fails with a message
 * naming the field if the view is missing or of the wrong type. The three section views get click
 * listeners that call the fragment's click methods. unbind clears the fields and listeners, and it
 * may be called only once.
 */
package com.jd.dh.app.ui.inquiry.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class ChattingCureRecordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call throws.
   */
  private ChattingCureRecordFragment target;

  /**
   * The section views are kept here so unbind can detach their listeners after the fragment's own
   * fields are cleared.
   */
  private View followupPlanView;
  private View inquireTableView;
  private View scaleTableView;

  @UiThread
  public ChattingCureRecordFragment_ViewBinding(final ChattingCureRecordFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mission_followup_plan, "field 'followupPlanLayout' and method 'onFollowupPlanClick'");
    target.followupPlanLayout = view;
    followupPlanView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so one tap opens only one web page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowupPlanClick();
      }
    });
    target.followupPlanStatus = Utils.findRequiredViewAsType(source, R.id.mission_followup_plan_status, "field 'followupPlanStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mission_inquire_table, "field 'inquireTableLayout' and method 'onInquireTableClick'");
    target.inquireTableLayout = view;
    inquireTableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInquireTableClick();
      }
    });
    target.inquireTableStatus = Utils.findRequiredViewAsType(source, R.id.mission_inquire_table_status, "field 'inquireTableStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mission_scale_table, "field 'scaleTableLayout' and method 'onScaleTableClick'");
    target.scaleTableLayout = view;
    scaleTableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScaleTableClick();
      }
    });
    target.scaleTableStatus = Utils.findRequiredViewAsType(source, R.id.mission_scale_table_status, "field 'scaleTableStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingCureRecordFragment target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.followupPlanLayout = null;
    target.followupPlanStatus = null;
    target.inquireTableLayout = null;
    target.inquireTableStatus = null;
    target.scaleTableLayout = null;
    target.scaleTableStatus = null;

    // Each anonymous listener holds the captured target, so removing the listeners lets the views
    // stop referring to the fragment.
    followupPlanView.setOnClickListener(null);
    followupPlanView = null;
    inquireTableView.setOnClickListener(null);
    inquireTableView = null;
    scaleTableView.setOnClickListener(null);
    scaleTableView = null;
  }
}
