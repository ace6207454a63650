/*
 * Binds a PortalActivity's ad picture and skip text to its layout and routes their clicks: the
 * picture calls toAdDetail and the text calls skipAd, each through a debouncing listener. Each
 * view is found once, cast into the activity's field, and kept here so unbind can clear both
 * listeners and fields. unbind works once and throws on a second call.
 */
package com.jd.dh.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class PortalActivity_ViewBinding implements Unbinder {
  private PortalActivity target;

  private View adIvView;

  private View skipTvView;

  @UiThread
  public PortalActivity_ViewBinding(PortalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortalActivity_ViewBinding(final PortalActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ad_iv, "field 'adIv' and method 'toAdDetail'");
    // castView throws if the view with this id is not an ImageView, and the error names the field.
    target.adIv = Utils.castView(view, R.id.ad_iv, "field 'adIv'", ImageView.class);
    adIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAdDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_tv, "field 'skipTv' and method 'skipAd'");
    target.skipTv = Utils.castView(view, R.id.skip_tv, "field 'skipTv'", TextView.class);
    skipTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipAd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PortalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adIv = null;
    target.skipTv = null;

    adIvView.setOnClickListener(null);
    adIvView = null;
    skipTvView.setOnClickListener(null);
    skipTvView = null;
  }
}
