/*
 * Connects MineFragment's annotated fields and click methods to the views of an inflated layout,
 * and later detaches them. The constructor looks up each view by id in the given source, casts it
 * where the field has a specific type, and assigns it to the fragment. For each view with an
 * @OnClick method, it also keeps a private reference and installs a listener that calls that
 * method. unbind may run only once after the constructor; it clears the fragment's fields and
 * removes every listener through the kept references.
 */
package com.jd.dh.app.ui.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.ui.view.DocStateCustomRelativeLayout;
import com.jd.rm.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private MineFragment target;

  /**
   * Each of these private fields holds a view that received a click listener, so unbind can remove
   * that listener even after the fragment's own fields are cleared.
   */
  private View view2131756303;

  private View view2131756304;

  private View view2131755913;

  private View view2131755911;

  private View view2131755914;

  private View view2131756308;

  private View view2131755919;

  private View view2131755915;

  private View view2131755917;

  private View view2131755918;

  private View view2131755916;

  private View view2131756311;

  /**
   * Must run on the UI thread, and source is the inflated root. Each lookup fails with its quoted
   * description if the layout lacks that id.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the view's class, so if the layout switches to a
    // different widget type, binding fails here instead of later.
    target.scrollContainer = Utils.findRequiredViewAsType(source, R.id.mine_scroll_container, "field 'scrollContainer'", LinearLayout.class);
    target.docStateTips = Utils.findRequiredViewAsType(source, R.id.mine_doc_state_tips, "field 'docStateTips'", DocStateCustomRelativeLayout.class);
    target.notDocView = Utils.findRequiredView(source, R.id.mine_not_doc_view, "field 'notDocView'");
    target.isDocView = Utils.findRequiredView(source, R.id.mine_is_doc_view, "field 'isDocView'");
    // The avatar is both a field and a click target, so one lookup serves both: the view is cast
    // for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.mine_doc_avatar, "field 'avatar' and method 'onAvatar'");
    target.avatar = Utils.castView(view, R.id.mine_doc_avatar, "field 'avatar'", ImageView.class);
    view2131756303 = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before it forwards to
    // onAvatar.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_doc_name, "field 'nameWithTitle' and method 'onName'");
    target.nameWithTitle = Utils.castView(view, R.id.mine_doc_name, "field 'nameWithTitle'", TextView.class);
    view2131756304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onName();
      }
    });
    target.cerity1View = Utils.findRequiredView(source, R.id.mine_doc_cerity1_ic, "field 'cerity1View'");
    target.cerity2View = Utils.findRequiredView(source, R.id.mine_doc_cerity2_ic, "field 'cerity2View'");
    view = Utils.findRequiredView(source, R.id.mine_item_docinfo, "field 'docinfoView' and method 'onDocInfoClick'");
    // docinfoView is declared as a plain View, so no cast is needed.
    target.docinfoView = view;
    view2131755913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDocInfoClick();
      }
    });
    target.goodatTv = Utils.findRequiredViewAsType(source, R.id.mine_doc_goodat, "field 'goodatTv'", TextView.class);
    // Click-only views have no fragment field, so the kept reference is the only handle unbind has
    // to them.
    view = Utils.findRequiredView(source, R.id.contact_staff, "method 'onContactStaffClick'");
    view2131755911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactStaffClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_inquiry_price, "method 'onPriceClick'");
    view2131755914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPriceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_goodat, "method 'onGoodAtClick'");
    view2131756308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoodAtClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_settings, "method 'onSettings'");
    view2131755919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_myincome, "method 'onMyIncomeClick'");
    view2131755915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyIncomeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_prescription_manage, "method 'onMyPrescriptionManage'");
    view2131755917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyPrescriptionManage();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_pingjia, "method 'onComment'");
    view2131755918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_item_bankcard, "method 'onBankCard'");
    view2131755916 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBankCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_not_ceri_goto, "method 'onGotoCertify'");
    view2131756311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGotoCertify();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above rejects any later call.
    this.target = null;

    // After this, the fragment's bound fields no longer point at views of the old layout, and any
    // later use of them throws a NullPointerException.
    target.scrollContainer = null;
    target.docStateTips = null;
    target.notDocView = null;
    target.isDocView = null;
    target.avatar = null;
    target.nameWithTitle = null;
    target.cerity1View = null;
    target.cerity2View = null;
    target.docinfoView = null;
    target.goodatTv = null;

    // Removing each listener means the view no longer holds a reference back to the fragment; the
    // kept reference is then dropped.
    view2131756303.setOnClickListener(null);
    view2131756303 = null;
    view2131756304.setOnClickListener(null);
    view2131756304 = null;
    view2131755913.setOnClickListener(null);
    view2131755913 = null;
    view2131755911.setOnClickListener(null);
    view2131755911 = null;
    view2131755914.setOnClickListener(null);
    view2131755914 = null;
    view2131756308.setOnClickListener(null);
    view2131756308 = null;
    view2131755919.setOnClickListener(null);
    view2131755919 = null;
    view2131755915.setOnClickListener(null);
    view2131755915 = null;
    view2131755917.setOnClickListener(null);
    view2131755917 = null;
    view2131755918.setOnClickListener(null);
    view2131755918 = null;
    view2131755916.setOnClickListener(null);
    view2131755916 = null;
    view2131756311.setOnClickListener(null);
    view2131756311 = null;
  }
}
