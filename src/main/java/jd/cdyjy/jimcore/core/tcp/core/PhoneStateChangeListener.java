package jd.cdyjy.jimcore.core.tcp.core;

import android.telephony.PhoneStateListener;

/**
 * A change of the mobile data connection counts as a network change (1176).
 */
public class PhoneStateChangeListener extends PhoneStateListener {
    private final AbstractNotificationService mService;

    public PhoneStateChangeListener(AbstractNotificationService service) {
        mService = service;
    }

    @Override
    public void onDataConnectionStateChanged(int state) {
        mService.sendHandlerMessage(1176);
    }
}
