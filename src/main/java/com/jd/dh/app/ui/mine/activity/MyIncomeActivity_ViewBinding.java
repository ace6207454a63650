/*
 * Binds MyIncomeActivity's toolbar, notice bar and three earnings text views from a view tree, and
 * connects the help link view to gotoIncomeHelp. unbind nulls those fields and detaches the click
 * listener. It can run only once, because target is cleared first and a second call throws
 * IllegalStateException.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.ui.view.DocStateCustomRelativeLayout;
import jd.cdyjy.inquire.ui.widget.CenterTitleToolbar;
import com.jd.rm.R;

public class MyIncomeActivity_ViewBinding implements Unbinder {
  private MyIncomeActivity target;

  private View view2131756318;

  @UiThread
  public MyIncomeActivity_ViewBinding(MyIncomeActivity target) {
    // The decor view holds the content layout, so this constructor works only after
    // setContentView. This is why onCreate binds after setting the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIncomeActivity_ViewBinding(final MyIncomeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the requested class, naming the
    // field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'toolbar'", CenterTitleToolbar.class);
    target.docStateTips = Utils.findRequiredViewAsType(source, R.id.view_myincome_header_tips, "field 'docStateTips'", DocStateCustomRelativeLayout.class);
    target.thisMonthEarningTv = Utils.findRequiredViewAsType(source, R.id.view_myincome_header_benqi_value, "field 'thisMonthEarningTv'", TextView.class);
    target.yesDayEarningTv = Utils.findRequiredViewAsType(source, R.id.view_myincome_header_yes, "field 'yesDayEarningTv'", TextView.class);
    target.sumEarningTv = Utils.findRequiredViewAsType(source, R.id.view_myincome_header_sum, "field 'sumEarningTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_myincome_goto_wbdetail, "method 'gotoIncomeHelp'");
    // Kept so that unbind can remove the listener from the same view.
    view2131756318 = view;
    // Debouncing means rapid repeated taps on the help link do not each open the help screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoIncomeHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIncomeActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.docStateTips = null;
    target.thisMonthEarningTv = null;
    target.yesDayEarningTv = null;
    target.sumEarningTv = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    view2131756318.setOnClickListener(null);
    view2131756318 = null;
  }
}
