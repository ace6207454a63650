/*
 * Binds SetInquriyPriceActivity's price EditText with ButterKnife. The constructor looks it up in
 * the given view, which defaults to the decor view, and fails if it is missing or not an EditText.
 * unbind clears it once and throws on a second call.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class SetInquriyPriceActivity_ViewBinding implements Unbinder {
  private SetInquriyPriceActivity target;

  @UiThread
  public SetInquriyPriceActivity_ViewBinding(SetInquriyPriceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetInquriyPriceActivity_ViewBinding(SetInquriyPriceActivity target, View source) {
    this.target = target;

    target.priceEt = Utils.findRequiredViewAsType(source, R.id.mine_set_price, "field 'priceEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetInquriyPriceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes any later unbind fail the null check above.
    this.target = null;

    target.priceEt = null;
  }
}
