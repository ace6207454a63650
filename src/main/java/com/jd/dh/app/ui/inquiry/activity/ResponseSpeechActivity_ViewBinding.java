/*
 * Looks up seven views of a ResponseSpeechActivity by resource id, stores them in the activity's
 * fields, and clears those fields again on unbind. The one-argument constructor uses the window's
 * decor view as the lookup root and hands off to the two-argument one. unbind may run only once,
 * and it runs after the activity's layout is no longer used.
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

public class ResponseSpeechActivity_ViewBinding implements Unbinder {
  private ResponseSpeechActivity target;

  @UiThread
  public ResponseSpeechActivity_ViewBinding(ResponseSpeechActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResponseSpeechActivity_ViewBinding(ResponseSpeechActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted text names the field in that error, so a layout change that drops or retypes
    // any of these ids fails here at bind time rather than later.
    target.rlBottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_bootm_quick_reply_layout, "field 'rlBottomLayout'", RelativeLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.fl_frame, "field 'emptyView'", FrameLayout.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.btn_add_cate, "field 'button'", Button.class);
    target.tvQuickReplyEmptyGroup = Utils.findRequiredViewAsType(source, R.id.tv_error_tips, "field 'tvQuickReplyEmptyGroup'", TextView.class);
    target.llQuickReplyHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_quick_reply_header_layout, "field 'llQuickReplyHeaderLayout'", LinearLayout.class);
    target.tvGroupNum = Utils.findRequiredViewAsType(source, R.id.tv_group_num, "field 'tvGroupNum'", TextView.class);
    target.lLQuickReplyFooterLayout = Utils.findRequiredViewAsType(source, R.id.ll_quick_reply_footer_layout, "field 'lLQuickReplyFooterLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResponseSpeechActivity target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so later calls take the failing
    // branch above.
    this.target = null;

    target.rlBottomLayout = null;
    target.emptyView = null;
    target.button = null;
    target.tvQuickReplyEmptyGroup = null;
    target.llQuickReplyHeaderLayout = null;
    target.tvGroupNum = null;
    target.lLQuickReplyFooterLayout = null;
  }
}
