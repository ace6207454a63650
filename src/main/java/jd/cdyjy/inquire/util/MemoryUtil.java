/*
 * Reads memory figures from ActivityManager and from /proc/meminfo; each static method queries
 * anew and returns a single number or flag.
 */
package jd.cdyjy.inquire.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 获取手机内存信息的工具类
 */
public class MemoryUtil {
	private static String TAG = MemoryUtil.class.getSimpleName();

	/**
	 * 获取应用可用的堆内存大小，单位为字节
	 */
	public static int getHeapSize(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass is in megabytes, so 256 becomes 256 x 1024 x 1024 = 268435456 bytes.
		int size = manager.getMemoryClass() * 1024 * 1024;
		return size;
	}

	// 获取当前可用内存，返回数据以KB为单位。
	public static long getAvailableMem(Context mContext) {
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes; dividing by 1024 gives KB, so 2097152 bytes gives 2048.
		long MEM_UNUSED = mi.availMem / 1024;
		return MEM_UNUSED;
	}
	
	/*
	 * 手机内存是否偏低。
	 */
	public static boolean isLowMemory(Context mContext) {
		boolean mLowMemory = false;
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Returns the system's own judgement of whether memory is low, not a threshold computed
		// here.
		mLowMemory = mi.lowMemory;
		return mLowMemory;
	}
	
	
	/**
	 * 获取系统总内存
	 * 
	 * @return 系统总内存大小，单位为KB
	 */
	public static long getTotalMem() {
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		try {
			// Only the first line is read; the small 8-character buffer still works because
			// readLine refills it as needed.
			br = new BufferedReader(new FileReader(path), 8);
			String line = br.readLine();
			if (line != null) {
				content = line;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// 首行形如 "MemTotal:    1234567 kB"，取冒号与 k 之间的数值
		int beginIndex = content.indexOf(':');
		int endIndex = content.indexOf('k');
		// Parsed as an int and then widened to long; the unit stays KB, as /proc/meminfo reports
		// it.
		long mTotal = Integer.parseInt(content.substring(beginIndex + 1, endIndex).trim());
		return mTotal;
	}
}
