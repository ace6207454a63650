package jd.cdyjy.jimcore.core.http;

import android.os.Message;

import com.jd.dh.app.net.BaseUrlInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import jd.cdyjy.jimcore.core.utils.NetworkConstantEvn;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An HTTP task of the IM core: execute() runs it on OkHttp's threads and tells the listener when
 * it is done (msg.what 1 done, 0 failed); syncExecute() runs it here and gives the response;
 * cancel() stops it. The request comes from the subclass; null means it cannot be made.
 */
public abstract class HttpTaskRunner {

    public interface IEventListener {
        void onFinished(Message msg);
    }

    private static OkHttpClient sClient;

    protected IEventListener mEventListener;
    private volatile Call mCall;

    /** The client of the IM core's HTTP calls (also the tracker's and the login token's). */
    public static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(NetworkConstantEvn.HTTP_CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(NetworkConstantEvn.HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(new BaseUrlInterceptor())
                    .build();
        }
        return sClient;
    }

    public void setOnEventListener(IEventListener listener) {
        mEventListener = listener;
    }

    protected abstract Request buildRequest();

    /** Reads the answer's text; false when it is not a success. */
    protected abstract boolean onResponse(String body) throws Exception;

    public void execute() {
        Request request = buildRequest();
        if (request == null) {
            finish(false);
            return;
        }
        mCall = client().newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean done = false;
                try {
                    done = response.isSuccessful() && HttpTaskRunner.this.onResponse(response.body().string());
                } catch (Exception e) {
                    done = false;
                } finally {
                    response.close();
                }
                finish(done);
            }
        });
    }

    public Response syncExecute() throws IOException {
        Request request = buildRequest();
        if (request == null) {
            return null;
        }
        mCall = client().newCall(request);
        return mCall.execute();
    }

    public void cancel() {
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    private void finish(boolean done) {
        if (mEventListener != null) {
            Message msg = Message.obtain();
            msg.what = done ? 1 : 0;
            msg.obj = this;
            mEventListener.onFinished(msg);
        }
    }
}
