/*
 * Uploads one file to JSS in the background and returns the entity passed to execute, with
 * jssOutLink filled in when a link is produced. doInBackground takes the service from
 * JSSConfigUtils and reloads the config once if the service is null. It swaps an image for a
 * compressed copy saved in the camera folder, uploads the file to the file bucket, then builds the
 * link text according to the file type. Progress reaches the listener from the upload callback.
 * The outcome is reported from onPostExecute according to isError, or through onCancel when the
 * task is cancelled.
 */
package jd.cdyjy.inquire.util.jss;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jd.jss.sdk.exceptions.ServiceException;
import com.jd.jss.sdk.service.JCSService;
import com.jd.jss.sdk.service.OnFileUploadListener;
import com.jd.jss.sdk.service.model.StorageObject;

import java.io.File;
import java.io.IOException;

import jd.cdyjy.inquire.util.FileType;
import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.inquire.util.jss.asyncloadbitmap.ImageMgr;
import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.utils.LogUtils;

public class JSSUploadFileUtils extends AsyncTask<Object, Integer, Object>
{
    public static interface OnUploadListener
    {
        void onStart(Object msg);

        void onProgress(String id, int value, Object msg);

        void onFail(String id, Exception e, Object msg);

        void onCancel(String id, Object msg);

        void onSuccess(Object msg);
    }

    private final String TAG = "JSS-SDK";

    /**
     * The JSSObjectEntity from params[0], set in doInBackground, returned by getResult and passed
     * to the listener callbacks.
     */
    private Object result = null;

    /**
     * Written in doInBackground and read in onPostExecute; true means onFail is reported with
     * exception.
     */
    private boolean isError = false;

    private Exception exception = null;

    private File originalFile = null;
    private File commpressFile = null;
    private JCSService service = null;
    private OnUploadListener lister;
    private String id;


    private StorageObject storageObject;


    public JSSUploadFileUtils(String id, OnUploadListener lis)
    {
        lister = lis;
        storageObject = new StorageObject();
        this.id = id;
    }

    public Object getResult()
    {
        return result;
    }

    @Override
    protected void onPreExecute()
    {
        isError = false;

        if (lister != null)
        {
            // result is still null here, because doInBackground has not run yet.
            lister.onStart(result);
        }

        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // A null result, which comes from a null params[0], produces no callback at all.
        if (isCancelled() || result == null)
        {
            return;
        }

        // The early returns for an empty path, a missing or zero-length file, or a still-null
        // service leave isError false, so they reach onSuccess with jssOutLink unset.
        if (isError)
        {
            if (lister != null)
            {
                lister.onFail(id, exception, result);
            }
        }
        else
        {
            if (lister != null)
            {
                lister.onSuccess(result);
            }
        }

        isError = false;
        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        if (lister != null)
        {
            // Passes the entity if doInBackground has already stored it, otherwise null.
            lister.onCancel(id, result);
        }
    }

    /**
     * 上传文件到JSS，成功后生成外链地址
     */
    @Override
    protected Object doInBackground(Object... params)
    {
        JSSObjectEntity result = (JSSObjectEntity) params[0];
        this.result = result;
        if (null == result)
        {
            return this.result;
        }

        JCSService service = JSSConfigUtils.getInst().service;
        // When the shared service is null, init runs again. If either key is still empty, the task
        // ends with a generic configuration error instead of uploading.
        if (service == null)
        {
            try
            {
                JSSConfigUtils.getInst().init(App.getAppContext());
                if (TextUtils.isEmpty(JSSConfigUtils.getInst().jssAccessKey)
                        || TextUtils.isEmpty(JSSConfigUtils.getInst().jssSercretkey))
                {
                    throw new RuntimeException("读取xml文件中的配置出现问题");
                }
                service = JSSConfigUtils.getInst().service;
            }
            catch (Exception e)
            {
                LogUtils.e(TAG, "JSS Exception:if(service==null){ ", e);
                exception = new Exception("系统获取配置信息出错");
                isError = true;
                return result;
            }
        }
        
        if (TextUtils.isEmpty(result.filePath) || service == null)
        {
            return result;
        }
        else
        {
            originalFile = new File(result.filePath);
        }

        if (!originalFile.exists() || originalFile.length() <= 0)
        {
            return result;
        }
        
        if (FileType.isImage(FileType.getTypeInt(result.filePath)))
        {
            try
            {
                /** 图片文件压缩 */
                Bitmap compressBitmap = ImageMgr.getInstance().getBitmapFromCache(result.filePath);
                // For example, a filePath ending in "photo.png" is saved under the camera folder
                // as the current time in milliseconds followed by ".png".
                String path = FileUtils.getCameraDir()
                        + File.separator
                        + String.valueOf(System.currentTimeMillis())
                        + result.filePath.substring(result.filePath.lastIndexOf('.'));
                ImageMgr.getInstance().save(path, compressBitmap);
                commpressFile = new File(path);
                // The compressed copy replaces the file to upload. On IOException, originalFile
                // stays the source file and the upload goes ahead with it.
                originalFile = commpressFile;
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }

        storageObject.setOnFileUploadListener(new OnFileUploadListener()
        {
            @Override
            public void onProgress(long rate)
            {
                // Percentage of the content length sent; for example, rate 512 of 1024 gives 50.
                // Only even values are reported, so 51 is skipped.
                int progress = (int) (((float) rate / storageObject.getContentLength()) * 100);
                if (progress % 2 == 0)
                {
                    lister.onProgress(id, (int) (((float) rate / storageObject.getContentLength()) * 100), result);
                }

                // Cancellation is checked on each progress callback and passed to the SDK through
                // the cancel flag.
                if( isCancelled() && null != storageObject )
                {
                    storageObject.setCancelFileUploadFlag(true);
                }
            }

            @Override
            public void onStop()
            {

            }
        });

        /** 关联要上传的文件 **/
        storageObject.AttachFileObject(originalFile);
        try
        {
            // Every file type, images included, goes to the file bucket name.
            storageObject.setBucketName(JSSConfigUtils.getInst().jssFileBucketName);
            service.putObject(storageObject.getBucketName(), storageObject);
        }
        catch (Exception e)
        {
            if (e instanceof ServiceException)
            {
                ServiceException se = (ServiceException) e;
                if (se.getErrorJson() != null)
                {
                    LogUtils.e(TAG, se.getErrorJson());
                }
                // A ServiceException with error code "106" is not treated as a failure, so the
                // link is still created. Any other exception marks the task failed.
                if (!"106".equals(se.getErrorCode()))
                {
                    exception = se;
                    isError = true;
                }
            }
            else
            {
                exception = e;
                isError = true;
            }
        }
        if (!isError)
        {
            //上传成功后，获取外联地址
            String st = service.createOutLink(storageObject.getBucketName(), storageObject.getName(), 0);
            // An empty link from createOutLink leaves jssOutLink unset.
            if (!TextUtils.isEmpty(st))
            {
                result.jssOutLink = createJSSOutlink(st, result.fileType);
            }
        }

        return result;
    }

    /**
     * Type 1 is wrapped in an HTML anchor whose href and img src are both the link. Types 2 and 3
     * return the link unchanged, and any other type returns null.
     */
    private String createJSSOutlink(String link, int fileType)
    {
        String _sTmp = null;
        if (fileType == 3)
        {
            _sTmp = link;
        }
        else if (fileType == 1)
        {
            _sTmp = String.format("<a rel=\"gallery\" title=\"\" href=\"%s\"><img class=\"message-img\" src=\"%s\" /></a>",
                    link, link);
        }
        else if (fileType == 2)
        {
            _sTmp = link;
        }
        return _sTmp;
    }
}
