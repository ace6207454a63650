package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in backend's data (see {@link BackendServer}): the JSON tree of seed.json, with
 * "{base}" in its texts replaced by the server's own address and "{now-N}" by the time N minutes
 * ago, the stored files (first the pictures of static/) and the logins seen. Handlers change it under the server's lock; tests read it through the same methods.
 */
public class BackendState {

    private final JsonObject root;
    private final Map<String, Object[]> files = new HashMap<>();
    private final Map<String, Long> loginSeen = new HashMap<>();
    private long lastId;

    BackendState(File folder, String baseUrl) throws IOException {
        String text = new String(Files.readAllBytes(new File(folder, "seed.json").toPath()), StandardCharsets.UTF_8);
        Matcher time = Pattern.compile("\"\\{now([+-]\\d+)?\\}\"").matcher(text.replace("{base}", baseUrl));
        StringBuffer timed = new StringBuffer();
        long now = System.currentTimeMillis();
        while (time.find()) {
            long minutes = time.group(1) == null ? 0 : Long.parseLong(time.group(1).replace("+", ""));
            time.appendReplacement(timed, String.valueOf(now + minutes * 60_000L));
        }
        root = JsonParser.parseString(time.appendTail(timed).toString()).getAsJsonObject();
        lastId = root.get("firstNewId").getAsLong();
        File[] pictures = new File(folder, "static").listFiles();
        for (File picture : pictures == null ? new File[0] : pictures) {
            putFile("/static/" + picture.getName(), "image/png", Files.readAllBytes(picture.toPath()));
        }
    }

    /** A top-level object of the seed, e.g. "doctor". */
    public synchronized JsonObject object(String name) {
        return root.getAsJsonObject(name);
    }

    /** A top-level list of the seed, e.g. "inquiries". */
    public synchronized JsonArray list(String name) {
        return root.getAsJsonArray(name);
    }

    /** The item of {@code list} whose {@code key} is {@code id}, or null. */
    public synchronized JsonObject find(JsonArray list, String key, String id) {
        for (JsonElement item : list) {
            JsonElement value = item.getAsJsonObject().get(key);
            if (value != null && !value.isJsonNull() && value.getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** Like {@link #find} but refuses the request with {@code code} when there is none. */
    JsonObject need(JsonArray list, String key, String id, String code) {
        JsonObject item = find(list, key, id);
        if (item == null) {
            throw new BackendServer.Fail(code, "不存在: " + key + "=" + id);
        }
        return item;
    }

    synchronized long newId() {
        return ++lastId;
    }

    /** Stores a file to be served at {@code path}. */
    public synchronized void putFile(String path, String type, byte[] bytes) {
        files.put(path, new Object[]{type == null ? "application/octet-stream" : type, bytes});
    }

    /** The bytes stored at {@code path}, or null. */
    public synchronized byte[] file(String path) {
        Object[] file = files.get(path);
        return file == null ? null : (byte[]) file[1];
    }

    synchronized String fileType(String path) {
        return (String) files.get(path)[0];
    }

    /**
     * Refuses a request without a login (PIN_IS_NULL) or with one older than the seed's
     * loginTtlMinutes (LOGIN_EXPIRED). The login is a pin (the cookie's pin, or the parameter
     * _pin_ or pin) and a key (the cookie's wskey or ws_key, or the parameter pt_key).
     */
    synchronized void checkLogin(BackendServer.Req request) {
        String pin = first(request.cookies.get("pin"), request.param("_pin_"), request.param("pin"));
        String key = first(request.cookies.get("wskey"), request.cookies.get("ws_key"), request.param("pt_key"));
        if (pin == null || key == null) {
            throw new BackendServer.Fail(BackendServer.PIN_IS_NULL, "登录信息失效，请重新登录");
        }
        Long seen = loginSeen.get(key);
        long now = System.currentTimeMillis();
        if (seen == null) {
            loginSeen.put(key, now);
        } else if (now - seen > root.get("loginTtlMinutes").getAsLong() * 60_000L) {
            throw new BackendServer.Fail(BackendServer.LOGIN_EXPIRED, "登录信息过期，请重新登录");
        }
    }

    private static String first(String... values) {
        for (String value : values) {
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    /** Lets the login with this key run out, as time would. */
    public synchronized void expireLogin(String key) {
        loginSeen.put(key, 0L);
    }
}
