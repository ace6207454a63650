/*
 * Forwards every broadcast it receives to the BaseHelper given at construction; once destroy()
 * clears that helper, received intents are dropped.
 */
package jd.cdyjy.inquire.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jd.cdyjy.inquire.ui.BaseHelper;

public class BCServiceNotify extends BroadcastReceiver {
  private static final String TAG = BCServiceNotify.class.getSimpleName();

  BaseHelper mHelper;

  public BCServiceNotify(BaseHelper helper) {
	super();
	mHelper = helper;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
	if (mHelper != null) {
	  mHelper.onServiceNotifyBroadcast(intent);
	}
  }

  public void destroy() {
	mHelper = null;
  }
}
