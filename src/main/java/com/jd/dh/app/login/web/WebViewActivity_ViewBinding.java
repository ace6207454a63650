/*
 * Connects a WebViewActivity to its layout. The constructor finds four required views by id,
 * stores them on the activity, and wires the error-reload button to onErrorReload through a
 * debouncing listener. unbind undoes this exactly once, clearing the view fields and the button's
 * listener; a second call throws.
 */
package com.jd.dh.app.login.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View errorReloadView;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // This form searches the whole window's decor view, so the activity's content must already be
    // set when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mWebLayout = Utils.findRequiredView(source, R.id.web_layout, "field 'mWebLayout'");
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.networkError = Utils.findRequiredView(source, R.id.network_error_tips_view, "field 'networkError'");
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_error_reload, "method 'onErrorReload'");
    // The button is kept here rather than on the activity, only so unbind can detach its listener.
    errorReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onErrorReload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebLayout = null;
    target.loading = null;
    target.networkError = null;
    target.mWebView = null;

    errorReloadView.setOnClickListener(null);
    errorReloadView = null;
  }
}
