/*
 * Wraps one Gson that handles only fields marked @Expose. It offers overloads to parse from
 * strings, readers and JSON trees, and to serialize objects.
 */
package jd.cdyjy.inquire.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Json序列化及反序列化的工具类
 */
public class JsonUtils {
    private static Gson mGson;
    private static JsonUtils sInstance;

    private JsonUtils() {
        // With excludeFieldsWithoutExposeAnnotation, a field without @Expose is skipped both when
        // writing and when reading, so after parsing it keeps its default value.
        mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    public static JsonUtils getInstance() {
        if (sInstance == null) {
            synchronized (JsonUtils.class) {
                sInstance = new JsonUtils();
            }
        }
        return sInstance;
    }

    public <T> T fromJson(String jsonStr, Class<T> cls) {
        return mGson.<T>fromJson(jsonStr, cls);
    }

    public <T> T fromJson(Reader json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        // Only this overload checks its input: an empty or null string, or a null type, returns
        // null without calling Gson.
        if (TextUtils.isEmpty(json) || typeOfT == null) {
            return null;
        }
        return mGson.<T>fromJson(json, typeOfT);
    }

    public <T> T fromJson(JsonElement json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }

    public <T> T fromJson(JsonElement json, Type typeOfT) {
        return mGson.<T>fromJson(json, typeOfT);
    }

    public <T> T fromJson(Reader json, Type typeOfT) {
        return mGson.<T>fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return mGson.toJson(src);
    }

    public String toJson(Object src, Type type) {
        return mGson.toJson(src, type);
    }

    /**
     * Parses json into a tree and returns its root as an object; if the root is an array or a
     * primitive, getAsJsonObject throws IllegalStateException.
     */
    public JsonObject getEl(String json) {
        JsonParser parser = new JsonParser();
        return parser.parse(json).getAsJsonObject();
    }

}
