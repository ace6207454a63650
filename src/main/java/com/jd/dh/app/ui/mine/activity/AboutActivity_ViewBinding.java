/*
 * ButterKnife binding for AboutActivity. It puts the QR code image, the version text and the
 * bottom author view into the activity's fields, and routes clicks on the author view to
 * target.onClick through a debouncing listener. unbind clears those fields and the listener, and
 * can run only once.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View authorViewView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type; the quoted
    // text names the field in that error.
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.about_qrcode, "field 'qrcode'", ImageView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottom_authorview, "field 'authorview' and method 'onClick'");
    target.authorview = view;
    // Kept apart from the target's field so unbind can still remove the listener after clearing
    // that field.
    authorViewView = view;
    // The debouncing listener ignores further clicks until its reset runs, so a quick double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // target is nulled first, so any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrcode = null;
    target.version = null;
    target.authorview = null;

    authorViewView.setOnClickListener(null);
    authorViewView = null;
  }
}
