package com.jd.m.andcorelib.network.param.handler;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the vendor library's JDPostJSONParamHandler: POST requests with a JSON object body
 * get the parameters as fields of that object; fields the call sets itself win.
 */
public class JDPostJSONParamHandler extends JDParamHandler {

    @Override
    public boolean isMatch(Request request) {
        MediaType type = request.body() == null ? null : request.body().contentType();
        return "POST".equals(request.method()) && type != null && "json".equals(type.subtype());
    }

    @Override
    public Request addParams(Request request, Map<String, String> params) {
        try {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            String text = buffer.readUtf8();
            JSONObject json = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null && !json.has(param.getKey())) {
                    json.put(param.getKey(), param.getValue());
                }
            }
            return request.newBuilder()
                    .post(RequestBody.create(request.body().contentType(), json.toString()))
                    .build();
        } catch (IOException | JSONException e) {
            // A body that is not a JSON object is sent as the call made it.
            return request;
        }
    }
}
