/*
 * Connects each @BindView field of DocStateCustomRelativeLayout to its child view by id, and
 * clears the fields again on unbind. Lookups go through ButterKnife's Utils, which throws if a
 * required id is missing or has the wrong type. The quoted field description is used in that error
 * message.
 */
package com.jd.dh.app.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class DocStateCustomRelativeLayout_ViewBinding implements Unbinder {
  private DocStateCustomRelativeLayout target;

  @UiThread
  public DocStateCustomRelativeLayout_ViewBinding(DocStateCustomRelativeLayout target) {
    // ButterKnife.bind(this) on the layout reaches this constructor, so the layout is both the
    // object whose fields are set and the view searched for ids.
    this(target, target);
  }

  @UiThread
  public DocStateCustomRelativeLayout_ViewBinding(DocStateCustomRelativeLayout target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.view_doc_state_tips_ic, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.doc_state_tips_title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.doc_state_tips_subtitle, "field 'subTitle'", TextView.class);
    target.gotoBtn = Utils.findRequiredViewAsType(source, R.id.doc_state_tips_btn, "field 'gotoBtn'", Button.class);
    // The two row containers are only shown or hidden, so they are looked up as plain View without
    // a type check.
    target.top_btn_view = Utils.findRequiredView(source, R.id.top_btn_view, "field 'top_btn_view'");
    target.bottom_btn_view = Utils.findRequiredView(source, R.id.bottom_btn_view, "field 'bottom_btn_view'");
    target.bottomTitle = Utils.findRequiredViewAsType(source, R.id.doc_state_tips_title_bottom_tv, "field 'bottomTitle'", TextView.class);
    target.doc_state_tips_left_btn = Utils.findRequiredViewAsType(source, R.id.doc_state_tips_left_btn, "field 'doc_state_tips_left_btn'", Button.class);
    target.doc_state_tips_right_btn = Utils.findRequiredViewAsType(source, R.id.doc_state_tips_right_btn, "field 'doc_state_tips_right_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocStateCustomRelativeLayout target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of doing nothing.
    // The fields are then nulled so the views can be released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.subTitle = null;
    target.gotoBtn = null;
    target.top_btn_view = null;
    target.bottom_btn_view = null;
    target.bottomTitle = null;
    target.doc_state_tips_left_btn = null;
    target.doc_state_tips_right_btn = null;
  }
}
