/*
 * Binds CertifyStep1's title, tips and end text views and its next button under a root view, and
 * sends debounced clicks on the button to postStep1. unbind nulls those fields and detaches the
 * listener, and it may run only once.
 */
package com.jd.dh.app.ui.certify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class CertifyStep1_ViewBinding implements Unbinder {
  private CertifyStep1 target;

  private View nextView;

  @UiThread
  public CertifyStep1_ViewBinding(CertifyStep1 target) {
    // Looks the views up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertifyStep1_ViewBinding(final CertifyStep1 target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.certify_step1_title, "field 'title'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.certify_step1_tips, "field 'tips'", TextView.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.certify_step1_end, "field 'end'", TextView.class);
    // The button is found once for both the next field and the click handler, and a missing view
    // throws at bind time.
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'next' and method 'postStep1'");
    target.next = Utils.castView(view, R.id.next_btn, "field 'next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postStep1();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifyStep1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tips = null;
    target.end = null;
    target.next = null;

    // Clearing the listener drops the view's reference to the target through the anonymous
    // listener.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
