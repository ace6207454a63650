/*
 * Holds one OkHttp client shared by all instances, plus the helpers that the upload and download
 * paths build on. Only the constructor assigns that static client, and the static
 * addProgressResponseListener derives per-download clients from it, so an instance must exist
 * before that method is called. Uploads wrap their body to report progress and build a multipart
 * part whose Content-Disposition values are escaped by appendQuoted. Downloads choose a target
 * path from the URL and a given name, then saveDownLoadFile streams the response there and reports
 * progress, completion, cancellation or a classified error to the listener.
 */
package jd.cdyjy.inquire.downloadutils.download;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import jd.cdyjy.inquire.downloadutils.upload.ProgressRequestBody;
import jd.cdyjy.inquire.downloadutils.upload.UIProgressRequestListener;
import jd.cdyjy.inquire.util.FileType;
import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DownLoadHelper {

    /**
     * Static, so every instance shares it, and each new DownLoadHelper replaces it with a freshly
     * built client.
     */
    private static OkHttpClient mClient;

    public DownLoadHelper() {
        // Both timeouts are read as milliseconds, and retryOnConnectionFailure lets OkHttp retry a
        // request after a connection-level failure.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(NetworkConstantEvn.HTTP_CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(NetworkConstantEvn.HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new com.jd.dh.app.net.BaseUrlInterceptor())
                .addNetworkInterceptor(new StethoInterceptor())
                .retryOnConnectionFailure(true)
                .build();
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    /**
     * download file update progress
     */
    public static OkHttpClient addProgressResponseListener(final IProgressResponseListener progressListener) {

        // newBuilder keeps this client's settings and shares its connection pool and dispatcher,
        // but each call still builds another client. Because this is a network interceptor, it
        // wraps the body of every network response, and the listener fires as the caller reads
        // that body.
        OkHttpClient client = mClient.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());

                return originalResponse.newBuilder().
                        body(new ProgressResponseBody(originalResponse.body(), progressListener))
                        .build();
            }
        }).build();
        return client;
    }

    /**
     * upload callback listener
     */
    public ProgressRequestBody addProgressRequestListener(RequestBody requestBody, final UIProgressRequestListener progressRequestListener) {
        //进度回调
        return new ProgressRequestBody(requestBody, progressRequestListener);
    }

    /**
     * @param value name
     * @param filename filename
     * @param part Part
     */
    public MultipartBody.Part createFormData(String value, String filename, RequestBody part) {
        // TextUtils.isEmpty treats null and "" alike, so both throw here, while an empty filename
        // only drops the filename parameter.
        if (TextUtils.isEmpty(value)) {
            throw new NullPointerException("upLoad file name is null");
        }

        StringBuilder contentDispositionHeader = new StringBuilder();
        // Name and filename go in quoted, with quotes, control and non-ASCII characters
        // percent-encoded as UTF-8. For example, "upload" and "a.jpg" give
        // "form-data;name="upload";filename="a.jpg"".
        contentDispositionHeader.append("form-data;name=");
        appendQuoted(contentDispositionHeader, value);
        if (!TextUtils.isEmpty(filename)) {
            contentDispositionHeader.append(";filename=");
            appendQuoted(contentDispositionHeader, filename);
        }
        return MultipartBody.Part.create(Headers.of("Content-Disposition", contentDispositionHeader.toString()), part);
    }

    /**
     * Walks code points rather than chars, so a surrogate pair becomes one 4-byte UTF-8 sequence.
     * Bytes are signed, and & 0xf strips the sign extension left by >> 4: "é" encodes to 0xC3 0xA9
     * and is written as %C3%A9.
     */
    private static void appendQuoted(StringBuilder target, String text) {
        String hex = "0123456789ABCDEF";
        target.append('"');
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == '"' || cp < 0x20 || cp >= 0x7f) {
                for (byte b : new String(Character.toChars(cp)).getBytes(Charset.forName("UTF-8"))) {
                    target.append('%').append(hex.charAt((b >> 4) & 0xf)).append(hex.charAt(b & 0xf));
                }
            } else {
                target.append((char) cp);
            }
        }
        target.append('"');
    }

    public String encodeGB(String string) {
        String[] split = string.split("/");
        for (int i = 1; i < split.length; i++) {
            try {
                split[i] = URLEncoder.encode(split[i], "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            split[0] = split[0] + "/" + split[i];
        }
        split[0] = split[0].replaceAll("\\+", "%20");
        return split[0];
    }


    /**
     * get Down file name
     *
     * @return external storage + "/" + FileUtils.DIR_BASE + "/" + last path segment of the url
     */
    public String getDownLoadFileName(String url) {

        StringBuilder sbFilePath = new StringBuilder();
        sbFilePath.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sbFilePath.append("/").append(FileUtils.DIR_BASE);
        sbFilePath.append("/");
        File directory = new File(sbFilePath.toString());

        // Creates the base folder, with any missing parents, before the file name is appended.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        Uri resource = Uri.parse(encodeGB(url));
        sbFilePath.append(resource.getLastPathSegment());  //  append file name taken from the url
        return sbFilePath.toString();
    }

    /**
     * @param msgId    message id
     * @param fileUrl  download url
     * @param fileName original file name
     */
    public boolean saveDownLoadFile(String msgId, String fileUrl, String fileName, Response response, UIProgressResponseListener listener) {
        // Returns true only after all bytes are written and flushed and onComplete has run. Any
        // exception reports onCancle or onFailure instead, and the method returns false.
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        long sum = 0L;
        boolean ret = false;
        try {
            is = response.body().byteStream();
            // OkHttp gives -1 when the length is unknown, and that value reaches the listener
            // unchanged as the total.
            final long total = response.body().contentLength();
            // The path comes from getDownLoadFilePath, so for a signed URL fileName is ignored and
            // the name is taken from the URL itself.
            String filePath = getDownLoadFilePath(fileUrl, fileName);
            File file = new File(filePath);
            // 如果文件已存在，则先删除
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                // sum is the running byte count. A 5000-byte body read 2048 bytes at a time
                // reports 2048, 4096 and 5000, each time with done set to false.
                sum += len;
                //下载中更新进度条
                listener.onThreadResponseProgress(sum, total, false);

            }
            fos.flush();
            //下载完成
            listener.onComplete(msgId, filePath);
            ret = true;
        } catch (Exception e) {
            String errorInfo;
            boolean cancel = false;
            // ConnectException is a subclass of SocketException, so it has to be tested first or
            // it would fall into the message matching below.
            if (e instanceof ConnectException) {
                errorInfo = "连接服务器失败";
            } else if (e instanceof SocketTimeoutException) {
                errorInfo = "连接服务器超时";
            } else if (e instanceof SocketException) {
                String message = e.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    // The message is matched by substring in this order. For example, "Socket
                    // closed" contains "close" and goes to onCancle instead of onFailure.
                    if (message.contains("refused")) {
                        errorInfo = "连接服务器被拒绝";
                    } else if (message.contains("close")) {
                        errorInfo = "连接被关闭";
                        cancel = true;
                    } else if (message.contains("reset")) {
                        errorInfo = "数据读写出错";
                    } else if (message.contains("pipe")) {
                        errorInfo = "网络异常";
                    } else {
                        errorInfo = "连接服务器异常";
                    }
                } else {
                    errorInfo = "未知错误 2";
                }
            } else {
                errorInfo = "未知错误 1 ";
            }
            errorInfo = errorInfo + "\n\n异常信息如下：\n" + e.toString();

            if (cancel) {
                listener.onCancle(msgId);
            } else {
                listener.onFailure(msgId, errorInfo);
            }

        } finally {
            // Both streams are closed on every path, and an error while closing is swallowed so it
            // cannot change the outcome already reported.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {

            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {

            }
        }
        return ret;
    }

    /**
     * @param path 文件路径
     * @return
     */
    public final String getFileName(String path) {
        // Only a slash after index 0 cuts the path: "/sdcard/a.jpg" gives "a.jpg", but "/a.jpg"
        // comes back unchanged and null stays null.
        if (path != null) {
            int index = path.lastIndexOf("/");
            if (index > 0) {
                path = path.substring(index + 1);
            }
        }
        return path;
    }

    /**
     * @param fileUrl          下载url
     * @param downLoadfileName 原始名称
     * @return 下载保存路径
     */
    public String getDownLoadFilePath(String fileUrl, String downLoadfileName) {
        // For a signed URL, the query string from the first "?" is cut off.
        boolean isNewJSS = isNewJSS(fileUrl);//判断是不是新服务器地址
        // fileName is used only to detect the file type: the last segment before the query for a
        // signed URL, otherwise the whole URL.
        String fileName = fileUrl;
        if (isNewJSS(fileUrl)) {
            int urlEndPosition = queryStart(fileUrl);
            fileName = getFileName(fileUrl.substring(0, urlEndPosition));
        }
        boolean isImageFile = FileType.isImage(FileType.getTypeInt(fileName));
        String tmpUrl = null;
        if (isNewJSS) {
            int urlEndPosition = queryStart(fileUrl);
            tmpUrl = fileUrl.substring(0, urlEndPosition);
        }
        String filePath = FileUtils.getFileCacheDir().getAbsolutePath() + File.separator;
        if (isNewJSS) {
            if (!TextUtils.isEmpty(tmpUrl)) {
                downLoadfileName = tmpUrl.substring(tmpUrl.lastIndexOf('/') + 1, tmpUrl.length());
            }
            if (isImageFile) {
                filePath = filePath + downLoadfileName;
            } else {
                filePath = filePath + downLoadfileName;
            }
        } else {
            if (TextUtils.isEmpty(downLoadfileName)) {
                // An empty name is replaced by everything after the URL's last "/". A non-empty
                // name is kept as it is.
                downLoadfileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1, fileUrl.length());
            }
            if (isImageFile) {
                filePath = filePath + downLoadfileName;
            } else {
                filePath = filePath + downLoadfileName;
            }
        }
        return filePath;
    }

    /**
     * 是否新服务器地址
     */
    public boolean isNewJSS(String filepath) {
        // All three markers must appear somewhere in the string, and null or "" gives false.
        return !TextUtils.isEmpty(filepath) && filepath.contains("Expires=") && filepath.contains("AccessKey=")
                && filepath.contains("Signature=");
    }

    /**
     * Gives the index of the first "?", or the whole length when there is none, so substring(0,
     * queryStart(url)) is the URL without its query.
     */
    private static int queryStart(String url) {
        int index = url.indexOf('?');
        return index < 0 ? url.length() : index;
    }
}
