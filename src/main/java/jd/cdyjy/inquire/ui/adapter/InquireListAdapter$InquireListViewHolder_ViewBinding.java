/*
 * Binds the two view fields of the filter list row holder from its item layout and clears them
 * again on unbind.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class InquireListAdapter$InquireListViewHolder_ViewBinding implements Unbinder {
  private InquireListAdapter.InquireListViewHolder target;

  @UiThread
  public InquireListAdapter$InquireListViewHolder_ViewBinding(InquireListAdapter.InquireListViewHolder target,
                                                              View source) {
    this.target = target;

    // Fails at bind time if either id is missing from the layout; the quoted text names the field
    // in that error.
    target.mInquire = Utils.findRequiredView(source, R.id.inquire_item, "field 'mInquire'");
    target.inquire_name = Utils.findRequiredViewAsType(source, R.id.inquire_name, "field 'inquire_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InquireListAdapter.InquireListViewHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInquire = null;
    target.inquire_name = null;
  }
}
