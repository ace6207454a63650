/*
 * ButterKnife binding that puts AvatarEditActivity's big_avatar ImageView into jdDraweeView and
 * clears it on unbind; unbind works once and throws after that.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class AvatarEditActivity_ViewBinding implements Unbinder {
  private AvatarEditActivity target;

  @UiThread
  public AvatarEditActivity_ViewBinding(AvatarEditActivity target) {
    // Searches the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AvatarEditActivity_ViewBinding(AvatarEditActivity target, View source) {
    this.target = target;

    // Throws if big_avatar is missing or is not an ImageView.
    target.jdDraweeView = Utils.findRequiredViewAsType(source, R.id.big_avatar, "field 'jdDraweeView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvatarEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.jdDraweeView = null;
  }
}
