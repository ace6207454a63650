/*
 * Initializes the process once: it records the context, decides from the configured process names
 * whether this is the UI process, the core process or both, and sets the TCP mode and default
 * hosts. It then prepares the database authority, Wi-Fi, database and service manager, and finally
 * starts or signals the core service. The flags RunUIApp, RunCoreApp and MULTI_PROCESS_MODEM are
 * shared static state read elsewhere, for example by DbCenter. They must be set before anything
 * that reads them runs.
 */
package jd.cdyjy.jimcore;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import java.util.List;

import jd.cdyjy.jimcore.core.dblib.cp.CPCoreDatabase;
import jd.cdyjy.jimcore.core.tcp.ProtocolRecorder;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.core.utils.NetworkUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.tcp.ServiceManager;
import jd.cdyjy.jimcore.tools.GlobalUtils;

/**
 * full overview of current app
 */
@SuppressLint("HandlerLeak")
public class App
{
	private final static String TAG = App.class.getName();

	/**
	 * current app uses several process(TcpService、UI…)
	 */
	public static boolean MULTI_PROCESS_MODEM = true;
	/**
	 * UI process?
	 */
	public static boolean RunUIApp = false;
	/**
	 * Core process?
	 */
	public static boolean RunCoreApp = false;
	/**
	 * app context
	 */
	private static Context mAppContext;

	/**
	 * app init?
	 */
	static boolean init = false;

	/**
	 * init is static, so this delegates to the shared one-time setup; building a second App only
	 * refreshes the stored context.
	 */
	public App(Context context)
	{
		LogUtils.d(TAG, "constructor");

		this.mAppContext = context;
		this.init(context);
	}

	/**
	 * Touches no static state, so an App built this way leaves the process uninitialized until
	 * init is called.
	 */
	public App()
	{
	}

	/** init app */
	public static void init(Context context)
	{
		// Runs before the guard, so every call replaces the stored context, even after setup has
		// finished.
		mAppContext = context;

		if (init)
		{
			return;
		}

		// Set before any work, so a nested or later call returns at the guard instead of repeating
		// setup.
		init = true;
		// Forced on, so protocol recording and the file-logging setup below always run.
		LogUtils.LOG = true;
		ProtocolRecorder.record = LogUtils.LOG;

		// set log
		if (LogUtils.LOG)
		{
			LogUtils.setNeedPrintToFile(context.getApplicationContext(), false,
					Environment.getExternalStorageDirectory().getAbsolutePath(), false);
		}

		int pid = android.os.Process.myPid();
		LogUtils.d(TAG, "App.Timline.pid=" + pid + "  #  threadid=" + Thread.currentThread().getId());
		// process?
		testMultiProcessMode(context.getApplicationContext());
		settingRunEvn(context);

		// settingRunEvn has just set CORE_MODE to 7, so this check is false and the mode-1 check
		// below is false too. Neither branch changes the mode.
		if (isMixProduct())
		{
			// global setting
			TcpConstant.IS_TIMLINE_MODE = GlobalUtils.getGlobalPref().getBoolean("app_mode", true);
			// Both 2 and 3 count as mixed in isMixProduct, so setDefautValue then picks the host
			// pair for the chosen mode.
			TcpConstant.CORE_MODE = TcpConstant.IS_TIMLINE_MODE ? 2 : 3;
			setDefautValue();
		}
		else
		{
			if (1 == TcpConstant.CORE_MODE)
			{
				TcpConstant.IS_TIMLINE_MODE = false;
			}
		}

		// DB
		CPCoreDatabase.setAuthority(context.getApplicationContext());

		/** network setting, avoid wifi sleep mode */
		NetworkUtils.setWifiNeverSleep(context.getApplicationContext());

		/**
		 * create the database
		 */
		DbHelper.create(context.getApplicationContext());
		/**
		 * create the service manager
		 */
		ServiceManager.create(context.getApplicationContext());

		// start TcpService
		launchCoreServer();

		LogUtils.d(TAG, "finish the app init");
	}

	/**
	 * start MessageReceiverService
	 */
	private static void launchCoreServer()
	{
		// With a single process both flags can be true, so the same process starts the service and
		// also sends command 128.
		if (RunUIApp)
		{
			Intent intent = new Intent();
			ComponentName componentName = new ComponentName(mAppContext,
					"jd.cdyjy.inquire.core.MessageReceiverService");
			intent.setComponent(componentName);
			mAppContext.startService(intent);
		}

		if (RunCoreApp)
		{
            LogUtils.d(TAG, "App.launchCoreServer");

            ServiceManager.getInstance().sendCommand(128);

		}
	}

	/** whether CORE app runs independently, other than UI */
	private static void testMultiProcessMode(Context context)
	{
		String uiProcessName = context.getString(R.string.ipc_ui_process_name);
		// The core process name is the UI name plus the configured suffix. For example, UI name
		// "a" and suffix ":b" give "a:b". With an empty suffix the two names are equal, so one
		// process sets both flags.
		String coreProcessName = uiProcessName;

		String androidProcessName = context.getString(R.string.ipc_android_process_name);
		if (TextUtils.isEmpty(androidProcessName))
		{
			MULTI_PROCESS_MODEM = false;
		}
		else
		{
			MULTI_PROCESS_MODEM = true;
			coreProcessName += androidProcessName;
		}

		LogUtils.d(TAG, "testMultiProcessMode.uiProcessName=" + uiProcessName + "   #   coreProcessName="
				+ coreProcessName + "   #   App.MULTI_PROCESS_MODEM=" + MULTI_PROCESS_MODEM);
		int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager)    context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		// If the list is null or no entry matches this pid, both flags stay false and
		// launchCoreServer does nothing.
		if (runningApps != null && !runningApps.isEmpty())
		{
			for (ActivityManager.RunningAppProcessInfo procInfo : runningApps)
			{
				if (procInfo.pid == pid)
				{
					LogUtils.d(TAG, "my process name =" + procInfo.processName + "  #  ProcessInfo=" + procInfo.toString());
					if (procInfo.processName.equals(uiProcessName))
					{
						RunUIApp = true;
					}

					if (procInfo.processName.equals(coreProcessName))
					{
						RunCoreApp = true;
					}
				}
			}
		}
	}

	public static void settingRunEvn(Context context)
	{
		// default
        TcpConstant.CORE_MODE =  7;
		setDefautValue();
        TcpConstant.SSL = true;
	}

	/** running evn ,TEST or NORMAL ? */
	private static void setDefautValue()
	{
		// Cases 0 to 3 each set an HTTP and TCP host pair, and only case 1 turns on the
		// login-token action. Any other mode, such as 7, leaves the current values unchanged.
		switch (TcpConstant.CORE_MODE)
		{
			case 0:
				TcpConstant.HTTP_DEFAULT = "ee1.host.example";
				TcpConstant.TCP_DEFAULT = "ap1.ent.host.example";
				break;
			case 1:
				TcpConstant.HTTP_DEFAULT = "web1-lite.host.example";
				TcpConstant.TCP_DEFAULT = "ap1-lite.host.example";
				TcpConstant.DO_ACTION_LOGIN_TOKEN = true;
				break;
			case 2:
				TcpConstant.HTTP_DEFAULT = "ee1.host.example";
				TcpConstant.TCP_DEFAULT = "ap3-gw.host.example";
				break;
			case 3:
				TcpConstant.HTTP_DEFAULT = "web2-lite.host.example";
				TcpConstant.TCP_DEFAULT = "ap3-gw.host.example";
				break;
		}
	}

	public static boolean isMixProduct()
	{
		return (TcpConstant.CORE_MODE == 3 || TcpConstant.CORE_MODE == 2) ? true
				: false;
	}

	/**
	 * Null until init or the context constructor has run.
	 */
	public static Context getAppContext()
	{
		return mAppContext;
	}
}
