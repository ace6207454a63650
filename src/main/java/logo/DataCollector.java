/*
 * Gathers one combined snapshot of device signals by calling six providers in a fixed order, each
 * under a short key, and keeps that snapshot for later calls. A single instance is held per
 * process, built from the application context. A timestamp is taken after each provider and passed
 * to DeviceUtils.logTimings, which logs the gap between consecutive stamps as that step's
 * duration.
 */
package logo;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class DataCollector {

    private static DataCollector instance;

    private Context context;

    /**
     * Stays null until a full collection succeeds; an exception from any provider leaves it null,
     * so the next call starts again from scratch.
     */
    private Map<String, Object> cachedData = null;

    private DataCollector(Context context) {
        this.context = context;
    }

    public synchronized static DataCollector getInstance(Context context) {
        if (instance == null) {
            instance = new DataCollector(context.getApplicationContext());
        }
        return instance;
    }


    public synchronized Object collectAll() {
        // After a successful run the map holds all seven keys, so once set the cache is returned
        // here on every later call.
        if (cachedData != null && !cachedData.isEmpty()) {
            return cachedData;
        }
        try {
            // LinkedHashMap keeps insertion order, so logTimings sees start first and measures
            // each step against the one before it.
            Map<String, Long> performanceStamps = new LinkedHashMap<>();
            performanceStamps.put("start", new Date().getTime());

            // TreeMap keeps the keys sorted, so the result lists them in the same order no matter
            // which provider ran first.
            Map<String, Object> result = new TreeMap<>();
            // Stored empty and nothing here fills it, so se_da converts to an empty JSON object.
            Map<String, String> rootData = new HashMap<>();
            result.put("se_da", rootData);
            performanceStamps.put("se_da", new Date().getTime());

            result.put("em_da", EmulatorChecker.getInstance(context).collectData());
            performanceStamps.put("em_da", new Date().getTime());

            result.put("ho_da", HookDetector.getInstance(context).collectData());
            performanceStamps.put("ho_da", new Date().getTime());

            result.put("ro_da", RootChecker.getInstance(context).collectData());
            performanceStamps.put("ro_da", new Date().getTime());

            result.put("vi_da", VirtualEnvDetector.getInstance(context).collectData());
            performanceStamps.put("vi_da", new Date().getTime());

            result.put("de_da", DeviceInfoProvider.getInstance(context).collectData());
            performanceStamps.put("de_da", new Date().getTime());

            result.put("sy_da", SystemPropsProvider.getInstance(context).collectData());
            performanceStamps.put("sy_da", new Date().getTime());

            DeviceUtils.logTimings(performanceStamps);

            // Reached only if every provider returned without throwing.
            cachedData = result;

        } catch (Exception e) {
            AppLogger.error(DataCollector.class.getName(), e);
        }

        // After a failure this returns whatever was cached before, which is null on a first call.
        return cachedData;
    }

}
