/*
 * Connects DocInfoActivity's eight display fields to views in its layout and wires click handlers
 * for the avatar row and the good-at row to onAvatarClick and onGoodAtClick. The row views are
 * kept in this object only so that unbind can remove their listeners. unbind nulls the fields and
 * drops the listeners.
 */
package com.jd.dh.app.ui.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.JdDraweeView;
import com.jd.rm.R;

public class DocInfoActivity_ViewBinding implements Unbinder {
  private DocInfoActivity target;

  private View avatarClickView;

  private View goodAtClickView;

  @UiThread
  public DocInfoActivity_ViewBinding(DocInfoActivity target) {
    // Looks views up in the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocInfoActivity_ViewBinding(final DocInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the given type,
    // naming the field in the message.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", JdDraweeView.class);
    target.goodatTv = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_goodat_tv, "field 'goodatTv'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_name_tv, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_sex_tv, "field 'sex'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_age_tv, "field 'age'", TextView.class);
    target.hospital = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_hospital_tv, "field 'hospital'", TextView.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_department_tv, "field 'department'", TextView.class);
    target.docTitle = Utils.findRequiredViewAsType(source, R.id.mine_doc_info_title_tv, "field 'docTitle'", TextView.class);
    // The avatar row is not stored on the activity; it is kept here only so its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.mine_doc_info_avatar, "method 'onAvatarClick'");
    avatarClickView = view;
    // Debounced, so repeated quick taps invoke the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_doc_info_goodat, "method 'onGoodAtClick'");
    goodAtClickView = view;
    // The same debouncing guards the good-at row, so a double tap does not open the editor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoodAtClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DocInfoActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.goodatTv = null;
    target.name = null;
    target.sex = null;
    target.age = null;
    target.hospital = null;
    target.department = null;
    target.docTitle = null;

    // The listeners are cleared before the references are dropped, so the row views no longer
    // point back to the activity.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    goodAtClickView.setOnClickListener(null);
    goodAtClickView = null;
  }
}
