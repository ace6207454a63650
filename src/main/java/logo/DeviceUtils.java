/*
 * Static helpers shared by the collectors: string truncation, recursive conversion of maps,
 * collections, arrays and dates into org.json values, view-tree walking and counting for an
 * Activity, reflective access to hidden platform methods and View listener fields, and file,
 * system-property and package-list reads. Two static caches, the raw third-party package output
 * and the installed package names, are filled on first use and not refreshed afterwards. The
 * mutable static channel string is read by VirtualEnvDetector when it names its local socket.
 */
package logo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class DeviceUtils {

    private static final String TAG = DeviceUtils.class.getName();

    /**
     * Appended to the package name in VirtualEnvDetector.collectData to form the local socket
     * name; changing it changes the name used by later binds.
     */
    public static String channel = "default";


    /**
     * cutStart true keeps the first max characters and false keeps the last max, e.g. ("abcdefgh",
     * 3, false) gives "fgh" and with true gives "abc". Null or empty input yields "", and a string
     * shorter than max comes back unchanged.
     */
    public static String truncate(String from, int max, boolean cutStart) {
        if (from != null && !TextUtils.isEmpty(from)) {
            if (cutStart) {
                if (from.length() >= max) {
                    from = from.substring(0, max);
                }
            } else {
                int length = from.length();
                if (from.length() >= max) {
                    from = from.substring(from.length() - max, length);
                }
            }

        } else {
            from = "";
        }
        return from;
    }

    /**
     * Returns {total, EditText count, Button count, TextView count}. EditText and Button both
     * extend TextView, so index 3 counts them too; one EditText plus one Button gives {2, 1, 1,
     * 2}.
     */
    private static int[] countViewTypes(List<View> list) {
        int[] result = {0, 0, 0, 0};
        if (list != null && !list.isEmpty()) {
            result[0] = list.size();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) instanceof EditText) {
                    result[1] += 1;
                }
                if (list.get(i) instanceof TextView) {
                    result[3] += 1;
                }
                if (list.get(i) instanceof Button) {
                    result[2] += 1;
                }
            }
        }
        return result;
    }

    /**
     * Null input returns null, while a conversion failure is logged and returns "", so callers can
     * tell the two cases apart.
     */
    public static String toJsonString(Object obj) {
        String result;
        try {
            result = obj == null ? null : toJsonValue(obj).toString();
        } catch (Exception e) {
            AppLogger.error(TAG, "toJSON error" + e.getMessage());
            result = "";
        }
        return result;
    }

    /**
     * Recursively turns a value into what org.json accepts: maps become JSONObject with keys taken
     * from toString, collections and arrays become JSONArray, Date becomes epoch milliseconds, and
     * boxed numbers, booleans and strings pass through. Arrays of byte, short or char match no
     * branch below and become an empty JSONArray.
     */
    private static Object toJsonValue(Object obj) throws Exception {
        if (obj == null) return null;
        if (obj instanceof Map) {
            JSONObject result = new JSONObject();
            for (Object key : ((Map<?, ?>) obj).keySet()) {
                Object value = toJsonValue(((Map<?, ?>) obj).get(key));
                // Android's JSONObject.put removes the key when the value is null, so map entries
                // holding null are left out of the output.
                result.put(key.toString(), value);
            }
            obj = result;
        } else if (obj instanceof Integer ||
                obj instanceof Long ||
                obj instanceof Float ||
                obj instanceof Double ||
                obj instanceof Boolean ||
                obj instanceof String) {
            // leave it as is
        } else if (obj instanceof Date) {
            obj = ((Date) obj).getTime();
        } else if (obj instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object val : (Collection) obj) {
                array.put(toJsonValue(val));
            }
            obj = array;
        } else if (obj.getClass().isArray()) {
            JSONArray array = new JSONArray();
            if (obj instanceof int[]) {
                // Each element is boxed and sent back through toJsonValue, where the boxed type
                // takes the pass-through branch.
                for (int val : (int[]) obj) {
                    array.put(toJsonValue(val));
                }
            } else if (obj instanceof long[]) {
                for (long val : (long[]) obj) {
                    array.put(toJsonValue(val));
                }
            } else if (obj instanceof double[]) {
                for (double val : (double[]) obj) {
                    array.put(toJsonValue(val));
                }
            } else if (obj instanceof float[]) {
                for (float val : (float[]) obj) {
                    array.put(toJsonValue(val));
                }
            } else if (obj instanceof boolean[]) {
                for (boolean val : (boolean[]) obj) {
                    array.put(toJsonValue(val));
                }
            } else if (obj instanceof Object[]) {
                for (Object val : (Object[]) obj) {
                    array.put(toJsonValue(val));
                }
            }
            obj = array;
        } else {
            AppLogger.error(TAG, "!!!should not reach here!!!");
        }

        return obj;
    }

    public static void logDebug(Context context, String content) {
        AppLogger.debug(DeviceUtils.class.getName(), content);
    }

    /**
     * A null activity yields an empty map. Otherwise it stores the view counts under vc plus
     * shortened names: calling package, package name and class name keep their trailing 10, 30 and
     * 20 characters, and the title keeps its first 10.
     */
    public static Map<String, Object> collectActivityInfo(Activity activity) {
        Map<String, Object> res = new HashMap<>();
        if (activity != null) {
            ViewGroup viewGroup = getContentRoot(activity);
            List<View> viewList = getAllChildViews(viewGroup);
            int[] viewCnt = countViewTypes(viewList);
            String callingPackage = activity.getCallingPackage();
            ComponentName componentName = activity.getComponentName();
            // Concatenation turns a null title into the text "null", so truncate always receives a
            // string.
            String title = "" + activity.getTitle();
            res.put("vc", viewCnt);
            res.put("cp", truncate(callingPackage, 10, false));
            res.put("pn", truncate(componentName.getPackageName(), 30, false));
            res.put("cn", truncate(componentName.getClassName(), 20, false));
            res.put("ti", truncate(title, 10, true));
        }
        return res;
    }

    /**
     * Returns the android.R.id.content container inside the decor view, which holds the layout set
     * through setContentView.
     */
    public static ViewGroup getContentRoot(Activity activity) {
        Window window = activity.getWindow();
        return (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Writes one digit per path in input order, 1 if the path exists and 0 if not; two paths where
     * only the second exists give "01".
     */
    public static String fileExistenceBits(String[] paths) {
        StringBuffer buffer = new StringBuffer();
        int i = 0;
        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                buffer.append(1);
            } else {
                buffer.append(0);
            }
            i++;
        }
        return buffer.toString();
    }

    /**
     * android.os.SystemProperties is not public SDK API, so its get(String) is called through
     * reflection. Any failure is logged and "" returned; the return inside finally also discards
     * anything thrown in the try.
     */
    public static String getSystemProperty(String property) {
        String ret = "";
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object obj = get.invoke(null, property);
            ret = obj == null ? "" : (String) obj;
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage());
        } finally {
            return ret;
        }

    }

    private static String thirdPartyPackagesCache = null;

    /**
     * Runs pm list package -3 once through ShellExecutor and keeps the raw output; a null result
     * leaves the field null, so the next call runs the command again.
     */
    public static String getThirdPartyPackages() {
        if (thirdPartyPackagesCache == null) {
            thirdPartyPackagesCache = ShellExecutor.getInstance().runCommand("pm list package -3");
        }
        return thirdPartyPackagesCache;
    }


    /**
     * Filled once and then returned as the same list object on every call, so all callers share
     * it.
     */
    private static List<String> installedPackageNames = new ArrayList<>();

    /**
     * Synchronized so that concurrent first calls do not both append to the shared list. If no
     * applications are reported the list stays empty and each later call queries the
     * PackageManager again.
     */
    public synchronized static List<String> getInstalledPackageNames(Context context) {
        if (!installedPackageNames.isEmpty()) {
            return installedPackageNames;
        }
        List<ApplicationInfo> list = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        String[] installedPackageNames = new String[list.size()];
        for (ApplicationInfo applicationInfo : list) {
            // The class prefix is required because the local array declared above has the same
            // name as the static field.
            DeviceUtils.installedPackageNames.add(applicationInfo.packageName);
        }
        return DeviceUtils.installedPackageNames;
    }


    /**
     * True when SensorManager reports a default sensor of the given type, such as
     * Sensor.TYPE_ACCELEROMETER.
     */
    public static Boolean hasSensor(Context context, int sensorType) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        if (sensor == null) {
            return Boolean.valueOf(false);
        } else {
            return Boolean.valueOf(true);
        }
    }

    /**
     * Returns the whole file with each line ended by "\n", whatever separators it had; any failure
     * is logged and "" returned.
     */
    public static String readFile(String fileName) {
        String result = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(fileName));
            String line = null;
            StringBuffer buffer = new StringBuffer();
            while ((line = br.readLine()) != null) {
                buffer.append(line + "\n");
            }
            br.close();
            result = buffer.toString();
        } catch (Exception e) {
            AppLogger.error(TAG, e);
        }
        return result;
    }

    /**
     * Returns {widthPx, heightPx, xdpi, ydpi, diagonal inches × 100}. For 1080×1920 at 400 dpi on
     * both axes: 2.7 and 4.8 inches, diagonal about 5.507, stored as 550. A zero dpi leaves the
     * diagonal at 0, avoiding a division by zero.
     */
    public static int[] getScreenInfo(Context context) {
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            double display = 0;
            if (displayMetrics.xdpi != 0 && displayMetrics.ydpi != 0) {
                display = Math.sqrt(Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2) + Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2));
            }
            int[] res = {displayMetrics.widthPixels, displayMetrics.heightPixels, (int) displayMetrics.xdpi, (int) displayMetrics.ydpi, (int) (display * 100)};
            return res;
        } catch (Exception e) {
            int[] res = {0, 0, 0, 0};
            // 处理异常
            return res;
        }
    }

    /**
     * Renders the error's stack trace into a string wrapped in CRLF pairs; isX86Arch searches this
     * text.
     */
    public static String getStackTrace(Error e) {
        String result = "bad getErrorInfoFromException";
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            result = "\r\n" + sw.toString() + "\r\n";
        } catch (Exception ex) {
            return result;
        }
        return result;
    }

    /**
     * Compares exact runtime class names, so subclasses of clazz are not returned; every
     * descendant is searched, but not viewGroup itself.
     */
    public static List<?> findViewsByClass(ViewGroup viewGroup, Class clazz) {
        List allChildViews = getAllChildViews(viewGroup);
        ArrayList result = new ArrayList();

        try {
            Iterator iterator = allChildViews.iterator();

            while (iterator.hasNext()) {
                View view = (View) iterator.next();
                if (view.getClass().getName().equals(clazz.getName())) {
                    result.add(view);
                }
            }
        } catch (Exception ex) {
            AppLogger.error(TAG, ex.getMessage());
        }

        return result;
    }

    /**
     * Depth-first pre-order: each child is listed before its own descendants. The starting view is
     * not included, and a view that is not a ViewGroup yields an empty list.
     */
    private static List<View> getAllChildViews(View view) {
        ArrayList result = new ArrayList();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;

            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                View viewChild = viewGroup.getChildAt(i);
                result.add(viewChild);
                result.addAll(getAllChildViews(viewChild));
            }
        }

        return result;
    }

    /**
     * Walks from the object's class up toward Object and returns the first declared method,
     * private ones included, that matches the name and parameter types. Object's own methods are
     * not searched, and null means none matched.
     */
    private static Method findMethod(Object obj, String name, Class<?>... args) {
        Method m;
        for (Class<?> cla = obj.getClass(); cla != Object.class; cla = cla.getSuperclass()) {
            try {
                m = cla.getDeclaredMethod(name, args);
                return m;
            } catch (Exception e) {
                continue;
            }
        }
        m = null;
        return m;
    }

    /**
     * On Android's View, getListenerInfo is a hidden method that returns the internal holder of
     * the listeners set on the view; any failure to invoke it yields null.
     */
    static Object getListenerInfo(View v) {
        Method m = findMethod(v, "getListenerInfo");
        Object info = null;
        if (m != null) {
            m.setAccessible(true);
            try {
                info = m.invoke(v);
            } catch (Exception e) {
            }
        }
        return info;
    }

    /**
     * Searches only the object's own class, not its superclasses; any failure is logged and
     * returns null.
     */
    private static Object getFieldValue(Object src, String field) {
        Object result;
        try {
            Field fie = src.getClass().getDeclaredField(field);
            fie.setAccessible(true);
            result = fie.get(src);
        } catch (Exception e) {
            AppLogger.error(TAG, "error occurs when get listener " + field + ", please check!!!");
            result = null;
        }
        return result;
    }

    /**
     * Reads a listener currently set on a view, e.g. the mOnTouchListener field used by
     * InputTracker, so a wrapper can pass events on to it; null when the holder or the field can't
     * be reached.
     */
    public static Object getListenerField(View v, String field) {
        Object lastListener = getListenerInfo(v);
        return lastListener == null ? null : getFieldValue(lastListener, field);
    }

    /**
     * Logs each stamp minus the one before it, in map order. The first entry is measured from 0,
     * so it logs a raw epoch time: start=1000 and se_da=1003 log 1000, then 3.
     */
    public static void logTimings(Map<String, Long> stamps) {
        long lastTimeStamp = 0;
        for (String tag : stamps.keySet()) {
            AppLogger.debug("Performance Monitor", tag + " take: " + (stamps.get(tag) - lastTimeStamp));
            lastTimeStamp = stamps.get(tag);
        }
    }

    /**
     * Loading a library that is not expected to exist throws an Error, and its stack-trace text is
     * searched for "x86". If nothing is thrown the text stays empty and the result is false.
     */
    public static boolean isX86Arch() {
        String result = "";
        try {
            System.loadLibrary("hahahahaha");
        } catch (Error e) {
            result = getStackTrace(e);
        }
        return result.contains("x86");
    }

    /**
     * Puts a plain Map inside a JSONObject and prints the JSON to standard output; args is ignored
     * and exceptions are swallowed.
     */
    public static void printJsonSample(String[] args) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("name", "samplename");
            JSONObject object = new JSONObject();
            object.put("map", map);
            String json = object.toString();
            System.out.println(json);
        } catch (Exception e) {
        }

    }
}
