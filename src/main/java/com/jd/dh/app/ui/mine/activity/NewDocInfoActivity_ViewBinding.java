/*
 * Binds NewDocInfoActivity's profile text fields and avatar to views in its layout through
 * ButterKnife, and sends clicks on six views to the activity's handlers. The constructor looks up
 * each required view and stores the clickable ones in fields. Utils throws if a view is missing or
 * has the wrong type. Each clickable view gets a debouncing listener that calls back into the
 * target. unbind may run only once: it nulls the target's fields and detaches every listener, and
 * a second call throws.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.JdDraweeView;
import com.jd.rm.R;

public class NewDocInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null here marks the binding as already
   * released.
   */
  private NewDocInfoActivity target;

  /**
   * Kept only so unbind can remove the avatar's click listener; the view fields below do the same
   * for the good-at row and the four item rows.
   */
  private View view2131755231;

  private View view2131755233;

  private View view2131755344;

  private View view2131755345;

  private View view2131755346;

  private View view2131755347;

  @UiThread
  public NewDocInfoActivity_ViewBinding(NewDocInfoActivity target) {
    // Binds against the window's decor view, so every ID is searched across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewDocInfoActivity_ViewBinding(final NewDocInfoActivity target, View source) {
    this.target = target;

    View view;
    target.goodatTv = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_goodat_tv, "field 'goodatTv'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_name_tv, "field 'name'", TextView.class);
    target.hospital = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_hospital_tv, "field 'hospital'", TextView.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_department_tv, "field 'department'", TextView.class);
    target.docTitle = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_title_tv, "field 'docTitle'", TextView.class);
    target.licenseTime = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_license_tv, "field 'licenseTime'", TextView.class);
    target.rejectedTips = Utils.findRequiredViewAsType(source, R.id.mine_item_tips, "field 'rejectedTips'", TextView.class);
    // The avatar is both a bound field and a click target, so it is found once as a plain View and
    // then cast to JdDraweeView.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onAvatarClick'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", JdDraweeView.class);
    view2131755231 = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a fast double
    // tap does not run onAvatarClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_doc_info_goodat_view, "method 'onGoodAtClick'");
    view2131755233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoodAtClick();
      }
    });
    // The hospital, department, title and license rows all call onItemClick with the clicked view,
    // so the activity must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.mine_doc_info_hospital_view, "method 'onItemClick'");
    view2131755344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_doc_info_department_view, "method 'onItemClick'");
    view2131755345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_doc_info_title_view, "method 'onItemClick'");
    view2131755346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_doc_info_license_view, "method 'onItemClick'");
    view2131755347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDocInfoActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.goodatTv = null;
    target.name = null;
    target.hospital = null;
    target.department = null;
    target.docTitle = null;
    target.licenseTime = null;
    target.rejectedTips = null;

    // Each listener is detached before its view reference is dropped, because the anonymous
    // listeners capture the activity.
    view2131755231.setOnClickListener(null);
    view2131755231 = null;
    view2131755233.setOnClickListener(null);
    view2131755233 = null;
    view2131755344.setOnClickListener(null);
    view2131755344 = null;
    view2131755345.setOnClickListener(null);
    view2131755345 = null;
    view2131755346.setOnClickListener(null);
    view2131755346 = null;
    view2131755347.setOnClickListener(null);
    view2131755347 = null;
  }
}
