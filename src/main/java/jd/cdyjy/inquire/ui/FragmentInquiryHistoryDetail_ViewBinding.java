/*
 * Butter Knife binding for FragmentInquiryHistoryDetail. The constructor finds two required views
 * in source and stores them in the fragment's fields, and unbind clears both fields once.
 */
package jd.cdyjy.inquire.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class FragmentInquiryHistoryDetail_ViewBinding implements Unbinder {
  private FragmentInquiryHistoryDetail target;

  @UiThread
  public FragmentInquiryHistoryDetail_ViewBinding(FragmentInquiryHistoryDetail target, View source) {
    this.target = target;

    // Throws an IllegalStateException naming the field when the id is missing from source.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentInquiryHistoryDetail target = this.target;
    // A second unbind throws, so each binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
