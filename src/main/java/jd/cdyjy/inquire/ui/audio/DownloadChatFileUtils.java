/*
 * Downloads a chat attachment into a local cache directory on an AsyncTask and reports the result
 * through OnDownloadListener. download cancels any earlier task, records the file type and starts
 * a new task. The task reuses a cached file if one exists. Otherwise it streams the URL into a
 * ".tmp" file and renames it into place. AsyncTask runs the callbacks on the main thread: onStart
 * only when a network fetch begins, onSuccess or onError when the task finishes, and onCancell
 * when it was cancelled.
 */
package jd.cdyjy.inquire.ui.audio;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;

public class DownloadChatFileUtils {
    /**
     * download sets this field and the running task reads it to choose the cache directory.
     */
    public String fileType;
    public interface OnDownloadListener {
        /**
         * 下载成功触发
         */
        void onSuccess(String filePath, ImageView imageView);
        void onCancell(ImageView imageView);

        /**
         * 下载等待。进度凸显时触发,可在此设置进度条显示
         */
        void onStart(ImageView imageView);
        /**
         * 下载异常触发
         */
        void onError(String e);
    }
    private final String TAG =  DownloadChatFileUtils.class.getName();

    private OnDownloadListener onDownloadListener = null;
    private DownloadTask downloadTask = null;

    /**
     * Both directories are resolved once, when the instance is created.
     */
    private final File audioDirFile = FileUtils.getAudioCacheDir();
    private final File fileDirFile = FileUtils.getFileCacheDir();

    public void setDownloadListener(OnDownloadListener listener) {
        onDownloadListener = listener;
    }


    /**
     * Only one task is tracked. A cancelled earlier task gets onCancelled instead of
     * onPostExecute, so the listener sees onCancell for it rather than a result.
     */
    public void download(String url, ImageView imageView, String fType){
        if(downloadTask != null) {
            downloadTask.cancel(true);
        }

        fileType = fType;
        downloadTask = new DownloadTask(imageView);
        downloadTask.execute(url);
    }


    class DownloadTask extends AsyncTask<String, Void, String> {

        private WeakReference<ImageView> imageViewReference;
        private ImageView imageView = null;

        private DownloadTask(ImageView imageView) {
            LogUtils.d(TAG,"DownloadTask() ---->");
            this.imageView = imageView;
            imageViewReference = new WeakReference<>(imageView);
        }

        /**
         * A null path comes from an empty URL, a malformed URL or an IOException during the copy;
         * each of these reaches onError.
         */
        @Override
        protected void onPostExecute(String filePath) {
            LogUtils.d(TAG,"onPostExecute() ---->");
            //任务完成回调
            if (onDownloadListener != null) {
                if (filePath != null){
                    onDownloadListener.onSuccess(filePath, imageView);
                } else {
                    onDownloadListener.onError("onPostExecute: null == filePath ");
                }
            }
        }

        /**
         * This is triggered only by the publishProgress call in download, which happens just
         * before a network fetch, so onStart is never called for a cached file.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            LogUtils.d(TAG,"onProgressUpdate() ---->");
            if (onDownloadListener != null) {
                onDownloadListener.onStart(imageView);
            }
            super.onProgressUpdate(values);
        }

        /**
         * AsyncTask calls this instead of onPostExecute once cancel has taken effect.
         */
        @Override
        protected void onCancelled() {
            LogUtils.d(TAG,"onCancelled() ---->");
            if (onDownloadListener != null) {
                onDownloadListener.onCancell(imageView);
            }
            super.onCancelled();
        }

        @Override
        protected String doInBackground(String... params) {
            LogUtils.d(TAG,"doInBackground() ---->");
            return download(params[0]);
        }

        /**
         * The local name is the text after the last '/'. For example, "x/y/123.spx" becomes
         * "123.spx" in the audio directory. A URL with no '/' gives lastIndexOf -1, plus 1 is 0,
         * so the whole URL is used as the name.
         */
        private String download(String url){
            LogUtils.d(TAG,"download() ---->");
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            //下载的文件地址
            String localPath;
            // "spx" and any unlisted type go to the audio directory; "docx", "xls" and "jpg" go to
            // the file directory.
            if ("spx".equals(fileType)) {
                localPath = audioDirFile.getAbsolutePath() + File.separator + url.substring(url.lastIndexOf('/') + 1);
            } else if ("docx".equals(fileType) || "xls".equals(fileType) || "jpg".equals(fileType)) {
                localPath = fileDirFile.getAbsolutePath() + File.separator + url.substring(url.lastIndexOf('/') + 1);
            } else {
                localPath = audioDirFile.getAbsolutePath() + File.separator + url.substring(url.lastIndexOf('/') + 1);
            }
            LogUtils.i(TAG,localPath);
            File loadedFile = new File(localPath);
            // A file already at this path is returned without any network access.
            if (loadedFile != null && loadedFile.exists()) {
                LogUtils.i(TAG,"file exists filePath=" + loadedFile.getAbsolutePath() + "  file length=" + loadedFile.length());
            } else {
                //回调通知
                publishProgress();
                // A malformed URL returns null at once, before any connection or temporary file is
                // made.
                java.net.URL httpUrl;
                try {
                    httpUrl = new URL(url);
                } catch (MalformedURLException e) {
                    LogUtils.e(TAG,"downloadAudio: new URL(url) e");
                    e.printStackTrace();
                    return null;
                }
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    conn = (HttpURLConnection) httpUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    is = conn.getInputStream();

                    LogUtils.i(TAG,loadedFile.getAbsolutePath());

                    File tmpFile = new File(loadedFile.getAbsolutePath() + ".tmp");
                    fos = new FileOutputStream(tmpFile);
                    // Copies in 4 KB chunks until read returns -1 at end of stream.
                    byte[] temp = new byte[1024 * 4];
                    int i;
                    while ((i = is.read(temp, 0, temp.length)) > 0) {
                        fos.write(temp, 0, i);
                        fos.flush();
                    }
                    fos.flush();
                    fos.close();
                    is.close();
                    // The rename happens only after the whole stream is copied, so an interrupted
                    // download never leaves a file at the final path that a later call would
                    // reuse.
                    tmpFile.renameTo(loadedFile);
                } catch (IOException e) {
                    LogUtils.e(TAG,"DownloadAudioUtils:Exception: " + e.toString());
                    e.printStackTrace();
                    // Clearing localPath makes the task return null, so the listener gets onError
                    // instead of onSuccess.
                    localPath = null;
                } finally {
                    if (fos != null) {
                        try { fos.close(); } catch (IOException ignored) { }
                    }
                    if (is != null) {
                        try { is.close(); } catch (IOException ignored) { }
                    }
                    // The finally block runs on success and on failure alike, closing the streams
                    // and disconnecting.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            return localPath;
        }
    }
}
