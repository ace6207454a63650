/*
 * Asks the tracker for a pin's IM server with a GET to /tracker carrying pin, client type and
 * kind, runs it asynchronously on the shared HTTP client, and reports to the callback, which must
 * be set before execute(). The callback passes the body to parseExceptVariablesData, and the
 * filled fields go to HostTracePools.
 */
package jd.cdyjy.jimcore.core.tcp.core;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.IOException;

import jd.cdyjy.inquire.util.JsonUtils;
import jd.cdyjy.jimcore.core.http.HttpTaskRunner;
import jd.cdyjy.jimcore.core.http.HttpType;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Asks the tracker on the IM HTTP host which IM server a pin should use; the answer
 * {"tcpHost", "tcpPort"} is read by parseExceptVariablesData and kept by HostTracePools. Without
 * an IM HTTP host (TcpConstant.HTTP_DEFAULT) the request fails at once.
 */
public class TTrackerGet {
    public String pin;
    public String tcpHost;
    public int tcpPort;

    private Callback mListener;
    private volatile Call mCall;

    public void setOnEventInThreadListener(Callback listener) {
        mListener = listener;
    }

    public void execute() {
        if (TextUtils.isEmpty(TcpConstant.HTTP_DEFAULT)) {
            mListener.onFailure(null, new IOException("no tracker host"));
            return;
        }
        HttpUrl url = HttpUrl.parse(HttpType.HTTP_TYPE + TcpConstant.HTTP_DEFAULT + "/tracker").newBuilder()
                .addQueryParameter("pin", pin)
                .addQueryParameter("clientType", TcpConstant.KEY_CLIENT_TYPE_TRACKER[TcpConstant.CORE_MODE])
                .addQueryParameter("kind", TcpConstant.KEY_CLIENT_KIND[TcpConstant.CORE_MODE])
                .build();
        mCall = HttpTaskRunner.client().newCall(new Request.Builder().url(url).build());
        mCall.enqueue(mListener);
    }

    public void cancle() {
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * {"tcpHost":"h","tcpPort":443} gives "h" and 443; a missing tcpPort gives 0, which
     * HostTracePools replaces by PORT_DEFAULT.
     */
    public void parseExceptVariablesData(String body) {
        try {
            JsonObject answer = JsonUtils.getInstance().getEl(body);
            tcpHost = answer.has("tcpHost") ? answer.get("tcpHost").getAsString() : null;
            tcpPort = answer.has("tcpPort") ? answer.get("tcpPort").getAsInt() : 0;
        } catch (RuntimeException e) {
            // A null host makes saveTrackerInfo keep the earlier address; tcpPort may keep a stale
            // value.
            tcpHost = null;
        }
    }
}
