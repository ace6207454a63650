/*
 * Sends chat attachments to the upload server through the client of a DownLoadHelper, from one
 * lazily created instance. upLoadBitmap and upLoadFile post a multipart form that reports
 * progress, enqueue it, and store the call and listener in UpLoadManager under the message id.
 * Their callbacks then end in onCompleted with an https path, onFailure, or onCancled.
 * syncUploadBitmap sends the same kind of form but blocks and returns the raw response, and
 * uploadJssFile starts a JSSUploadFileUtils task for a stored message.
 */
package jd.cdyjy.inquire.downloadutils.upload;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import jd.cdyjy.inquire.downloadutils.download.DownLoadHelper;
import jd.cdyjy.inquire.util.jss.JSSObjectEntity;
import jd.cdyjy.inquire.util.jss.JSSUploadFileUtils;
import jd.cdyjy.jimcore.core.http.HttpType;
import jd.cdyjy.inquire.util.JsonUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.http.entities.IepBitmapUpload;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UpLoadUtils {

    private DownLoadHelper mHelper;//辅助类
    private OkHttpClient mClient;//okhttpclient

    /**
     * 上传/下载 处理管理类
     */
    private UpLoadUtils() {
        // Building the helper also replaces the static client that all DownLoadHelper instances
        // share, and this instance keeps that client for every call it makes.
        mHelper = new DownLoadHelper();
        mClient = mHelper.getClient();
    }

    private static volatile UpLoadUtils mInstance;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the lock makes sure only one instance is constructed.
     */
    public static UpLoadUtils getInstance() {
        if (mInstance == null) {
            synchronized (UpLoadUtils.class) {
                if (mInstance == null) {
                    mInstance = new UpLoadUtils();
                }
            }
        }
        return mInstance;
    }

    public void upLoadBitmap(final String msgId, final String filepath, final UIProgressRequestListener listener) {
        String url = HttpType.HTTP_TYPE + "file.upload.example/file/uploadImg.action";
        File file = new File(filepath);

        RequestBody fileBody =
                RequestBody.create(MediaType.parse("image/pjpeg"), file);

        // The part is named "upload" and its file name is the last path segment, so
        // "/sdcard/a.jpg" is sent as filename "a.jpg".
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(mHelper.createFormData("upload", mHelper.getFileName(filepath), fileBody))//前面为上传文件标签，后面为文件名
                .build();
        // Wrapping the body reports send progress to the listener as OkHttp writes the request.
        Request request = new Request.Builder().url(url).post(mHelper.addProgressRequestListener(requestBody, listener)).build();
        final Call call = mClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure after the call was cancelled is reported as onCancled, and any other
                // failure as onFailure; the log line is written in both cases.
                if (null != call && call.isCanceled()) {
                    if (listener != null) {
                        listener.onCancled(msgId);
                    }
                } else {
                    if (null != listener) {
                        listener.onFailure(msgId);
                    }
                }
                LogUtils.e("UpLoadUtils", "------------upload failure = " + e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is always read. An error status, or a body that parses to null, reports
                // onFailure.
                String result = response.body().string();
                IepBitmapUpload bitmap = response.isSuccessful()
                        ? JsonUtils.getInstance().fromJson(result, IepBitmapUpload.class) : null;
                if (bitmap != null) {
                    bitmap.path = convert2HttpsSchema(bitmap.path);
                    if (null != listener) {
                        listener.onCompleted(msgId, filepath, bitmap.path);
                    }
                } else if (null != listener) {
                    listener.onFailure(msgId);
                }
            }
        });
        // Stores the call and listener in UpLoadManager under msgId, so other code can look them
        // up by message id.
        EntityUpLoad entityUpLoad = new EntityUpLoad();
        entityUpLoad.mCall = call;
        entityUpLoad.mUpLoadListener = listener;
        UpLoadManager.getInstance().put(msgId, entityUpLoad);
    }

    /**
     * 上传文件到网络
     *
     * @param type 1 为图片，其他为文件
     * @return 服务器响应
     */
    public Response syncUploadBitmap(String filepath, int type, UIProgressRequestListener listener) throws IOException {
        String requestUrl;
        // type 1 selects the image endpoint and image/pjpeg, and any other value selects the file
        // endpoint and application/octet-stream.
        if (type == 1) {
            requestUrl = "file.upload.example/file/uploadImg.action";
        } else {
            requestUrl = "file.upload.example/file/uploadFile.action";
        }
        String url = HttpType.HTTP_TYPE + requestUrl;
        File file = new File(filepath);
        RequestBody fileBody =
                RequestBody.create(type == 1 ? MediaType.parse("image/pjpeg") :
                        MediaType.parse("application/octet-stream"), file);

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(mHelper.createFormData("upload", mHelper.getFileName(filepath), fileBody))//前面为上传文件标签，后面为文件名
                .build();
        Request request = new Request.Builder().url(url).post(mHelper.addProgressRequestListener(requestBody, listener)).build();
        final Call call = mClient.newCall(request);
        // Blocks the calling thread and throws IOException on a network failure. The call is not
        // stored in UpLoadManager, and the caller owns the returned Response and must close its
        // body.
        return call.execute();
    }

    /**
     * Works like upLoadBitmap, but posts to the file endpoint and sends the file as
     * application/octet-stream.
     */
    public void upLoadFile(final String msgId, final String filepath, final UIProgressRequestListener listener) {
        String url = HttpType.HTTP_TYPE + "file.upload.example/file/uploadFile.action";
        File file = new File(filepath);
        RequestBody fileBody =
                RequestBody.create(MediaType.parse("application/octet-stream"), file);

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(mHelper.createFormData("upload", mHelper.getFileName(filepath), fileBody))//前面为上传文件标签，后面为文件名
                .build();
        Request request = new Request.Builder().url(url).post(mHelper.addProgressRequestListener(requestBody, listener)).build();
        final Call call = mClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != call && call.isCanceled()) {
                    if (listener != null) {
                        listener.onCancled(msgId);
                    }
                } else {
                    if (null != listener) {
                        listener.onFailure(msgId);
                    }
                }
                LogUtils.e("UpLoadUtils", "------------upload failure = " + e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it. A non-2xx status skips parsing and
                // ends in onFailure.
                String result = response.body().string();
                IepBitmapUpload bitmap = response.isSuccessful()
                        ? JsonUtils.getInstance().fromJson(result, IepBitmapUpload.class) : null;
                if (bitmap != null) {
                    bitmap.path = convert2HttpsSchema(bitmap.path);
                    if (null != listener) {
                        listener.onCompleted(msgId, filepath, bitmap.path);
                    }
                } else if (null != listener) {
                    listener.onFailure(msgId);
                }
            }
        });
        EntityUpLoad entityUpLoad = new EntityUpLoad();
        entityUpLoad.mCall = call;
        entityUpLoad.mUpLoadListener = listener;
        UpLoadManager.getInstance().put(msgId, entityUpLoad);
    }

    /**
     * 上传语音，图片或者文件
     */
    public void uploadJssFile(TbChatMessages msgObj, final UIJssUpLoadProgressListener listener) {
        // A null message returns without calling the listener. The listener itself must be
        // non-null, because its jssObjectEntity field is set below.
        if (null == msgObj) {
            return;
        }
        String filepath = msgObj.localPath;
        JSSObjectEntity objectEntity = new JSSObjectEntity(filepath, -1);
        // Only a type of exactly "voice" gives fileType 3, and an empty, null or any other type
        // gives 2.
        if (TextUtils.isEmpty(msgObj.type)) {
            objectEntity.fileType = 2;
        } else if (!TextUtils.isEmpty(msgObj.type)) {
            if ("voice".equals(msgObj.type)) {
                objectEntity.fileType = 3;
            } else {
                objectEntity.fileType = 2;
            }
        } else {
            objectEntity.fileType = 2;
        }

        JSSUploadFileUtils jssUploadUtils = new JSSUploadFileUtils(msgObj.msgid, listener);
        // The entity is stored in UpLoadManager before the task is started.
        EntityUpLoad entityUpLoad = new EntityUpLoad();
        entityUpLoad.mJssUploadUtils = jssUploadUtils;
        listener.jssObjectEntity = objectEntity;
        entityUpLoad.mJssUpLoadListener = listener;
        //保存上传实体
        UpLoadManager.getInstance().put(msgObj.msgid, entityUpLoad);
        try {
            // Runs on the shared AsyncTask thread pool instead of the serial default. If execution
            // throws IllegalStateException, the task is cancelled and the listener gets no other
            // notice.
            jssUploadUtils.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, objectEntity);
        } catch (IllegalStateException e) {
            jssUploadUtils.cancel(true);
        }
    }

    /**
     * 将http的协议换成https协议
     *
     * @param url
     * @return 图片服务器地址
     */
    private String convert2HttpsSchema(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
            url = url.replace("http://", "https://");
        }
        return url;
    }
}
