/*
 * Connects a JDLiteTipsView to its icon and text children with ButterKnife: the constructor looks
 * both up by id in the source view and stores them in the widget's fields, and unbind clears them
 * again; a binding can be unbound once only.
 */
package com.jd.dh.app.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class JDLiteTipsView_ViewBinding implements Unbinder {
  private JDLiteTipsView target;

  @UiThread
  public JDLiteTipsView_ViewBinding(JDLiteTipsView target) {
    this(target, target);
  }

  @UiThread
  public JDLiteTipsView_ViewBinding(JDLiteTipsView target, View source) {
    this.target = target;

    // The quoted string only names the field in the lookup's error message when the view is
    // missing or has another type.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.iv_top_tips_icon, "field 'iconView'", ImageView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.tv_top_tips_content, "field 'contentView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JDLiteTipsView target = this.target;
    if (target == null) {
      // A second unbind on the same binding ends here, because the first call set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.iconView = null;
    target.contentView = null;
  }
}
