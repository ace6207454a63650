/*
 * Binds seven views of ManageReplyGroupsActivity to its fields by resource id, and sets them back
 * to null on unbind. The one-argument constructor searches the activity's window decor view, and
 * the two-argument constructor searches any root view it is given. Each lookup is required, so a
 * missing id or a view of the wrong class throws at bind time, with the field named in the
 * message. unbind can run only once: the second call finds target already null and throws
 * IllegalStateException.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class ManageReplyGroupsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity that unbind must clear; null means the bindings are already cleared.
   */
  private ManageReplyGroupsActivity target;

  @UiThread
  public ManageReplyGroupsActivity_ViewBinding(ManageReplyGroupsActivity target) {
    // The decor view is the root of the activity's window, so every view in the content layout can
    // be found from it, provided the content view has already been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageReplyGroupsActivity_ViewBinding(ManageReplyGroupsActivity target, View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.btn_add_cate, "field 'button'", Button.class);
    // The empty-group tip field is bound to the id tv_error_tips.
    target.tvQuickReplyEmptyGroup = Utils.findRequiredViewAsType(source, R.id.tv_error_tips, "field 'tvQuickReplyEmptyGroup'", TextView.class);
    target.rlBottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_bootm_quick_reply_layout, "field 'rlBottomLayout'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.fl_frame, "field 'emptyView'", FrameLayout.class);
    target.llQuickReplyHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_quick_reply_header_layout, "field 'llQuickReplyHeaderLayout'", LinearLayout.class);
    target.lLQuickReplyFooterLayout = Utils.findRequiredViewAsType(source, R.id.ll_quick_reply_footer_layout, "field 'lLQuickReplyFooterLayout'", LinearLayout.class);
    target.tvCommonLanguage = Utils.findRequiredViewAsType(source, R.id.tv_common_language, "field 'tvCommonLanguage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageReplyGroupsActivity target = this.target;
    // target is checked and set to null before the fields are cleared, so a repeated unbind fails
    // at once and touches nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.tvQuickReplyEmptyGroup = null;
    target.rlBottomLayout = null;
    target.emptyView = null;
    target.llQuickReplyHeaderLayout = null;
    target.lLQuickReplyFooterLayout = null;
    target.tvCommonLanguage = null;
  }
}
