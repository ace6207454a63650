/*
 * Handles a tap on a push notification by turning the broadcast's "msgJson" extra into activity
 * launches. When the "fromDD" extra is true, the JSON is parsed with Gson as a chat message and
 * the chat screen is opened, stacked on MainActivity if the app is in the background. Otherwise
 * the JSON is reported to the push library and forwarded to a proxy activity. The three private
 * builders only assemble intents, while onReceive picks which ones to start and in what order.
 */
package com.jd.dh.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jd.dh.app.DoctorHelperApplication;
import com.jd.dh.app.MainActivity;
import com.jd.dh.app.ui.inquiry.activity.IMProxyActivity;
import com.jd.push.lib.MixPushManager;

import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

public class JDPushClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String msgJson = intent.getStringExtra("msgJson");
        boolean fromDD = intent.getBooleanExtra("fromDD",false);
        boolean appForeground = DoctorHelperApplication.isAppAtForeground();
        if (fromDD) {//走咚咚逻辑
            TbChatMessages message = new Gson().fromJson(msgJson, TbChatMessages.class);
            // diagId stays 0 when the message has no diag_id, and a non-numeric diag_id makes
            // Long.parseLong throw NumberFormatException.
            long diagId = 0;
            if (!TextUtils.isEmpty(message.diag_id)) {
            diagId = Long.parseLong(message.diag_id);
        }
        // In the foreground only the chat intent starts, with CLEAR_TOP reusing an existing chat
        // instance. In the background two intents form a back stack, main screen below and chat on
        // top, so Back from the chat lands on MainActivity.
        context.startActivities(appForeground? new Intent[]{
            //打开聊天
            buildIMIntent(context, diagId, message.patient.getPatientId())
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)}
        : new Intent[]{buildDongDongMainIntent(context),
            buildIMIntent(context,
                diagId,
                message.patient.getPatientId())});
    } else {//走推送逻辑
        // The open is reported to the library even when msgJson is empty, but the forward is
        // skipped in that case.
        MixPushManager.openPushInfo(context, msgJson);
        if (!TextUtils.isEmpty(msgJson)) {
            Intent[] intents = new Intent[1];
            intents[0] = buildNotifyProxyIntent(msgJson, appForeground);
            context.startActivities(intents);
        }
    }
}

    /**
     * Targets the proxy by explicit package and class name, and hands it the raw JSON plus the
     * foreground flag so it can decide where to route.
     */
    private Intent buildNotifyProxyIntent(String msgJson, boolean appForeground) {
        Intent notifyProxyIntent = new Intent();
        notifyProxyIntent.setClassName("com.jd.rm", "com.jd.dh.app.NotifyProxyActivity");
        notifyProxyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notifyProxyIntent.putExtra("msgJson", msgJson);
        notifyProxyIntent.putExtra("appForeground", appForeground);
        return notifyProxyIntent;
    }

    /**
     * NEW_TASK is needed because startActivities is called from a receiver context, and as the
     * first intent this one sets up the task for the chat intent above it.
     */
    private Intent buildDongDongMainIntent(Context context) {
        Intent dongdongIntent = new Intent(context, MainActivity.class);
        dongdongIntent.putExtra("tabId", 1);
        dongdongIntent.putExtra("KEY_TAB_POS", 0);
        dongdongIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return dongdongIntent;
    }

    /**
     * Carries no flags of its own, so in the background path it joins the task opened by the
     * intent before it.
     */
    private Intent buildIMIntent(Context context,  long diagId, long patientId) {
        Intent iMProxyIntent = new Intent(context, IMProxyActivity.class);
        iMProxyIntent.putExtra("diagId", diagId);
        iMProxyIntent.putExtra("patientId", patientId);
        return iMProxyIntent;
    }

}
