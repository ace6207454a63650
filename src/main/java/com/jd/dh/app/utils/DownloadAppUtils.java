/*
 * Downloads on a new thread. download picks the target file and starts the thread, save streams
 * the body to disk and reports progress, and sendProgress broadcasts each step to the receiver
 * class named explicitly. downloadUpdateApkFilePath is static state shared between the thread and
 * its readers; it is set only after the file is closed and before the final 100.
 */
package com.jd.dh.app.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a new version of the app. Progress goes to receiver.UpdateAppReceiver as broadcasts
 * (extras progress 0-100, title, url, isForce); at 100 the file is at downloadUpdateApkFilePath,
 * which a failed download leaves null.
 */
public class DownloadAppUtils {
    /**
     * Full class name in this app's package; setClassName makes every broadcast explicit.
     */
    private static final String RECEIVER = "com.jd.dh.app.receiver.UpdateAppReceiver";

    public static String downloadUpdateApkFilePath;

    public static void download(final Context context, final String url, final String serverVersionName,
                                final boolean isForce) {
        final Context appContext = context.getApplicationContext();
        File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Example: version 2.1.0 is saved as update_2.1.0.apk in the app's external Downloads
        // folder, or in the cache directory when getExternalFilesDir returns null.
        final File apk = new File(dir != null ? dir : appContext.getCacheDir(), "update_" + serverVersionName + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each download call starts its own thread.
                    save(appContext, url, serverVersionName, isForce, apk);
                } catch (Exception e) {
                    Logger.e("DownloadAppUtils", e);
                    // the end without a file: the progress closes and a forced update asks again
                    downloadUpdateApkFilePath = null;
                    sendProgress(appContext, 100, serverVersionName, url, isForce);
                }
            }
        }).start();
    }

    /**
     * Blocking call. Any status outside the success range, or a missing body, throws after closing
     * the body.
     */
    private static void save(Context context, String url, String title, boolean isForce, File apk) throws Exception {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            if (body != null) body.close();
            throw new IllegalStateException("download failed: " + response.code());
        }
        // -1 when the server sends no length.
        long total = body.contentLength();
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(apk);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // Scaled to 99 so that 100 is sent only once the file is complete. Example: 500 of
                // 1000 bytes gives 49; with an unknown length the progress stays 0.
                int progress = total > 0 ? (int) (done * 99 / total) : 0;
                // Sends only when the whole percentage changes, so at most 100 progress broadcasts
                // (0 to 99) go out instead of one per 8 KB read.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    sendProgress(context, progress, title, url, isForce);
                }
            }
        } finally {
            out.close();
            in.close();
        }
        // Set before the final broadcast so a receiver reacting to 100 finds the path.
        downloadUpdateApkFilePath = apk.getAbsolutePath();
        sendProgress(context, 100, title, url, isForce);
    }

    private static void sendProgress(Context context, int progress, String title, String url, boolean isForce) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), RECEIVER);
        intent.putExtra("progress", progress);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isForce", isForce);
        context.sendBroadcast(intent);
    }
}
