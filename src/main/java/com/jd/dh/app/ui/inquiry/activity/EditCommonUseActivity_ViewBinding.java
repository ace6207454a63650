/*
 * Connects EditCommonUseActivity's editTextDetailChange to the id_editor_detail field. The
 * constructor finds that view in the given root, which defaults to the window's decor view, and
 * attaches a TextWatcher that forwards only afterTextChanged. unbind detaches that same watcher
 * and drops the references, so unbind can run only once.
 */
package com.jd.dh.app.ui.inquiry.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class EditCommonUseActivity_ViewBinding implements Unbinder {
    private EditCommonUseActivity target;

    private View idEditorDetailView;
    private TextWatcher idEditorDetailTextWatcher;

    @UiThread
    public EditCommonUseActivity_ViewBinding(EditCommonUseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditCommonUseActivity_ViewBinding(final EditCommonUseActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the view is missing, instead of
        // returning null.
        view = Utils.findRequiredView(source, R.id.id_editor_detail, "method 'editTextDetailChange'");
        idEditorDetailView = view;
        idEditorDetailTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.editTextDetailChange(p0);
            }
        };
        ((TextView) view).addTextChangedListener(idEditorDetailTextWatcher);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        ((TextView) idEditorDetailView).removeTextChangedListener(idEditorDetailTextWatcher);
        // The watcher is kept in a field so that the exact object added in the constructor can be
        // removed here.
        idEditorDetailTextWatcher = null;
        idEditorDetailView = null;
    }
}
