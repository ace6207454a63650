package jd.cdyjy.jimcore.core.http;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import jd.cdyjy.inquire.util.JsonUtils;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.http.entities.IepBaseResp;

import org.json.JSONException;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * An IEP call: the parameters from putUrlSubjoins() posted as a form to mUrl (or, unless mFixUrl,
 * to that path on the IM HTTP host). The answer {code, msg, body} lands in mBaseData (code 1: done)
 * and its body goes to parseData().
 */
public class TBaseProtocol extends HttpTaskRunner {

    public boolean mFixUrl;
    public String mUrl;
    public IepBaseResp mBaseData;

    private final Map<String, String> mUrlSubjoins = new LinkedHashMap<>();

    /** The parameters of the call; subclasses add theirs after these. */
    public void putUrlSubjoins() {
    }

    public void putUrlSubjoin(String key, String value) {
        mUrlSubjoins.put(key, value);
    }

    /** Reads the body of the answer (its JSON text). */
    public void parseData(String response) throws JSONException {
    }

    @Override
    protected Request buildRequest() {
        String url = mFixUrl ? mUrl : TextUtils.isEmpty(TcpConstant.HTTP_DEFAULT) ? null
                : HttpType.HTTP_TYPE + TcpConstant.HTTP_DEFAULT + mUrl;
        if (url == null) {
            return null;
        }
        mUrlSubjoins.clear();
        putUrlSubjoins();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> subjoin : mUrlSubjoins.entrySet()) {
            if (subjoin.getValue() != null) {
                form.add(subjoin.getKey(), subjoin.getValue());
            }
        }
        return new Request.Builder().url(url).post(form.build()).build();
    }

    @Override
    protected boolean onResponse(String body) throws Exception {
        JsonObject answer = JsonUtils.getInstance().getEl(body);
        mBaseData = JsonUtils.getInstance().fromJson(answer, IepBaseResp.class);
        JsonElement data = answer.get("body");
        if (data != null && !data.isJsonNull()) {
            parseData(data.toString());
        }
        return mBaseData != null && mBaseData.code == 1;
    }
}
