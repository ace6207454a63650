package jd.cdyjy.jimcore.core.tcp;

import jd.cdyjy.jimcore.core.utils.LogUtils;

/**
 * Logs every packet of the long connection while record is on (App turns it on with the log).
 */
public class ProtocolRecorder {
    private static final String TAG = ProtocolRecorder.class.getSimpleName();

    public static boolean record = false;

    /** direction: ">>" sent, "<<" received */
    public static void record(String direction, String packet) {
        if (record) {
            LogUtils.d(TAG, direction + " " + packet);
        }
    }
}
