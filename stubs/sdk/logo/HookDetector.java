package logo;

import android.content.Context;

import com.jd.stat.common.AntiDebugChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the device-data SDK's hook and debug check (not served): the results of the
 * app's own AntiDebugChecker, as "1"/"0".
 */
public class HookDetector implements DataProvider {

    private static HookDetector instance;

    private HookDetector() {
    }

    public synchronized static HookDetector getInstance(Context context) {
        if (instance == null) {
            instance = new HookDetector();
        }
        return instance;
    }

    @Override
    public Object collectData() {
        Map<String, String> res = new HashMap<>();
        res.put("tr_pi", AntiDebugChecker.isTraced() ? "1" : "0");
        res.put("de_co", AntiDebugChecker.isDebuggerConnected() ? "1" : "0");
        res.put("mo_ke", AntiDebugChecker.isMonkey() ? "1" : "0");
        return res;
    }
}
