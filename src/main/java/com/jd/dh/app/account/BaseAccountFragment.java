/*
 * Base for the login steps: onCreateView inflates layoutId without attaching it and hands the view
 * to initViews, and the helpers show one loading dialog at a time and a message dialog with a
 * single confirm button. Subclasses must sit in this package, because the abstract methods are
 * package-private.
 */
package com.jd.dh.app.account;

import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.dh.app.dialog.LoadingDialogUtil;
import com.jd.dh.app.widgets.dialog.JDAlertDialog;

/**
 * One step of the login screen (AccountActivity). The step's layout is inflated each time the
 * step is shown, and initViews binds it.
 */
public abstract class BaseAccountFragment extends Fragment {

    /**
     * Holds the runtime subclass's simple name, so each step logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();

    private Dialog progressDialog;

    public interface OnDialogConfirmListener {
        void onDialogConfirm();
    }

    @LayoutRes
    abstract int layoutId();

    abstract void initViews(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        initViews(view);
        return view;
    }

    AccountActivity parent() {
        // The cast fails when the host is not an AccountActivity; a fragment with no activity gets
        // null.
        return (AccountActivity) getActivity();
    }

    void showProgressDialog() {
        // Closing any earlier dialog first keeps a repeated call from leaving an unreferenced
        // dialog on screen.
        hideProgressDialog();
        progressDialog = LoadingDialogUtil.createLoadingDialog(getActivity(), null);
    }

    void hideProgressDialog() {
        LoadingDialogUtil.close(progressDialog);
        progressDialog = null;
    }

    /**
     * A message with one confirm button, which runs the listener.
     */
    void showDialog(String message, final OnDialogConfirmListener listener) {
        new JDAlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed; the button then runs nothing extra.
                        if (listener != null) {
                            listener.onDialogConfirm();
                        }
                    }
                })
                .create().show();
    }
}
