/*
 * Wraps a response body so that each read of its source passes through a counting source. After
 * every read it reports the running total, the declared length and whether the end was reached.
 * Content type and length come straight from the wrapped body.
 */
package jd.cdyjy.inquire.downloadutils.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * A response body that reports how much of it has been read.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody mResponseBody;
    private final IProgressResponseListener mListener;
    /**
     * Built on the first call to source() and reused afterwards, so all reads share one counter.
     */
    private BufferedSource mBufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, IProgressResponseListener listener) {
        mResponseBody = responseBody;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(source(mResponseBody.source()));
        }
        return mBufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read of -1 marks the end of the stream and adds nothing. E.g. reads of 8192,
                // 8192 and then -1 on a 16384-byte body report 8192, then 16384, then 16384 with
                // done true.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (mListener != null) {
                    // contentLength() is -1 when the length is unknown.
                    mListener.onResponseProgress(totalBytesRead, contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
