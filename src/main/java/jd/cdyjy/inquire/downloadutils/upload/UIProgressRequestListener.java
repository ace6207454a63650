package jd.cdyjy.inquire.downloadutils.upload;

import android.os.Handler;
import android.os.Looper;

/**
 * Upload listener: progress of the request body is handed to the main thread; the end callbacks
 * come on the network thread and drop the upload from UpLoadManager.
 */
public abstract class UIProgressRequestListener {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public void onRequestProgress(final long bytesWritten, final long contentLength, final boolean done) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onUIResponseProgress(bytesWritten, contentLength, done);
            }
        });
    }

    public abstract void onUIResponseProgress(long bytesWrite, long contentLength, boolean done);

    public void onCancled(String sign) {
        UpLoadManager.getInstance().remove(sign);
    }

    public void onFailure(String sign) {
        UpLoadManager.getInstance().remove(sign);
    }

    public void onCompleted(String sign, String filePath, String url) {
        UpLoadManager.getInstance().remove(sign);
    }
}
