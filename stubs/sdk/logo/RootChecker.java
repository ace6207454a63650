package logo;

import android.content.Context;

import com.jd.stat.common.UserIdReader;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the device-data SDK's root check (not served): the uid, gid and security
 * context that the app's own UserIdReader reads.
 */
public class RootChecker implements DataProvider {

    private static RootChecker instance;

    private RootChecker() {
    }

    public synchronized static RootChecker getInstance(Context context) {
        if (instance == null) {
            instance = new RootChecker();
        }
        return instance;
    }

    @Override
    public Object collectData() {
        String[] ids = UserIdReader.getUidGidContext();
        Map<String, String> res = new HashMap<>();
        res.put("ui_d", ids[0]);
        res.put("gi_d", ids[1]);
        res.put("co_nt", ids[2]);
        return res;
    }
}
