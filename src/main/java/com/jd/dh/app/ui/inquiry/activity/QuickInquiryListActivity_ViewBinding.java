/*
 * Binds views from a QuickInquiryListActivity layout to the activity's fields and connects two
 * clickable views to its refreshData method, then reverses all of it in unbind. The constructor
 * looks up each view by id under a source view, casting it when a type is given. Unbind clears
 * those fields and both listeners, so each instance is built once and unbound once.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class QuickInquiryListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private QuickInquiryListActivity target;

  /**
   * Kept so unbind can remove the click listener even after the activity's own field for this view
   * is nulled.
   */
  private View refreshIconView;
  private View touchRefreshTextView;

  @UiThread
  public QuickInquiryListActivity_ViewBinding(QuickInquiryListActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickInquiryListActivity_ViewBinding(final QuickInquiryListActivity target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils
        .findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mErrorFrameView = Utils.findRequiredViewAsType(source, R.id.fl_error_frame, "field 'mErrorFrameView'", FrameLayout.class);
    target.mErrorFramePicView = Utils.findRequiredViewAsType(source, R.id.iv_error_pic, "field 'mErrorFramePicView'", ImageView.class);
    target.mErrorFrameTipsView = Utils.findRequiredViewAsType(source, R.id.tv_error_tips, "field 'mErrorFrameTipsView'", TextView.class);
    // Untyped lookup, so the field receives a plain View.
    target.mTopTipsFrameView = Utils.findRequiredView(source, R.id.ll_top_tips_frame, "field 'mTopTipsFrameView'");
    target.mTopTipsIconView = Utils.findRequiredViewAsType(source, R.id.iv_top_tips_icon, "field 'mTopTipsIconView'", ImageView.class);
    target.mTopTipsIconContent = Utils.findRequiredViewAsType(source, R.id.tv_top_tips_content, "field 'mTopTipsIconContent'", TextView.class);
    View view;
    // One view fills both the activity field and refreshIconView; the description string names
    // both uses for the failure message.
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'touchRefreshView' and method 'refreshData'");
    target.touchRefreshView = view;
    refreshIconView = view;
    // The debouncing listener drops clicks that arrive right after one already handled, so rapid
    // taps call refreshData once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshData(p0);
      }
    });
    // Only the click is bound here; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.tv_touch_refresh, "method 'refreshData'");
    touchRefreshTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshData(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickInquiryListActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mErrorFrameView = null;
    target.mErrorFramePicView = null;
    target.mErrorFrameTipsView = null;
    target.mTopTipsFrameView = null;
    target.mTopTipsIconView = null;
    target.mTopTipsIconContent = null;
    target.touchRefreshView = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes.
    refreshIconView.setOnClickListener(null);
    refreshIconView = null;
    touchRefreshTextView.setOnClickListener(null);
    touchRefreshTextView = null;
  }
}
