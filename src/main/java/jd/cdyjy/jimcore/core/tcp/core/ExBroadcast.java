package jd.cdyjy.jimcore.core.tcp.core;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;

import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.down.pull_result;

/**
 * The core's broadcasts to the screens: the service notices ("what" with obj1/obj2), sent packets
 * and pulled history. They go to the app's own receivers, and when the core runs in the UI's
 * process also through LocalBroadcastManager, where IMCoreClient then listens.
 */
public class ExBroadcast {

    public static void notifyBROADCAST_SERVICE_COMMAND(int what, Serializable obj1, Serializable obj2) {
        Intent intent = new Intent(TcpConstant.BROADCAST_SERVICE_COMMAND);
        intent.putExtra("what", what);
        if (obj1 != null) {
            intent.putExtra("obj1", obj1);
        }
        if (obj2 != null) {
            intent.putExtra("obj2", obj2);
        }
        sendExBroadcast(intent);
    }

    public static void notifyBROADCAST_SESSION_PULL(pull_result.Body body) {
        Intent intent = new Intent(TcpConstant.BROADCAST_SESSION_PILL);
        intent.putExtra("obj1", body);
        sendExBroadcast(intent);
    }

    public static void notifyBROADCAST_PACKET_SENT(BaseMessage packet) {
        Intent intent = new Intent(TcpConstant.BROADCAST_PACKET_SEND);
        intent.putExtra("obj1", packet);
        sendExBroadcast(intent);
    }

    public static void sendExBroadcast(Intent intent) {
        Context context = App.getAppContext();
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        if (!App.MULTI_PROCESS_MODEM) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
