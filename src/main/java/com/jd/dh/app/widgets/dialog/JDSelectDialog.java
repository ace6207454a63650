/*
 * Creates a title-less Dialog at the bottom of the window, full width, from a layout with an items
 * container and a cancel row. builder() creates the view and the dialog, and every other method
 * uses the fields it sets, so they throw NullPointerException if called before it. Setters return
 * this so calls can be chained, and show() opens the dialog. The listener is read only when a row
 * is tapped.
 */
package com.jd.dh.app.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.rm.R;

import java.util.List;

/**
 * A bottom sheet listing text items. Choosing one closes the sheet and reports the item with the
 * action given alongside the items. Call builder() once before the setters.
 */
public class JDSelectDialog {

    /**
     * Used to inflate the rows and to create the Dialog.
     */
    private final Context context;
    private Dialog dialog;
    private LinearLayout itemsLayout;
    private TextView cancelView;
    /**
     * Read at tap time, so setting it after setItems still works; while it is null, a tap only
     * closes the dialog.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(String select, String action);
    }

    public JDSelectDialog(Context context) {
        this.context = context;
    }

    public JDSelectDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_jd_select, null);
        itemsLayout = (LinearLayout) view.findViewById(R.id.select_dialog_items);
        cancelView = (TextView) view.findViewById(R.id.select_dialog_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and reports nothing to the listener.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context);
        // Has to come before setContentView, since Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and content height, so with bottom gravity the dialog sits along the screen's
        // bottom edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public JDSelectDialog shouldShowCancel(boolean show) {
        cancelView.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public JDSelectDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public JDSelectDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Replaces the listed items.
     */
    public JDSelectDialog setItems(List<String> items, final String action) {
        // Clearing first makes each call replace the rows rather than add to them; null items
        // leave the list empty.
        itemsLayout.removeAllViews();
        if (items != null) {
            // Each row captures its own item, so duplicate strings get separate rows that report
            // the same text.
            for (final String item : items) {
                TextView itemView = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.item_jd_select_dialog, itemsLayout, false);
                itemView.setText(item);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the listener runs, so the listener may open
                        // another dialog.
                        dialog.dismiss();
                        if (onItemClickListener != null) {
                            // Every row made by this call reports the same action.
                            onItemClickListener.onClick(item, action);
                        }
                    }
                });
                itemsLayout.addView(itemView);
            }
        }
        return this;
    }

    public JDSelectDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public void show() {
        dialog.show();
    }
}
