/*
 * Wires the widget's arrow image to onGotoActionClick through ButterKnife, keeping a reference to
 * the image so unbind can detach the listener; unbinding a second time throws.
 */
package com.jd.dh.app.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class JDSendWelfareNoteView_ViewBinding implements Unbinder {
  private JDSendWelfareNoteView target;

  private View gotoNextView;

  @UiThread
  public JDSendWelfareNoteView_ViewBinding(JDSendWelfareNoteView target) {
    this(target, target);
  }

  @UiThread
  public JDSendWelfareNoteView_ViewBinding(final JDSendWelfareNoteView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_goto_next, "method 'onGotoActionClick'");
    gotoNextView = view;
    // The debouncing listener ignores a tap that follows another one too quickly, so the action is
    // not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGotoActionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    // Removing the listener drops the reference to the widget that the image held through the
    // anonymous click class.
    gotoNextView.setOnClickListener(null);
    gotoNextView = null;
  }
}
