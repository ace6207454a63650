/*
 * Binds MainActivity's tab host, its three tab radio buttons and its unread icon to the activity's
 * fields, routes taps on the three buttons to its onClick, and undoes all of this in unbind.
 * Binding must happen after the activity's layout is set, and unbind may run only once.
 */
package com.jd.dh.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.MainFragmentTabHost;
import com.jd.rm.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View homeRadioView;

  private View disRadioView;

  private View mineRadioView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no root given, views are looked up under the window's decor view, which holds the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is missing or the view has another type, and the quoted
    // text names the field in that error.
    target.fragmentTabHost = Utils.findRequiredViewAsType(source, R.id.tab_host, "field 'fragmentTabHost'", MainFragmentTabHost.class);
    view = Utils.findRequiredView(source, R.id.main_tab_home_rt, "field 'homeRadio' and method 'onClick'");
    target.homeRadio = Utils.castView(view, R.id.main_tab_home_rt, "field 'homeRadio'", RadioButton.class);
    // The view is kept so that unbind can take its click listener off.
    homeRadioView = view;
    // All three tabs share target.onClick, which receives the tapped view; the debouncing listener
    // filters out rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_discovery_rt, "field 'disRadio' and method 'onClick'");
    target.disRadio = Utils.castView(view, R.id.main_tab_discovery_rt, "field 'disRadio'", RadioButton.class);
    disRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tab_user_rt, "field 'mineRadio' and method 'onClick'");
    target.mineRadio = Utils.castView(view, R.id.main_tab_user_rt, "field 'mineRadio'", RadioButton.class);
    mineRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mInquiryUnread = Utils.findRequiredViewAsType(source, R.id.icon_unread, "field 'mInquiryUnread'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentTabHost = null;
    target.homeRadio = null;
    target.disRadio = null;
    target.mineRadio = null;
    target.mInquiryUnread = null;

    homeRadioView.setOnClickListener(null);
    homeRadioView = null;
    disRadioView.setOnClickListener(null);
    disRadioView = null;
    mineRadioView.setOnClickListener(null);
    mineRadioView = null;
  }
}
