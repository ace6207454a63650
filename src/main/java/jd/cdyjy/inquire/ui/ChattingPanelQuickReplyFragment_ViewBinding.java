/*
 * Connects a ChattingPanelQuickReplyFragment to its inflated layout. The constructor looks up four
 * views in the source view, writes them into the fragment's fields, and wires the manage button to
 * onManageButtonClicked. unbind reverses this by clearing those fields and the click listener, and
 * it can run only once per binding.
 */
package jd.cdyjy.inquire.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

import jd.cdyjy.inquire.ui.widget.ChattingQuickReplyEmptyView;

public class ChattingPanelQuickReplyFragment_ViewBinding implements Unbinder {
  private ChattingPanelQuickReplyFragment target;

  private View manageButtonView;

  @UiThread
  public ChattingPanelQuickReplyFragment_ViewBinding(final ChattingPanelQuickReplyFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent, and the typed lookups also throw if the
    // view has another class. The quoted string names the field in that error.
    target.groupRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_common_statement_groups, "field 'groupRecyclerView'", RecyclerView.class);
    target.commonStatementsRecycler = Utils.findRequiredViewAsType(source, R.id.rv_common_statements, "field 'commonStatementsRecycler'", RecyclerView.class);
    target.groupFrameView = Utils.findRequiredView(source, R.id.ll_group_frame, "field 'groupFrameView'");
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.qre_empty_view, "field 'emptyView'", ChattingQuickReplyEmptyView.class);
    view = Utils.findRequiredView(source, R.id.qre_manage_btn, "method 'onManageButtonClicked'");
    // The button is kept here because the fragment has no field for it, and unbind needs it to
    // detach the listener.
    manageButtonView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled on the
    // main loop, so rapid taps reach onManageButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManageButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingPanelQuickReplyFragment target = this.target;
    // A second unbind throws here, because the first call already set target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupRecyclerView = null;
    target.commonStatementsRecycler = null;
    target.groupFrameView = null;
    target.emptyView = null;

    manageButtonView.setOnClickListener(null);
    manageButtonView = null;
  }
}
