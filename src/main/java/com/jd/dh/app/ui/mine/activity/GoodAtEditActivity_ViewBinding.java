/*
 * Looks up the two CountedEditText fields of GoodAtEditActivity and their counter TextViews by id,
 * casts each to its declared type, and nulls all four on unbind.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.CountedEditText;
import com.jd.rm.R;

public class GoodAtEditActivity_ViewBinding implements Unbinder {
  private GoodAtEditActivity target;

  @UiThread
  public GoodAtEditActivity_ViewBinding(GoodAtEditActivity target) {
    // With no explicit source view, the window's decor view is searched, so the content layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodAtEditActivity_ViewBinding(GoodAtEditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // quoted field in the message.
    target.goodat = Utils.findRequiredViewAsType(source, R.id.mine_edit_goodat_goodat, "field 'goodat'", CountedEditText.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.mine_edit_goodat_des, "field 'des'", CountedEditText.class);
    target.goodatCounter = Utils.findRequiredViewAsType(source, R.id.mine_edit_goodat_goodat_counter, "field 'goodatCounter'", TextView.class);
    target.desCounter = Utils.findRequiredViewAsType(source, R.id.mine_edit_goodat_des_counter, "field 'desCounter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodAtEditActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodat = null;
    target.des = null;
    target.goodatCounter = null;
    target.desCounter = null;
  }
}
