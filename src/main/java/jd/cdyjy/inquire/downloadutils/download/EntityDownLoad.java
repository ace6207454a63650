package jd.cdyjy.inquire.downloadutils.download;

import okhttp3.Call;

/**
 * A running download: its call and its listener.
 */
public class EntityDownLoad {
    public Call mCall;
    public UIProgressResponseListener mDownLoadListener;
}
