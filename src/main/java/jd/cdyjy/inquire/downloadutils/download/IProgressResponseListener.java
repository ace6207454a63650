package jd.cdyjy.inquire.downloadutils.download;

/**
 * Told of each chunk a response body gives, on the thread that reads it.
 */
public interface IProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
