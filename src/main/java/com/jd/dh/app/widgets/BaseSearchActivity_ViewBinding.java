/*
 * Connects BaseSearchActivity's five view fields to the views with matching ids and sets them back
 * to null on unbind. The required lookups throw if a view is missing or has the wrong type, so the
 * layout must contain every id.
 */
package com.jd.dh.app.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.m.andcorelib.widget.JDFlowLayout;
import com.jd.rm.R;

public class BaseSearchActivity_ViewBinding implements Unbinder {
  private BaseSearchActivity target;

  @UiThread
  public BaseSearchActivity_ViewBinding(BaseSearchActivity target) {
    // Searches the whole window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSearchActivity_ViewBinding(BaseSearchActivity target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.search_empty, "field 'emptyTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'recyclerView'", RecyclerView.class);
    // recommendRootView is a plain View, so it needs no type check.
    target.recommendRootView = Utils.findRequiredView(source, R.id.recommend_view, "field 'recommendRootView'");
    target.recommendFlowView = Utils.findRequiredViewAsType(source, R.id.recommend_list, "field 'recommendFlowView'", JDFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSearchActivity target = this.target;
    // unbind may run only once; a second call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.emptyTv = null;
    target.recyclerView = null;
    target.recommendRootView = null;
    target.recommendFlowView = null;
  }
}
