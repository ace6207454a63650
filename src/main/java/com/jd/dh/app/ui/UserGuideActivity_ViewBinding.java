/*
 * Looks up the guide screen's indicator frame, pager, radio group, button frame and home button in
 * a view tree and stores them on the activity. It also routes the home button's clicks to the
 * activity's onClick. The binding keeps the activity and the button so that unbind can later null
 * every field and detach the listener. Every lookup is required, so construction must come after
 * the activity's content is set: a missing or wrongly typed view throws.
 */
package com.jd.dh.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class UserGuideActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the binding as already cleared.
   */
  private UserGuideActivity target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View btnTohomeView;

  @UiThread
  public UserGuideActivity_ViewBinding(UserGuideActivity target) {
    // Uses the window's decor view as the root, so the views are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserGuideActivity_ViewBinding(final UserGuideActivity target, View source) {
    this.target = target;

    View view;
    target.indicatorLayout = Utils.findRequiredViewAsType(source, R.id.frame_radio, "field 'indicatorLayout'", FrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpage_splash, "field 'viewPager'", ViewPager.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_splash, "field 'radioGroup'", RadioGroup.class);
    target.gotoLayout = Utils.findRequiredViewAsType(source, R.id.frame_btn, "field 'gotoLayout'", FrameLayout.class);
    // One lookup serves both the field and the listener; the description names both, so a missing
    // view's error message says what needed it.
    view = Utils.findRequiredView(source, R.id.btn_tohome, "field 'gotoHomeBtn' and method 'onClick'");
    target.gotoHomeBtn = Utils.castView(view, R.id.btn_tohome, "field 'gotoHomeBtn'", Button.class);
    btnTohomeView = view;
    // The debouncing listener ignores clicks that arrive before the previous click has finished
    // being handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, so onClick can tell which view fired.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGuideActivity target = this.target;
    // A second unbind fails fast instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indicatorLayout = null;
    target.viewPager = null;
    target.radioGroup = null;
    target.gotoLayout = null;
    target.gotoHomeBtn = null;

    btnTohomeView.setOnClickListener(null);
    btnTohomeView = null;
  }
}
