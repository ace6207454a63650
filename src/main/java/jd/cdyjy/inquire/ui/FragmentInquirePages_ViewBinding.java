/*
 * Binds FragmentInquirePages to its layout. The constructor resolves thirteen views from the
 * source view into the fragment's fields, among them the pager with its tabs, the inquiry filter
 * list and the toolbar, and routes clicks on the filter view to the fragment's onClick. unbind
 * clears each of those fields and the click listener, and throws if run twice.
 */
package jd.cdyjy.inquire.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jd.cdyjy.inquire.ui.widget.CenterTitleToolbar;
import com.jd.rm.R;

public class FragmentInquirePages_ViewBinding implements Unbinder {
  private FragmentInquirePages target;

  private View filterView;

  @UiThread
  public FragmentInquirePages_ViewBinding(final FragmentInquirePages target, View source) {
    this.target = target;

    View view;
    // Lookups run in this order, and a missing id or wrong view class throws at once, leaving the
    // fragment partly bound.
    target.mPagerContainer = Utils.findRequiredView(source, R.id.pagerContainer, "field 'mPagerContainer'");
    target.mInquireListLayout = Utils.findRequiredView(source, R.id.inquireFitterLayout, "field 'mInquireListLayout'");
    target.mState = Utils.findRequiredViewAsType(source, R.id.state, "field 'mState'", ImageView.class);
    target.mRoofStateTipText = Utils.findRequiredViewAsType(source, R.id.roofStateTipText, "field 'mRoofStateTipText'", TextView.class);
    target.mRoofStateTip = Utils.findRequiredView(source, R.id.roofStateTip, "field 'mRoofStateTip'");
    target.mRoofServiceTip = Utils.findRequiredViewAsType(source, R.id.roofServiceTip, "field 'mRoofServiceTip'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mInquireList = Utils.findRequiredViewAsType(source, R.id.inquireFitterList, "field 'mInquireList'", RecyclerView.class);
    target.centerTitleToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'centerTitleToolbar'", CenterTitleToolbar.class);
    target.mAppBarLayout = Utils.findRequiredView(source, R.id.appBarLayout, "field 'mAppBarLayout'");
    // The filter view is stored twice, as the fragment's field and locally, because unbind nulls
    // the fragment field before it detaches the listener.
    view = Utils.findRequiredView(source, R.id.filter_view, "field 'mFilterView' and method 'onClick'");
    target.mFilterView = view;
    filterView = view;
    // Clicks are debounced and the clicked filter view itself is passed to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFilterTv = Utils.findRequiredViewAsType(source, R.id.filter_tv, "field 'mFilterTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentInquirePages target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind reaches the exception above.
    this.target = null;

    target.mPagerContainer = null;
    target.mInquireListLayout = null;
    target.mState = null;
    target.mRoofStateTipText = null;
    target.mRoofStateTip = null;
    target.mRoofServiceTip = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mInquireList = null;
    target.centerTitleToolbar = null;
    target.mAppBarLayout = null;
    target.mFilterView = null;
    target.mFilterTv = null;

    // Detaching the listener releases the anonymous class, which holds the fragment.
    filterView.setOnClickListener(null);
    filterView = null;
  }
}
