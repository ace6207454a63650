package com.jd.dh.app.net.request.handler;

import com.jd.m.andcorelib.network.param.handler.JDParamHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Form posts: a form body, or a body the call declares as a form (a POST with only the form
 * Content-Type header). The parameters join the form's fields; fields the call sets win.
 */
public class JDDoctorPostFormParamHandler extends JDParamHandler {
    private static final String FORM = "application/x-www-form-urlencoded";

    @Override
    public boolean isMatch(Request request) {
        if (!"POST".equals(request.method()) || request.body() == null) {
            return false;
        }
        MediaType type = request.body().contentType();
        String header = request.header("Content-Type");
        return request.body() instanceof FormBody
                || (type != null && (type.type() + "/" + type.subtype()).equals(FORM))
                || (header != null && header.startsWith(FORM));
    }

    @Override
    public Request addParams(Request request, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody fields = (FormBody) body;
            for (int i = 0; i < fields.size(); i++) {
                form.addEncoded(fields.encodedName(i), fields.encodedValue(i));
                params.remove(fields.name(i));
            }
        } else {
            // A form the call wrote as text: its encoded fields are kept as they are.
            Buffer text = new Buffer();
            try {
                body.writeTo(text);
                for (String field : text.readUtf8().split("&")) {
                    if (!field.isEmpty()) {
                        int eq = field.indexOf('=');
                        String name = eq < 0 ? field : field.substring(0, eq);
                        form.addEncoded(name, eq < 0 ? "" : field.substring(eq + 1));
                        params.remove(URLDecoder.decode(name, "UTF-8"));
                    }
                }
            } catch (IOException e) {
                return request;
            }
        }
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return request.newBuilder().post(form.build()).build();
    }
}
