package jd.cdyjy.inquire.downloadutils.upload;

import jd.cdyjy.inquire.util.jss.JSSUploadFileUtils;

import okhttp3.Call;

/**
 * A running upload: an HTTP call or a cloud-storage task, with its listener.
 */
public class EntityUpLoad {
    public Call mCall;
    public UIProgressRequestListener mUpLoadListener;
    public JSSUploadFileUtils mJssUploadUtils;
    public UIJssUpLoadProgressListener mJssUpLoadListener;
}
