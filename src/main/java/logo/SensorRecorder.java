/*
 * A process-wide singleton that listens to up to four sensors for a limited time, counting events
 * per sensor type and keeping per-axis minimum and maximum readings. getInstance builds it on the
 * first call. Construction registers the listeners and starts a thread that unregisters them after
 * about 30 seconds. getSensorInfo packs a snapshot into a key-sorted map: up to five sensor names,
 * the sensor count, event counts, minimum and maximum values truncated to three decimals, and a
 * flag set if handling an event ever threw. onSensorChanged fills the maps and getSensorInfo reads
 * them.
 */
package logo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SensorRecorder implements SensorEventListener {
    private Context context = null;
    private long startTime = 0;
    /**
     * Keyed by the sensor type number as a string, such as "1". minValues and maxValues use the
     * same keys.
     */
    private Map<String, Integer> eventCounts = new HashMap<String, Integer>();
    /**
     * Each array has three slots, one per axis, and a slot stays null until that axis first
     * reports.
     */
    private Map<String, Float[]> minValues = new HashMap<String, Float[]>();
    private Map<String, Float[]> maxValues = new HashMap<String, Float[]>();
    /**
     * Once set it is never cleared, so any single failing event makes getSensorInfo report "ex" as
     * "1".
     */
    private boolean hasError = false;
    private static SensorRecorder instance = null;
    /**
     * Synchronized so that concurrent first calls create only one instance and one set of
     * registrations. Later calls ignore their context argument.
     */
    public static synchronized SensorRecorder getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new SensorRecorder(context.getApplicationContext());
        }
        return instance;
    }
    private SensorRecorder(Context context) {
        this.context = context;
        // The stop thread measures its 30000 ms from this timestamp.
        startTime = new Date().getTime();
        final boolean hasAccelerometer = DeviceUtils.hasSensor(context, 1);
        final boolean hasGravity = DeviceUtils.hasSensor(context, 9);
        final boolean hasMagnetic = DeviceUtils.hasSensor(context, 2);
        final boolean hasOrientation = DeviceUtils.hasSensor(context, 3);
        final SensorManager sm = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        AppLogger.info(SensorRecorder.class.getName(), "regi");
        registerSensors(sm, hasAccelerometer, hasGravity, hasMagnetic,
                hasOrientation);
        // Unregister the listeners once 30 seconds have passed
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Checks at roughly 0, 10, 20 and 30 seconds and breaks on the first check where
                // more than 30000 ms have passed. Listeners are therefore removed 30 to 40 seconds
                // after construction. An interrupt is only logged, and the loop keeps going.
                while (true) {
                    long duration = new Date().getTime() - startTime;
                    if (duration > 30000) {
                        break;
                    }
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        AppLogger.error(SensorRecorder.class.getName(), "", e);
                    }
                }
                AppLogger.info(SensorRecorder.class.getName(), "unreg");
                // Passes the same availability flags as registration, so only the sensors that
                // were registered are unregistered.
                unregisterSensors(sm, hasAccelerometer, hasGravity, hasMagnetic, hasOrientation);

            }
        });
        thread.start();
    }
    private void registerSensors(final SensorManager sm,
                                 final boolean hasAccelerometer, final boolean hasGravity,
                                 final boolean hasMagnetic, final boolean hasOrientation) {
        // Each type is registered only when its flag is set, at SENSOR_DELAY_NORMAL. With no
        // Handler given, events are delivered to onSensorChanged on the main thread.
        int sensorType = Sensor.TYPE_ACCELEROMETER;
        if (hasAccelerometer) {
            sm.registerListener(this, sm.getDefaultSensor(sensorType),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        sensorType = Sensor.TYPE_GRAVITY;
        if (hasGravity) {
            sm.registerListener(this, sm.getDefaultSensor(sensorType),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        sensorType = Sensor.TYPE_MAGNETIC_FIELD;
        if (hasMagnetic) {
            sm.registerListener(this, sm.getDefaultSensor(sensorType),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        sensorType = Sensor.TYPE_ORIENTATION;
        if (hasOrientation) {
            sm.registerListener(this, sm.getDefaultSensor(sensorType),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
    private void unregisterSensors(final SensorManager sm,
                                   final boolean hasAccelerometer, final boolean hasGravity,
                                   final boolean hasMagnetic, final boolean hasOrientation) {
        try
        {
            // Any exception here is logged, and the sensor types after the failing one are left
            // registered.
            int sensorType = Sensor.TYPE_ACCELEROMETER;
            if (hasAccelerometer) {
                sm.unregisterListener(this, sm.getDefaultSensor(sensorType));
            }
            sensorType = Sensor.TYPE_GRAVITY;
            if (hasGravity) {
                sm.unregisterListener(this, sm.getDefaultSensor(sensorType));
            }
            sensorType = Sensor.TYPE_MAGNETIC_FIELD;
            if (hasMagnetic) {
                sm.unregisterListener(this, sm.getDefaultSensor(sensorType));
            }
            sensorType = Sensor.TYPE_ORIENTATION;
            if (hasOrientation) {
                sm.unregisterListener(this, sm.getDefaultSensor(sensorType));
            }
        }
        catch(Exception ex)
        {
            AppLogger.error(SensorRecorder.class.getName(), ex.getMessage(), ex);
        }
    }
    private List<String> getSensorNames() {
        SensorManager sm = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensorList = sm.getSensorList(Sensor.TYPE_ALL);
        List<String> sensors = new ArrayList<String>();
        for (Sensor s : sensorList) {
            // Entries read "type-name", for example "1-" followed by the sensor's reported name,
            // in the order SensorManager lists them.
            sensors.add(s.getType() + "-" + s.getName());
        }
        return sensors;
    }

    public Object getSensorInfo() {
        List<String> sensors = getSensorNames();
        // Sorting by key puts the entries in the order ex, se, se_co, se_ev_co, se_ma, se_mi.
        TreeMap<String, Object> sensorInfo = new TreeMap<String, Object>(); //按主键排序
        int exposeCount = 5;//共享出去的传感器数量

        //传感器列表（最多5个）
        String seKey = "se";
        // With 7 sensors, "se" holds the first 5 entries through subList and "se_co" is 7.
        if (sensors.size() > exposeCount) {
            sensorInfo.put(seKey, sensors.subList(0, exposeCount));
        } else {
            sensorInfo.put(seKey, sensors);
        }
        //传感器数量
        String seCoKey = "se_co";
        sensorInfo.put(seCoKey, sensors.size());
        //事件计数
        String eventCountsKey = "se_ev_co";
        // The live map goes into the result, so later sensor events change what a caller already
        // holds.
        sensorInfo.put(eventCountsKey, eventCounts);
        //最小值
        String minValueKey = "se_mi";
        // roundValues builds rounded copies. If nothing has been recorded yet, it returns the same
        // empty map.
        sensorInfo.put(minValueKey, roundValues(minValues, 3));
        //最大值
        String maxValueKey = "se_ma";
        sensorInfo.put(maxValueKey, roundValues(maxValues, 3));
        //是否有异常
        String exKey = "ex";
        sensorInfo.put(exKey, hasError ? "1" : "0");
        return sensorInfo;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            event.sensor.getName();
            String sensorType = event.sensor.getType() + "";
            Integer count = eventCounts.get(sensorType);
            if (count == null) {
                count = 0;
            }
            // The count is stored before the min and max updates, so it stays incremented even if
            // one of them throws.
            int newCount = count + 1;
            eventCounts.put(sensorType, newCount);
            if (newCount % 10 == 0) {
            }
            // Max is updated before min. If updateMaxValues throws, the min update is skipped, so
            // every key in minValues also has an entry in maxValues.
            updateMaxValues(sensorType, event.values);
            updateMinValues(sensorType, event.values);
        } catch (Exception ex) {
            hasError = true;
            AppLogger.error(SensorRecorder.class.getName(), "", ex);
        }

    }

    /**
     * Computes the per-axis spread, max minus min. For example, a min of 0.5 and a max of 2.0 give
     * 1.5.
     */
    private Map<String, Float[]> getValueRanges()
    {
        Map<String, Float[]> ranges = new HashMap<String, Float[]>();
        for (String s : minValues.keySet())
        {
            Float[] min = minValues.get(s);
            Float[] max = maxValues.get(s);
            Float[] result = new Float[max.length];
            for (int i = 0; i < max.length; i++)
            {
                result[i] = max[i] - min[i];
            }
            ranges.put(s, result);
        }
        return ranges;
    }

    /**
     * Joins readings with " , ", so {1.0, 2.5} becomes "1.0 , 2.5".
     */
    private static String formatValues(final float[] values, final String sensorType) {
        StringBuffer sb = new StringBuffer();
        int index = 0;
        for (float f : values) {
            sb.append(index == 0 ? f : " , " + f);
            index++;
        }
        return sb.toString();
    }

    /**
     * Creates a three-slot array the first time a type is seen, and each axis's first reading
     * seeds its slot. Readings of 2.0 and then 1.5 leave 1.5.
     */
    private void updateMinValues(String sensorType, float[] values) {
        Float[] curValues = minValues.get(sensorType);
        if (curValues == null) {
            curValues = new Float[3];
        }
        for (int i = 0; i < values.length; i++) {
            if (curValues[i] == null) {
                curValues[i] = values[i];
                continue;
            }
            if (curValues[i] > values[i]) {
                curValues[i] = values[i];
            }
        }
        minValues.put(sensorType, curValues);
    }

    /**
     * Mirrors updateMinValues but keeps the larger reading, so 2.0 and then 1.5 leave 2.0.
     */
    private void updateMaxValues(String sensorType, float[] values) {
        Float[] curValues = maxValues.get(sensorType);
        if (curValues == null) {
            curValues = new Float[3];
        }
        for (int i = 0; i < values.length; i++) {
            if (curValues[i] == null) {
                curValues[i] = values[i];
                continue;
            }
            if (curValues[i] < values[i]) {
                curValues[i] = values[i];
            }
        }
        maxValues.put(sensorType, curValues);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Returns a new map of rounded arrays. A null or empty input is returned unchanged.
     */
    private Map<String, Float[]> roundValues(Map<String, Float[]> values, int decimalCount)
    {
        if (values != null && !values.isEmpty())
        {
            Map<String, Float[]> roundedValues = new HashMap<String, Float[]>();
            for (String s : values.keySet())
            {
                Float[] v = values.get(s);
                Float[] rv = new Float[v.length];
                int i = 0;
                for (float d : v)
                {
                    rv[i] = roundValue(d, decimalCount);
                    i++;
                }
                roundedValues.put(s, rv);
            }
            return roundedValues;
        }
        return values;
    }

    public float roundValue(float value, int decimalCount)
    {
        // ROUND_DOWN truncates toward zero, so 1.23456 gives 1.234 and -1.23456 gives -1.234. new
        // BigDecimal(float) starts from the exact binary value, so 0.1f becomes 0.1 before
        // converting back to float.
        return new BigDecimal(value).setScale(decimalCount, BigDecimal.ROUND_DOWN).floatValue();
    }
}
