/*
 * Static helpers that start the message receiver service and log the user in or out through the
 * shared ServiceManager instance.
 */
package jd.cdyjy.inquire.util;

import android.content.Context;

import jd.cdyjy.inquire.core.MessageReceiverService;
import jd.cdyjy.jimcore.tcp.ServiceManager;

public class IMUtils {
    public interface IMLoginListener {
        void onLoginSuccess();

        void onLoginFailer();
    }

    public static void login(String userPin){
        // Always passes an empty string as the second login argument.
        ServiceManager.getInstance().login(userPin,"");
    }

    public static void startMsgService(Context context){
        MessageReceiverService.startMsgService(context);
    }

    public static void logout(){
        ServiceManager.getInstance().logout();
    }
}
