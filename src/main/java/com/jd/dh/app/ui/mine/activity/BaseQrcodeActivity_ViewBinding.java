/*
 * Connects BaseQrcodeActivity's bound fields to views in its layout and attaches the save button's
 * click handler; unbind later clears all of them.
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

public class BaseQrcodeActivity_ViewBinding implements Unbinder {
  private BaseQrcodeActivity target;

  private View saveQrcodeView;

  @UiThread
  public BaseQrcodeActivity_ViewBinding(BaseQrcodeActivity target) {
    // This constructor searches the window's decor view, so the activity's content must already be
    // set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseQrcodeActivity_ViewBinding(final BaseQrcodeActivity target, View source) {
    this.target = target;

    View view;
    target.shareView = Utils.findRequiredView(source, R.id.myqrcode_view, "field 'shareView'");
    target.middleView = Utils.findRequiredView(source, R.id.middleView, "field 'middleView'");
    target.authorView = Utils.findRequiredView(source, R.id.bottom_authorview, "field 'authorView'");
    target.mQrcodeIv = Utils.findRequiredViewAsType(source, R.id.myqrcode_qrcode, "field 'mQrcodeIv'", ImageView.class);
    target.mLogoIv = Utils.findRequiredViewAsType(source, R.id.qrcode_logo_iv, "field 'mLogoIv'", ImageView.class);
    // One lookup serves both the mSaveQrTv field and the saveQrcode click, and the error message
    // names both if the view is missing.
    view = Utils.findRequiredView(source, R.id.myqrcode_save_qrcode, "field 'mSaveQrTv' and method 'saveQrcode'");
    target.mSaveQrTv = Utils.castView(view, R.id.myqrcode_save_qrcode, "field 'mSaveQrTv'", TextView.class);
    saveQrcodeView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveQrcode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseQrcodeActivity target = this.target;
    // Unbind can run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareView = null;
    target.middleView = null;
    target.authorView = null;
    target.mQrcodeIv = null;
    target.mLogoIv = null;
    target.mSaveQrTv = null;

    // Removing the listener stops the view from keeping the activity reachable after unbind.
    saveQrcodeView.setOnClickListener(null);
    saveQrcodeView = null;
  }
}
