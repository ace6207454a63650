package jd.cdyjy.inquire.downloadutils.download;

import android.os.Handler;
import android.os.Looper;

/**
 * Download listener: progress is handed to the main thread (onUIResponseProgress) and, by the
 * saving loop, to the download thread (onThreadResponseProgress). The end callbacks come on the
 * download thread and drop the download from DownLoadManager.
 */
public abstract class UIProgressResponseListener implements IProgressResponseListener {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onResponseProgress(final long bytesRead, final long contentLength, final boolean done) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onUIResponseProgress(bytesRead, contentLength, done);
            }
        });
    }

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);

    public abstract void onThreadResponseProgress(long bytesRead, long contentLength, boolean done);

    public void onComplete(String sign, String filePath) {
        DownLoadManager.getInstance().remove(sign);
    }

    public void onCancle(String sign) {
        DownLoadManager.getInstance().remove(sign);
    }

    public void onFailure(String sign, String msg) {
        DownLoadManager.getInstance().remove(sign);
    }
}
