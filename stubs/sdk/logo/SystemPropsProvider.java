package logo;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the device-data SDK's system properties (not served): the device model and
 * CPU ABI, read through the app's own DeviceUtils.getSystemProperty.
 */
public class SystemPropsProvider implements DataProvider {

    private static SystemPropsProvider instance;

    private SystemPropsProvider() {
    }

    public synchronized static SystemPropsProvider getInstance(Context context) {
        if (instance == null) {
            instance = new SystemPropsProvider();
        }
        return instance;
    }

    @Override
    public Object collectData() {
        Map<String, String> res = new HashMap<>();
        res.put("mo_de", DeviceUtils.getSystemProperty("ro.product.model"));
        res.put("cp_ab", DeviceUtils.getSystemProperty("ro.product.cpu.abi"));
        return res;
    }
}
