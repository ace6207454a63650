package logo;

import android.content.Context;
import android.hardware.Sensor;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the device-data SDK's emulator check (not served): only what the app's own
 * DeviceUtils reads, the x86 check and whether an accelerometer exists, as "1"/"0".
 */
public class EmulatorChecker implements DataProvider {

    private static EmulatorChecker instance;

    private final Context context;

    private EmulatorChecker(Context context) {
        this.context = context;
    }

    public synchronized static EmulatorChecker getInstance(Context context) {
        if (instance == null) {
            instance = new EmulatorChecker(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public Object collectData() {
        Map<String, String> res = new HashMap<>();
        res.put("x8_ar", DeviceUtils.isX86Arch() ? "1" : "0");
        res.put("ac_se", DeviceUtils.hasSensor(context, Sensor.TYPE_ACCELEROMETER) ? "1" : "0");
        return res;
    }
}
