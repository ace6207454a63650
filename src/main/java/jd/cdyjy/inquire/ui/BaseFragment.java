/*
 * A base fragment that forwards dialog, message and HTTP task calls to the base helper of the app
 * main mode from AppConfig, and does nothing when no mode is set. onCreate registers a local
 * broadcast receiver for the "local.notify" action and onDestroy removes it. Each matching
 * broadcast reaches localLightweightNotify, which subclasses override along with the empty service
 * callbacks. The fragment also keeps its own progress dialog, separate from the helper's request
 * dialog.
 */
package jd.cdyjy.inquire.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import jd.cdyjy.inquire.AppConfig;
import jd.cdyjy.inquire.util.DialogUtil;
import jd.cdyjy.inquire.util.UIPacketCollectorUtil;
import jd.cdyjy.jimcore.core.http.HttpTaskRunner;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

public class BaseFragment extends Fragment {

    /**
     * Static, so all fragments share one value, and each onCreate overwrites it with its own class
     * name.
     */
    public static String TAG;
    //notify data changed
    private LocalLightweight mNotifyDataChangedBroadcast;
    private Dialog mProgressDialog;

    /**
     * True while the local receiver is registered; registerLocalNotifyReceiver sets it and
     * unregisterLocalNotifyReceiver clears it.
     */
    public boolean mbNotifyLocalReceiver = false;
    /**
     * Starts true and is changed only by registServiceNotifyBroadcast and
     * unregistServiceNotifyBroadcast.
     */
    public boolean mbNotifyServiceReceiver = true;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        registerLocalNotifyReceiver();
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterLocalNotifyReceiver();
    }

    public void requestDialogCancel() {

    }

    public void dismissRequestDialog() {
        // Every helper call below reads the mode from AppConfig again each time, and a null mode
        // turns the call into a no-op.
        IMainAppMode appMainMode = AppConfig.getInst().getAppMainMode();
        if (appMainMode != null) {
            appMainMode.getBaseHelper().dismissRequestDialog();
        }
    }

    /**
     * Overloads without a cancelable argument pass true, and those without text pass null.
     */
    public void showRequestDialog() {
        IMainAppMode appMainMode = AppConfig.getInst().getAppMainMode();
        if (appMainMode != null) {
            appMainMode.getBaseHelper().showRequestDialog(null, true);
        }
    }

    public void showRequestDialog(String text) {
        IMainAppMode appMainMode = AppConfig.getInst().getAppMainMode();
        if (appMainMode != null) {
            appMainMode.getBaseHelper().showRequestDialog(text, true);
        }
    }

    public void showRequestDialog(String text, boolean cancelable) {
        IMainAppMode appMainMode = AppConfig.getInst().getAppMainMode();
        if (appMainMode != null) {
            appMainMode.getBaseHelper().showRequestDialog(text, cancelable);
        }
    }

    public void showRequestDialog(HttpTaskRunner tasker, String text) {
        IMainAppMode appMainMode = AppConfig.getInst().getAppMainMode();
        if (appMainMode != null) {
            appMainMode.getBaseHelper().showRequestDialog(tasker, text, true);
        }
    }

    public void showRequestDialog(HttpTaskRunner tasker, String text, boolean cancelable) {
        IMainAppMode appMainMode = AppConfig.getInst().getAppMainMode();
        if (appMainMode != null) {
            appMainMode.getBaseHelper().showRequestDialog(tasker, text, cancelable);
        }
    }

    public void showMsg(int resId) {
        IMainAppMode appMainMode = AppConfig.getInst().getAppMainMode();
        if (appMainMode != null) {
            // Turns the resource id into a string before handing it on.
            appMainMode.getBaseHelper().showMsg(getString(resId));
        }
    }

    public void showMsg(String msg) {
        IMainAppMode appMainMode = AppConfig.getInst().getAppMainMode();
        if (appMainMode != null) {
            appMainMode.getBaseHelper().showMsg(msg);
        }
    }

    public void showMyMsg(boolean flag, String msg) {
        IMainAppMode appMainMode = AppConfig.getInst().getAppMainMode();
        if (appMainMode != null) {
            appMainMode.getBaseHelper().showMyMsg(flag, msg);
        }
    }

    /**
     * 取消异常提示
     *
     */
    public void cancelMsg() {
        IMainAppMode appMainMode = AppConfig.getInst().getAppMainMode();
        if (appMainMode != null) {
            appMainMode.getBaseHelper().cancelMsg();
        }
    }

    /**
     * 添加需要自动释放资源的runner
     */
    protected void addAutoFinishTasker(HttpTaskRunner taskRunner) {
        IMainAppMode appMainMode = AppConfig.getInst().getAppMainMode();
        if (appMainMode != null) {
            appMainMode.getBaseHelper().addAutoFinishTasker(taskRunner);
        }
    }

    protected boolean removeAutoFinishTasker(HttpTaskRunner taskRunner) {
        IMainAppMode appMainMode = AppConfig.getInst().getAppMainMode();
        if (appMainMode != null) {
            return appMainMode.getBaseHelper().removeAutoFinishTasker(taskRunner);
        }
        // Returns false when no mode exists, the same value as a failed removal.
        return false;
    }

    protected void cancelTasker() {
        IMainAppMode appMainMode = AppConfig.getInst().getAppMainMode();
        if (appMainMode != null) {
            appMainMode.getBaseHelper().cancelTasker();
        }
    }

    /**
     * Empty hook; subclasses override it to react to "local.notify" broadcasts while the receiver
     * is registered.
     */
    public void localLightweightNotify(Intent intent) {

    }

    public void serviceReceivedPacket(BaseMessage content) {

    }

    public void serviceSentPacket(BaseMessage content) {

    }

    public void serviceCommand(int cmd, Object arg0, Object arg1) {

    }

    public void registerLocalNotifyReceiver() {
        // Unregistering first keeps repeated calls from registering the receiver twice.
        unregisterLocalNotifyReceiver();
        mbNotifyLocalReceiver = true;

        // Exceptions here are swallowed, and the flag has already been set to true before the
        // attempt.
        try {
            if (null == mNotifyDataChangedBroadcast) {
                mNotifyDataChangedBroadcast = new LocalLightweight();
            }
            IntentFilter filter = new IntentFilter();
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
            filter.addAction("local.notify");
            lbm.registerReceiver(mNotifyDataChangedBroadcast, filter);
        } catch (Exception e) {
        }
    }

    public void unregisterLocalNotifyReceiver() {
        mbNotifyLocalReceiver = false;
        try {
            // Nulls the receiver after unregistering, so a later register builds a new one;
            // failures are only logged.
            if(null!=mNotifyDataChangedBroadcast){
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
                lbm.unregisterReceiver(mNotifyDataChangedBroadcast);
                mNotifyDataChangedBroadcast = null;
            }

        } catch (Exception ex) {
            LogUtils.d(BaseFragment.class.getSimpleName(),"onDestroy= # BaseHelper.unregisterLocalNotifyReceiver:Exception:="+ex.toString());
        }
    }

    public void registServiceNotifyBroadcast() {
        // Only flips the flag; no receiver is registered here.
        mbNotifyServiceReceiver = true;
    }

    public void unregistServiceNotifyBroadcast() {
        mbNotifyServiceReceiver = false;
    }

    /**
     * An inner, non-static receiver, so it can call the enclosing fragment's
     * localLightweightNotify.
     */
    public final class LocalLightweight extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            localLightweightNotify(intent);
        }
    }


    public void runOnMainThread(Runnable r) {
        Activity activity = getActivity();
        // Drops the runnable when the fragment is detached or its activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(r);
        }
    }

    protected UIPacketCollectorUtil getPacketCollector() {
        IMainAppMode appMainMode = AppConfig.getInst().getAppMainMode();
        if(appMainMode != null){
            return appMainMode.getBaseHelper().getPacketCollector();
        }
        // Callers must handle null when no mode is set.
        return null;
    }

    public void showProgressDialog() {
        // Each call creates a new dialog and replaces the stored reference; the dialog is
        // cancelable, so back can close it.
        mProgressDialog = DialogUtil.createRequestDialogNoBackground(getActivity());
        if (mProgressDialog != null) {
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing if no dialog was created or if it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public boolean isShowingProgressDialog(){
        if(mProgressDialog!=null){
            return mProgressDialog.isShowing();
        }

        // False when no dialog was ever created.
        return false;
    }

}
