/*
 * Static log wrappers over android.util.Log that always log under TAG and write the message as
 * tag--msg. The single-argument forms pass TAG itself as the tag, giving "com.jd.rm--msg". Every
 * call first checks the constant debug flag, which is false, so none of them writes anything.
 */
package com.jd.dh.app.utils;

public class Logger {

	private static final String TAG = "com.jd.rm";
	private static final boolean debug = false;

	public static void i(final String msg) {
		i(Logger.TAG, msg);
	}

	public static void e(final String msg) {
		e(Logger.TAG, msg);
	}

	public static void d(final String msg) {
		d(Logger.TAG, msg);
	}

	public static void v(final String msg) {
		v(Logger.TAG, msg);
	}

	public static void i(final String tag, final String msg) {
		if(debug) {
			android.util.Log.i(Logger.TAG, tag + "--" + msg);
		}
	}

	public static void e(final String tag, final String msg) {
		if(debug) {
			android.util.Log.e(Logger.TAG, tag + "--" + msg);
		}
	}

	/**
	 * Uses tr.getMessage() as the text, so a throwable without a message gives tag--null.
	 */
	public static void e(final String tag, final Throwable tr) {
		if(debug) {
			e(tag, tr.getMessage(), tr);
		}
	}

	public static void e(final String tag, final String msg, final Throwable tr) {
		if(debug) {
			android.util.Log.e(Logger.TAG, tag + "--" + msg, tr);
		}
	}

	public static void d(final String tag, final String msg) {
		if(debug) {
			android.util.Log.d(Logger.TAG, tag + "--" + msg);
		}
	}

	public static void v(final String tag, final String msg) {
		if(debug) {
			android.util.Log.v(Logger.TAG, tag + "--" + msg);
		}
	}
	
	public static void print(Throwable e){
		if (debug) {
			e.printStackTrace();
		}
	}

}
