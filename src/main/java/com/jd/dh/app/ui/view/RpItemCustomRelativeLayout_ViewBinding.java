/*
 * Connects each @BindView field of RpItemCustomRelativeLayout to its child view by id through
 * ButterKnife's Utils, which throws if a view is missing or has the wrong type. unbind nulls the
 * fields again.
 */
package com.jd.dh.app.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class RpItemCustomRelativeLayout_ViewBinding implements Unbinder {
  private RpItemCustomRelativeLayout target;

  @UiThread
  public RpItemCustomRelativeLayout_ViewBinding(RpItemCustomRelativeLayout target) {
    // Used when the layout binds itself, so the same object holds the fields and provides the
    // child views.
    this(target, target);
  }

  @UiThread
  public RpItemCustomRelativeLayout_ViewBinding(RpItemCustomRelativeLayout target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.rp_item_name, "field 'name'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.rp_item_type, "field 'type'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.rp_item_tips, "field 'tips'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.rp_item_num, "field 'num'", TextView.class);
    target.warn = Utils.findRequiredViewAsType(source, R.id.rp_label_warn, "field 'warn'", TextView.class);
    target.editBtn = Utils.findRequiredViewAsType(source, R.id.rp_item_edit_btn, "field 'editBtn'", ImageView.class);
    target.delBtn = Utils.findRequiredViewAsType(source, R.id.rp_item_del_btn, "field 'delBtn'", ImageView.class);
    // content and empty are only toggled and given listeners, so they are looked up as plain View
    // without a type check.
    target.content = Utils.findRequiredView(source, R.id.rp_item_content, "field 'content'");
    target.empty = Utils.findRequiredView(source, R.id.rp_item_empty, "field 'empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RpItemCustomRelativeLayout target = this.target;
    // A second unbind throws because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.type = null;
    target.tips = null;
    target.num = null;
    target.warn = null;
    target.editBtn = null;
    target.delBtn = null;
    target.content = null;
    target.empty = null;
  }
}
