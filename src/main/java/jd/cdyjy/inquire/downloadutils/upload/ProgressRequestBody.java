/*
 * Wraps a request body so that the bytes it writes pass through a counting sink. The sink reports
 * the running total against a length taken once before writing. It reports to the upload listener,
 * which posts the progress to the main thread.
 */
package jd.cdyjy.inquire.downloadutils.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * A request body that reports how much of it has been written.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody mRequestBody;
    private final UIProgressRequestListener mListener;

    public ProgressRequestBody(RequestBody requestBody, UIProgressRequestListener listener) {
        mRequestBody = requestBody;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once, so every progress call compares against the same value.
        final long contentLength = contentLength();
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            long bytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                if (mListener != null) {
                    // done is true only when the count equals the length exactly. E.g. a 1000-byte
                    // body written as 600 and then 400 reports 600 (false), then 1000 (true). An
                    // unknown length of -1 never matches.
                    mListener.onRequestProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }
        });
        mRequestBody.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink, so the final progress
        // call happens before writeTo returns.
        bufferedSink.flush();
    }
}
