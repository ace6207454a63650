/*
 * Guards navigation behind a login check. The given intent is started as is when a session exists.
 */
package com.jd.dh.app.login.wjlogin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jd.dh.app.account.AccountActivity;

public class LoginUtil {
    public static void startActivity(final Intent intent, final Context context) {
        ClientUtils.checkUser(new ClientUtils.ICheckUserCallback() {
            @Override
            public void onSuccess() {
                context.startActivity(intent);
            }

            @Override
            public void onFail(String msg) {
                // Without a session, the same intent is redirected to AccountActivity, and its
                // other extras and action are kept. The original target class name goes under
                // GOTO_TARGET, but only for an intent that names a component.
                ComponentName componentName = new ComponentName(context, AccountActivity.class);
                if (intent != null && intent.getComponent() != null) {
                    intent.putExtra("GOTO_TARGET", intent.getComponent().getClassName());
                }
                intent.setComponent(componentName);
                context.startActivity(intent);
            }
        });
    }
}
