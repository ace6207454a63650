/*
 * Connects the eight clickable rows of SettingsActivity to their @OnClick handlers through
 * ButterKnife. The constructor finds each row by ID, failing if one is missing. It keeps the row
 * in a field and gives it a DebouncingOnClickListener that calls the matching handler without
 * passing the clicked view. unbind may run only once: it removes every listener and drops every
 * stored view and the target, so the rows no longer refer to the activity.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here makes any later unbind throw.
   */
  private SettingsActivity target;

  /**
   * Each view field is kept only so unbind can remove that row's listener; this one holds the
   * settings_anquan row.
   */
  private View view2131755413;

  private View view2131755415;

  private View view2131755416;

  private View view2131755419;

  private View view2131755414;

  private View view2131755418;

  private View view2131755417;

  private View view2131755420;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The decor view is the default source, so the rows are found anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the handler in the error that Utils raises when the row is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.settings_anquan, "method 'gotoAuquan'");
    view2131755413 = view;
    // Debouncing ignores a click that follows another too closely, so a double tap cannot open two
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoAuquan();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_certification, "method 'gotoJDCertification'");
    view2131755415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoJDCertification();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_fuwutiaokuan, "method 'gotoFuwutiaokuan'");
    view2131755416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoFuwutiaokuan();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_about, "method 'gotoAbout'");
    view2131755419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_dongdong, "method 'gotoDongdong'");
    view2131755414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoDongdong();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_privacy_policy, "method 'gotoPrivacyPolicy'");
    view2131755418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_service_policy, "method 'gotoServicePolicy'");
    view2131755417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoServicePolicy();
      }
    });
    // Logout is bound like the other rows, so debouncing also keeps a quick double tap from
    // running the logout steps twice.
    view = Utils.findRequiredView(source, R.id.settings_logout, "method 'gotoLogout'");
    view2131755420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoLogout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // Stops a second unbind before it calls setOnClickListener on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is set to null before its field is dropped, since the listeners hold the
    // activity.
    view2131755413.setOnClickListener(null);
    view2131755413 = null;
    view2131755415.setOnClickListener(null);
    view2131755415 = null;
    view2131755416.setOnClickListener(null);
    view2131755416 = null;
    view2131755419.setOnClickListener(null);
    view2131755419 = null;
    view2131755414.setOnClickListener(null);
    view2131755414 = null;
    view2131755418.setOnClickListener(null);
    view2131755418 = null;
    view2131755417.setOnClickListener(null);
    view2131755417 = null;
    view2131755420.setOnClickListener(null);
    view2131755420 = null;
  }
}
