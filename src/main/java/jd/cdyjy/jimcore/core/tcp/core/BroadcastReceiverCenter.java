package jd.cdyjy.jimcore.core.tcp.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import jd.cdyjy.jimcore.core.ipc_global.CoreState;

/**
 * The system broadcasts the core service listens to: a network change (1176, collected for 3 s
 * before the core reconnects), a changed clock (the server time is asked again) and the screen
 * turning on or off (which picks the reconnect delays).
 */
public class BroadcastReceiverCenter extends BroadcastReceiver {
    private final AbstractNotificationService mService;

    public BroadcastReceiverCenter(AbstractNotificationService service) {
        mService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            mService.sendHandlerMessage(1176);
        } else if (Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)
                || Intent.ACTION_DATE_CHANGED.equals(action)) {
            mService.onBroadcastTimeChanged();
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            CoreState.mWasScreenOn = true;
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            CoreState.mWasScreenOn = false;
        }
    }
}
