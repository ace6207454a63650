package logo;

import android.content.Context;

import com.jd.stat.common.CellInfoCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the device-data SDK's device information (not served): the screen metrics
 * from the app's own DeviceUtils and the base stations from its CellInfoCollector.
 */
public class DeviceInfoProvider implements DataProvider {

    private static DeviceInfoProvider instance;

    private final Context context;

    private DeviceInfoProvider(Context context) {
        this.context = context;
    }

    public synchronized static DeviceInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoProvider(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public Object collectData() {
        Map<String, Object> res = new HashMap<>();
        res.put("sc_in", DeviceUtils.getScreenInfo(context));
        res.put("ce_in", CellInfoCollector.getCellInfos(context));
        return res;
    }
}
