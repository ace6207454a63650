/*
 * Asks the IM HTTP host for a login token with GET /login/token?pin=… on the shared HTTP client,
 * running asynchronously and reporting to the callback from setOnEventInThreadListener, which must
 * be set before execute(). The Call is kept in a volatile field so cancle() can stop it from
 * another thread.
 */
package jd.cdyjy.jimcore.core.tcp.core;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import jd.cdyjy.jimcore.core.http.HttpTaskRunner;
import jd.cdyjy.jimcore.core.http.HttpType;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Asks the IM HTTP host for a login token of a pin (lite mode); the answer is a LoginTokenResult.
 * Without an IM HTTP host the request fails at once.
 */
public class TGetLoginToken {
    public String pin;

    private Callback mListener;
    private volatile Call mCall;

    public void setOnEventInThreadListener(Callback listener) {
        mListener = listener;
    }

    public void execute() {
        if (TextUtils.isEmpty(TcpConstant.HTTP_DEFAULT)) {
            // Fails through the callback with a null Call, so the callback must accept a null
            // call.
            mListener.onFailure(null, new IOException("no login token host"));
            return;
        }
        // addQueryParameter percent-encodes the pin.
        HttpUrl url = HttpUrl.parse(HttpType.HTTP_TYPE + TcpConstant.HTTP_DEFAULT + "/login/token").newBuilder()
                .addQueryParameter("pin", pin).build();
        mCall = HttpTaskRunner.client().newCall(new Request.Builder().url(url).build());
        mCall.enqueue(mListener);
    }

    /**
     * Does nothing before execute() or when the host was missing.
     */
    public void cancle() {
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    public static class LoginTokenResult {
        @Expose
        @SerializedName("returnCode")
        public int returnCode;
        @Expose
        @SerializedName("loginToken")
        public String loginToken;
        @Expose
        @SerializedName("errorDescription")
        public String errorDescription;
    }
}
