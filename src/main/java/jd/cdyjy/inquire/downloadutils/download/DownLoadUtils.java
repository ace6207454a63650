/*
 * Starts an OkHttp download whose response body reports progress to the listener. It registers the
 * call and the listener in DownLoadManager under the key before the call is queued. The download
 * then ends either in one of the listener's end callbacks or in DownLoadHelper.saveDownLoadFile,
 * which is given the successful response.
 */
package jd.cdyjy.inquire.downloadutils.download;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a chat file into the file cache (DownLoadHelper) with progress, keyed by message id.
 */
public class DownLoadUtils {

    /**
     * Created on first use inside the synchronized getInstance.
     */
    private static DownLoadUtils sInstance;

    private final DownLoadHelper mHelper = new DownLoadHelper();

    public static synchronized DownLoadUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DownLoadUtils();
        }
        return sInstance;
    }

    public void downLoad(final String key, final String url, final UIProgressResponseListener listener) {
        Request request = new Request.Builder().url(url).build();
        Call call = DownLoadHelper.addProgressResponseListener(listener).newCall(request);
        EntityDownLoad entity = new EntityDownLoad();
        entity.mCall = call;
        entity.mDownLoadListener = listener;
        // Registered before the call is queued, so a row can find the download from the moment it
        // starts. A second download with the same key replaces the earlier entry.
        DownLoadManager.getInstance().put(key, entity);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call also arrives here as a failure. Checking isCanceled sends
                // onCancle instead of onFailure; in the base listener both drop the entry.
                if (call.isCanceled()) {
                    listener.onCancle(key);
                } else {
                    listener.onFailure(key, e.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx answer has its body closed unread and is reported with its status,
                // e.g. "HTTP 404".
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onFailure(key, "HTTP " + response.code());
                    return;
                }
                // The successful response goes to the helper, along with the file name it derives
                // from the url.
                mHelper.saveDownLoadFile(key, url, mHelper.getFileName(url), response, listener);
            }
        });
    }
}
