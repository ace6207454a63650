/*
 * Base for RecyclerView message rows: inflates the given layout against the parent without
 * attaching it and remembers the JMessage last bound.
 */
package com.jd.dh.app.ui.inquiry.viewholder;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.dh.app.api.inquiry.JMessage;

/**
 * A message row inflated from its own layout; subclasses look up their views in initChildView.
 */
public abstract class BaseMsgItemViewHolder extends RecyclerView.ViewHolder {

    protected JMessage message;

    public BaseMsgItemViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        // Runs inside the constructor, so a subclass's own field initialisers have not run yet
        // when initChildView executes; getView already works because super has set itemView.
        initChildView();
    }

    protected abstract void initChildView();

    protected View getView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * Only stores the message; subclasses that bind content should call it so that message stays
     * current.
     */
    public void bindCommonView(JMessage message) {
        this.message = message;
    }
}
