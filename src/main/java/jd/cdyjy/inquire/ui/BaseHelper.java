/*
 * Gives an Activity one shared helper for request dialogs, toasts, activity launching, background
 * work and broadcast handling. The constructor can register two receivers: a local one for
 * "local.notify" and a service one for three TCP service actions. Their intents go to the
 * BaseHelpInterface callbacks, and some service commands are first handled in
 * onServiceNotifyBroadcastProxy, which updates the AppConfig contact caches and passes results on
 * as local notify intents. The host must call destroy() when it goes away: it sets mIsDestroy,
 * cancels tasks, dismisses dialogs, unregisters receivers, drops the activity and interface
 * references and shuts the thread pool, after which the broadcast handlers return early.
 */
package jd.cdyjy.inquire.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.dh.app.Navigater;
import com.jd.dh.app.utils.Logger;
import com.jd.rm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.AppConfig;
import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.inquire.broadcast.BCServiceNotify;
import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.inquire.util.DialogUtil;
import jd.cdyjy.inquire.util.ExecutorThreadPool;
import jd.cdyjy.inquire.util.UIPacketCollectorUtil;
import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.core.http.HttpTaskRunner;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.dbtable.TbContactInfo;
import jd.cdyjy.jimcore.db.dbtable.TbContacts;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tools.ErpInfoGet;

public class BaseHelper {
    private static final String TAG = BaseHelper.class.getSimpleName();

    /**
     * showMsg and showMsgLong share this toast so a new message replaces the old text instead of
     * stacking; it is set to null when showing throws, so the next call builds a new one.
     */
    protected Toast mToast;
    /**
     * A toast with a custom view, built once in showMyMsg; mToastContent and mToastIcon point into
     * that view and are reused on every call.
     */
    protected Toast mMyToast;
    private TextView mToastContent;
    private ImageView mToastIcon;

    /**
     * cancelTasker, and so destroy, cancels the tasks held here; nothing in this class removes
     * them except removeAutoFinishTasker.
     */
    protected ArrayList<HttpTaskRunner> mTaskList = new ArrayList<HttpTaskRunner>();
    Activity mActivity;
    BaseHelpInterface mHelperInterface;

    /**
     * Only destroy sets this; the broadcast handlers and the UI-thread callback of the
     * contact-list branch check it and stop once it is true.
     */
    boolean mIsDestroy = false;

    private ExecutorThreadPool mExecutorThreadPool;
    private Dialog mDialog = null;
    private Dialog mDialog2 = null;
    private UIBCLocalLightweight mNotifyDataChangedBroadcast;
    private BCServiceNotify mServiceNotifyBroadcast;
    /**
     * Both request dialogs share this task, and cancelling either dialog cancels it; either
     * dismiss method clears it, so a dialog cancelled after that aborts nothing.
     */
    private HttpTaskRunner mShutdownTaskOnDialogCancel;

    private final UIPacketCollectorUtil mPacketCollector;

    /**
     * When bNotifyBroadcast is false no receiver is registered, and broadcast callbacks arrive
     * only if the register methods are called later.
     */
    public BaseHelper(Activity act, BaseHelpInterface face, boolean bNotifyBroadcast) {
        mActivity = act;
        mHelperInterface = face;

        mPacketCollector = new UIPacketCollectorUtil();
        if (bNotifyBroadcast) {
            registerLocalNotifyReceiver();

            registerServiceNotifyBroadcast();
        }
    }

    public UIPacketCollectorUtil getPacketCollector() {
        return mPacketCollector;
    }

    /**
     * The flag is set first so broadcasts that arrive during teardown are ignored; receivers are
     * unregistered while mActivity is still set because both unregister paths use it; the thread
     * pool is shut down last.
     */
    public void destroy() {
        mIsDestroy = true;

        cancelTasker();
        dismissRequestDialog();
        dismissRequestDialog2();
        unregisterLocalNotifyReceiver();

        unregistServiceNotifyBroadcast();

        mActivity = null;
        mHelperInterface = null;

        shutdownThreadPool();
    }

    /**
     * The field is nulled so a later execute() builds a new pool.
     */
    public void shutdownThreadPool() {
        if (mExecutorThreadPool != null) {
            mExecutorThreadPool.shutdown();
            mExecutorThreadPool = null;
        }
    }

    /**
     * The pool is created on first use and again after shutdownThreadPool.
     */
    public void execute(Runnable command) {
        if (mExecutorThreadPool == null) {
            mExecutorThreadPool = new ExecutorThreadPool();
        }
        mExecutorThreadPool.execute(command);
    }

    /**
     * Only records the task; no dialog is shown, and any dismiss method clears it again.
     */
    public void setCancelTaskOnDialogDismiss(HttpTaskRunner task) {
        mShutdownTaskOnDialogCancel = task;
    }

    /**
     * The dialog reference is kept after dismissing; the next showRequestDialog drops it and
     * builds a new one.
     */
    public void dismissRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mShutdownTaskOnDialogCancel = null;
    }

    /**
     * The task is stored before the dialog is built, so the cancel listener sees it.
     */
    public void showRequestDialog(HttpTaskRunner task, String prompt, boolean cancelable) {
        mShutdownTaskOnDialogCancel = task;
        showRequestDialog(prompt, cancelable);
    }

    /**
     * Always builds a new dialog: any current one is dismissed and dropped, so the null check
     * below always passes; an empty or null prompt passes null to DialogUtil.
     */
    public void showRequestDialog(String prompt, boolean cancelable) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mDialog == null) {
            if (TextUtils.isEmpty(prompt)) {
                mDialog = DialogUtil.createRequestDialog(mActivity, null);
            } else {
                mDialog = DialogUtil.createRequestDialog(mActivity, prompt);
            }
            if (mDialog != null) {
                // Runs only on cancel, not on a plain dismiss: it cancels the pending task, if
                // any, and then tells the interface.
                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (null != mShutdownTaskOnDialogCancel) {
                            mShutdownTaskOnDialogCancel.cancel();
                            mShutdownTaskOnDialogCancel = null;
                        }
                        mHelperInterface.onRequestDialogCancel();
                    }
                });
            }
        }
        if (mDialog != null) {
            mDialog.show();
            // Cancelable is set each time the dialog is shown, so one dialog instance can switch
            // between cancelable and not.
            mDialog.setCancelable(cancelable);
        }
    }

    public void dismissRequestDialog2() {
        if (mDialog2 != null) {
            mDialog2.dismiss();
        }
        mShutdownTaskOnDialogCancel = null;
    }

    /**
     * Unlike showRequestDialog, mDialog2 is built once and reused: an existing dialog is dismissed
     * and shown again, and its cancel listener is attached only on creation.
     */
    public void showRequestDialog2(HttpTaskRunner task, boolean cancelable) {
        mShutdownTaskOnDialogCancel = task;
        if (mDialog2 != null) {
            mDialog2.dismiss();
        } else {
            mDialog2 = DialogUtil.createRequestDialogNoBackground(mActivity);
            if (mDialog2 != null) {
                mDialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (null != mShutdownTaskOnDialogCancel) {
                            mShutdownTaskOnDialogCancel.cancel();
                            mShutdownTaskOnDialogCancel = null;
                        }
                        mHelperInterface.onRequestDialogCancel();
                    }
                });
            }
        }
        if (mDialog2 != null) {
            mDialog2.show();
            mDialog2.setCancelable(cancelable);
        }
    }

    /**
     * Returns silently when there is no activity or it is finishing.
     */
    public void showMsg(String msg) {
        if (mActivity == null || mActivity.isFinishing()) return;

        try {
            if (mToast == null)
                mToast = Toast.makeText(mActivity, null, Toast.LENGTH_SHORT);

            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setText(msg);
            mToast.show();
        } catch (Exception e) {
            mToast = null;
        }
    }

    public void cancelMsg() {
        if (mToast != null) mToast.cancel();
    }

    /**
     * Shares mToast with showMsg; the duration is set on every call, so whichever method ran last
     * decides how long the toast shows.
     */
    public void showMsgLong(String msg) {
        try {
            if (mToast == null) {
                mToast = Toast.makeText(mActivity, null, Toast.LENGTH_LONG);
            }
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setText(msg);
            mToast.show();
        } catch (Exception e) {
            mToast = null;
        }
    }

    /**
     * isYes picks the ok icon or the delete icon; an empty prompt hides the text view so only the
     * icon shows.
     */
    public void showMyMsg(boolean isYes, String prompt) {
        if (mActivity == null || mActivity.isFinishing()) return;

        try {
            if (mMyToast == null) {
                View v = View.inflate(mActivity, R.layout.ddtl_toast_view, null);
                mToastContent = (TextView) v.findViewById(R.id.toast_prompt);
                mToastIcon = (ImageView) v.findViewById(R.id.toast_icon);
                mMyToast = new Toast(mActivity);
                mMyToast.setDuration(Toast.LENGTH_SHORT);
                mMyToast.setGravity(Gravity.CENTER, 0, 0);
                mMyToast.setView(v);
            }
            if (isYes) {
                mToastIcon.setImageResource(R.drawable.ddtl_icon_ok);
            } else {
                mToastIcon.setImageResource(R.drawable.ddtl_delete_white_light);
            }
            if (TextUtils.isEmpty(prompt)) {
                mToastContent.setVisibility(View.GONE);
            } else {
                mToastContent.setVisibility(View.VISIBLE);
                mToastContent.setText(prompt);
            }
            mMyToast.show();
        } catch (Exception e) {
            mMyToast = null;
        }
    }

    public void cancelMyMsg() {
        if (mMyToast != null) mMyToast.cancel();
    }

    /**
     * Registers a task so cancelTasker and destroy cancel it.
     */
    public void addAutoFinishTasker(HttpTaskRunner tasker) {
        mTaskList.add(tasker);
    }

    /**
     * Returns true only if the task was in the list.
     */
    public boolean removeAutoFinishTasker(HttpTaskRunner tasker) {
        return mTaskList.remove(tasker);
    }

    /**
     * Cancels each task but leaves the list unchanged, so a second call cancels the same tasks
     * again.
     */
    public void cancelTasker() {
        for (HttpTaskRunner tasker : mTaskList) {
            tasker.cancel();
        }
    }

    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /**
     * Builds an explicit intent from mActivity; the bundle's extras are copied only when it is
     * non-null.
     */
    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(mActivity, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        mActivity.startActivity(intent);
    }

    public void openActivity(String pAction) {
        openActivity(pAction, null);
    }

    /**
     * Builds an implicit intent that is resolved by action; extras are handled as in the
     * class-based overload.
     */
    public void openActivity(String pAction, Bundle pBundle) {
        Intent intent = new Intent(pAction);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        mActivity.startActivity(intent);
    }

    public void onStop() {
    }

    /**
     * True when the class name of the top task's top activity starts with this app's package name;
     * for example, package "a.b" and top activity "a.b.ui.Main" give true, and either value being
     * null gives false.
     */
    public boolean isRunningForeground() {
        String packageName = getPackageName(mActivity);
        String topActivityClassName = getTopActivityName(mActivity);
        return (packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName));
    }

    /**
     * 获取栈顶activity名称
     */
    public String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent one.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            ComponentName f = runningTaskInfos.get(0).topActivity;
            topActivityClassName = f.getClassName();

        }
        return topActivityClassName;
    }

    /**
     * 获取包名
     */
    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Unregistering first prevents a double registration; because unregister nulls the receiver,
     * each call builds a new one. Failures are logged, not thrown.
     */
    public void registerLocalNotifyReceiver() {
        unregisterLocalNotifyReceiver();
        try {
            if (mNotifyDataChangedBroadcast == null) {
                mNotifyDataChangedBroadcast = new UIBCLocalLightweight(BaseHelper.this);
            }
            IntentFilter filter = new IntentFilter();
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mActivity);
            filter.addAction("local.notify");
            lbm.registerReceiver(mNotifyDataChangedBroadcast, filter);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    public void unregisterLocalNotifyReceiver() {
        try {
            if (mNotifyDataChangedBroadcast != null) {
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mActivity);
                lbm.unregisterReceiver(mNotifyDataChangedBroadcast);
                // Cuts the receiver's link back to this helper, so an intent already on its way
                // reaches nothing.
                mNotifyDataChangedBroadcast.destroy();
                mNotifyDataChangedBroadcast = null;
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "onDestroy= # BaseHelper.unregisterLocalNotifyReceiver:Exception:=" + e.toString());
        }
    }

    /**
     * Passes the intent to the host's interface unless the helper has been destroyed.
     */
    public void onLocalLightweightNotify(Intent intent) {
        if (mIsDestroy) {
            LogUtils.d(TAG, "the helper is destroy.onLocalLightweightNotify");
            return;
        }
        LogUtils.d(TAG, "onLocalLightweightNotify():intent=[" + intent + "] # " + intent.getStringExtra("key"));
        mHelperInterface.onLocalLightweightNotify(intent);
    }

    /**
     * Holds its own helper reference so destroy() can detach it without depending on the receiver
     * being unregistered.
     */
    public final class UIBCLocalLightweight extends BroadcastReceiver {
        BaseHelper mHelper;

        public UIBCLocalLightweight(BaseHelper helper) {
            mHelper = helper;
        }

        public void destroy() {
            mHelper = null;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mHelper != null) {
                mHelper.onLocalLightweightNotify(intent);
            }
        }
    }

    /**
     * Registers one receiver for three actions. MULTI_PROCESS_MODEM chooses a global receiver on
     * the activity, which can take broadcasts from other processes, or LocalBroadcastManager,
     * which only delivers inside this process; the unregister method uses the same flag.
     */
    public void registerServiceNotifyBroadcast() {
        unregistServiceNotifyBroadcast();
        try {
            if (mServiceNotifyBroadcast == null) {
                mServiceNotifyBroadcast = new BCServiceNotify(BaseHelper.this);
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(TcpConstant.BROADCAST_SERVICE_COMMAND);
            filter.addAction(TcpConstant.BROADCAST_PACKET_RECEIVED);
            filter.addAction(TcpConstant.BROADCAST_PACKET_SEND);

            if (App.MULTI_PROCESS_MODEM) {
                mActivity.registerReceiver(mServiceNotifyBroadcast, filter);
            } else {
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mActivity);
                lbm.registerReceiver(mServiceNotifyBroadcast, filter);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Picks the unregister path with the same flag as registration, then detaches the receiver
     * from this helper.
     */
    public void unregistServiceNotifyBroadcast() {
        try {
            if (mServiceNotifyBroadcast != null) {
                if (App.MULTI_PROCESS_MODEM) {
                    mActivity.unregisterReceiver(mServiceNotifyBroadcast);
                } else {
                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mActivity);
                    lbm.unregisterReceiver(mServiceNotifyBroadcast);
                }
                mServiceNotifyBroadcast.destroy();
                mServiceNotifyBroadcast = null;
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "onDestroy= # BaseHelper.unregistServiceNotifyBroadcast:Exception:=" + e.toString());
        }
    }

    /**
     * The packet-received and packet-sent actions read a BaseMessage from "obj1" and skip null;
     * the service-command action reads "what", defaulting to -1, and offers it to the proxy before
     * anything else.
     */
    public void onServiceNotifyBroadcast(final Intent intent) {
        LogUtils.d(TAG, "onServiceNotifyBroadcast: entry: action is " + intent.getAction());
        if (mIsDestroy) {
            LogUtils.d(TAG, "the helper is destroy.onServiceNotifyBroadcast");
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals(TcpConstant.BROADCAST_PACKET_RECEIVED)) {
            final BaseMessage packet = (BaseMessage) intent.getSerializableExtra("obj1");
            if (packet != null) {
                mHelperInterface.onServiceReceivedPacket(packet);
            }

        } else if (action.equals(TcpConstant.BROADCAST_PACKET_SEND)) {
            final BaseMessage packet = (BaseMessage) intent.getSerializableExtra("obj1");
            if (packet != null) {
                mHelperInterface.onServiceSentPacket(packet);
            }

        } else if (action.equals(TcpConstant.BROADCAST_SERVICE_COMMAND)) {
            int what = intent.getIntExtra("what", -1);
            LogUtils.d(TAG, "onServiceNotifyBroadcast: what is " + what);

            // True means the proxy already handled this command, so neither the logout branch nor
            // the generic callback runs.
            if (onServiceNotifyBroadcastProxy(what, intent))
                return;

            // forced logout
            if (1040 == what) {
                LogUtils.d(TAG, "force.logout.forceLogout");
                // Navigates only while an activity is attached, but returns either way, so
                // onServiceCommand never sees this code.
                if (mActivity != null) {
                    Navigater.gotoForceLogoutActivity(mActivity,
                            intent.getSerializableExtra("obj1"));
                }
                return;
            }

            // Every other code, including -1 when "what" is missing, reaches the generic callback
            // with both raw extras.
            mHelperInterface.onServiceCommand(what,
                    intent.getSerializableExtra("obj1"),
                    intent.getSerializableExtra("obj2"));
        }
    }

    /**
     * Returns true only for the five codes it handles (1184, 1185, 1190, 1194, 1195); any other
     * code returns false and goes to the callers' remaining branches.
     */
    private boolean onServiceNotifyBroadcastProxy(int what, Intent intent) {
        LogUtils.d(TAG, "onServiceNotifyBroadcastProxy: entry what is " + what);
        boolean result = false;
        // contact info of a single user
        if (1184 == what) {
            final Serializable obj1 = intent.getSerializableExtra("obj1");
            // obj1 is cast to ErpInfoGet.ResultPack and passed on whether or not obj2 is present.
            final TbContactInfo obj2 = (TbContactInfo) intent.getSerializableExtra("obj2");
            if (obj2 != null) {
                // Caches the contact info, then updates the matching my-contacts entry (detail and
                // pinyin) and the recent-contact entry (display name and formatted avatar) for the
                // same uid.
                AppConfig.getInst().putContactInfo(obj2);
                TbContacts myContact = AppConfig.getInst().getMyContacts(obj2.uid);
                if (myContact != null) {
                    myContact.detailInfoObject = obj2;
                    myContact.fullPinyin = obj2.fullPinyin;
                    myContact.initialPinyin = obj2.initialPinyin;
                }
                TbContacts myRecentContact = AppConfig.getInst().getRecentContact(obj2.uid, false);
                if (myRecentContact != null) {
                    myRecentContact.realName = obj2.mShowName;
                    myRecentContact.avatar = CommonUtil.formatAvatarUrl(obj2.avatar);
                }
                final Intent it = BCLocaLightweight.createGetContactInfoIntent((ErpInfoGet.ResultPack) obj1, obj2);
                mHelperInterface.onLocalLightweightNotify(it);
            } else {
                final Intent it = BCLocaLightweight.createGetContactInfoIntent((ErpInfoGet.ResultPack) obj1, null);
                mHelperInterface.onLocalLightweightNotify(it);
            }
            result = true;

        // contact info list
        } else if (1185 == what) {
            final Serializable obj1 = intent.getSerializableExtra("obj1");
            final Serializable obj2 = intent.getSerializableExtra("obj2");
            if (obj2 != null) {
                // The list is applied on the helper's thread pool, and the result is handed back
                // through runOnUiThread; mActivity is copied into a local first because destroy()
                // may null the field.
                execute(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<TbContactInfo> erps = (ArrayList<TbContactInfo>) obj2;
                        for (TbContactInfo item : erps) {
                            AppConfig.getInst().putContactInfo(item);

                            TbContacts myContact = AppConfig.getInst().getMyContacts(item.uid);
                            if (myContact != null) {
                                myContact.detailInfoObject = item;
                                myContact.fullPinyin = item.fullPinyin;
                                myContact.initialPinyin = item.initialPinyin;
                            }
                        }

                        final Activity activity = mActivity;
                        // An empty list updates nothing and sends no notification.
                        if (activity != null && erps != null && !erps.isEmpty()) {
                            final Intent it = BCLocaLightweight.createGetContactInfoIntent2((ErpInfoGet.ResultPack) obj1, erps);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Rechecked on the UI thread because destroy() may have run
                                    // while the background loop worked.
                                    if (!mIsDestroy)
                                        mHelperInterface.onLocalLightweightNotify(it);
                                }
                            });
                        }
                    }
                });
            } else {
                // With no list, the host is told at once using the single-contact intent with a
                // null contact.
                final Intent it = BCLocaLightweight.createGetContactInfoIntent((ErpInfoGet.ResultPack) obj1, null);
                mHelperInterface.onLocalLightweightNotify(it);
            }
            result = true;

        // total unread count
        } else if (1190 == what) {
            final Serializable obj1 = intent.getSerializableExtra("obj1");
            // Sends the count through BCLocaLightweight instead of the interface; obj1 is cast to
            // Integer.
            BCLocaLightweight.notifyAllUnreadCount(mActivity, (Integer) obj1);
            result = true;

        // message delete response
        } else if (1194 == what) {
            // Defaults to 2 when the extra is missing.
            int result1 = intent.getIntExtra("obj1", 2);
            String errMsg = intent.getStringExtra("obj2");
            final Intent it = BCLocaLightweight.creatMsgDeleteIntent(result1, errMsg);
            mHelperInterface.onLocalLightweightNotify(it);
            result = true;

        // update check response: 1 carries a value, 2 an error message
        } else if (1195 == what) {
            int result1 = intent.getIntExtra("obj1", 2);
            int value = -1;
            String extra = null;
            // For example, obj1 = 1 and obj2 = 5 give createUpdateCheckIntent(1, 5, null); any
            // result other than 1 or 2 leaves value -1 and extra null.
            if (1 == result1) {
                value = intent.getIntExtra("obj2", -1);
            } else if (2 == result1) {
                extra = intent.getStringExtra("obj2");
            }
            final Intent it = BCLocaLightweight.createUpdateCheckIntent(result1, value, extra);
            mHelperInterface.onLocalLightweightNotify(it);
            result = true;
        }
        return result;
    }


}
