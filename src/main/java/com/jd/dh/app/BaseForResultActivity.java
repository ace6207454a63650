package com.jd.dh.app;

import android.content.Intent;
import android.util.SparseArray;

import com.jd.dh.app.ui.BaseWhiteToolbarActivity;

/**
 * Starts activities for a result with a handler instead of a request code: each start takes a
 * free request code, and the result is handed to the handler registered under it.
 */
public abstract class BaseForResultActivity extends BaseWhiteToolbarActivity {

    /**
     * Request codes from here up are taken by the handlers, clear of the small fixed codes.
     */
    private static final int FIRST_REQUEST_CODE = 0x4000;

    private final SparseArray<ResultHandler> resultHandlers = new SparseArray<>();
    private int nextRequestCode = FIRST_REQUEST_CODE;

    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    public interface SuccessResultHandler {
        void onResult(Intent data);
    }

    public void startActivityForResult(Intent intent, ResultHandler handler) {
        int requestCode = nextRequestCode++;
        resultHandlers.put(requestCode, handler);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The handler runs only when the result code equals successCode (e.g. RESULT_OK, -1).
     */
    public void startActivityForResult(Intent intent, final int successCode, final SuccessResultHandler handler) {
        startActivityForResult(intent, new ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == successCode) {
                    handler.onResult(data);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ResultHandler handler = resultHandlers.get(requestCode);
        if (handler != null) {
            resultHandlers.remove(requestCode);
            handler.onResult(resultCode, data);
        }
    }
}
