/*
 * Connects a CheckHistoryDialog to its view. The constructor finds the input, clear icon and
 * confirm view by id and stores them in the dialog's fields. It sets debouncing click listeners
 * that call the clear, confirm and cancel handlers, keeping each clicked view here. unbind may run
 * once; it nulls the dialog's fields and detaches those listeners.
 */
package com.jd.dh.app.account.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class CheckHistoryDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; a null here means the bindings were already cleared.
   */
  private CheckHistoryDialog target;

  private View view2131755793;

  private View view2131755289;

  private View view2131755796;

  @UiThread
  public CheckHistoryDialog_ViewBinding(final CheckHistoryDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is absent, so the
    // dialog layout must contain every bound id.
    target.historyInput = Utils.findRequiredViewAsType(source, R.id.history_input, "field 'historyInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_history, "field 'clearHistory' and method 'onClearHistoryClick'");
    target.clearHistory = Utils.castView(view, R.id.clear_history, "field 'clearHistory'", ImageView.class);
    view2131755793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onConfirmClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view2131755289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    // Cancel has no field on the dialog, so its view is kept only here for unbind.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
    view2131755796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckHistoryDialog target = this.target;
    // Calling unbind twice throws instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyInput = null;
    target.clearHistory = null;
    target.confirm = null;

    // Detaching the listeners stops clicks from reaching the dialog after unbinding.
    view2131755793.setOnClickListener(null);
    view2131755793 = null;
    view2131755289.setOnClickListener(null);
    view2131755289 = null;
    view2131755796.setOnClickListener(null);
    view2131755796 = null;
  }
}
