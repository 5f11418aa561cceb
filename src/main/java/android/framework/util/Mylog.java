/*
 * Wraps android.util.Log behind one static threshold, mylogLevel. Each method prints only when the
 * threshold is at or below the Log level it writes at, so init(Log.WARN) keeps w and e but
 * silences d, i, t, m and restartTime. Null messages are dropped without output. t and restartTime
 * share one static LoggerTime, created on first use, and t appends zone and total times since the
 * previous mark; m reports native and Java heap figures in megabytes.
 */
package android.framework.util;

import android.os.Debug;
import android.util.Log;

import java.text.DecimalFormat;

/**
 * 描述:自定义的日志输出.可以根据日志级别不同或日志标记不同来过滤日志输出.
 * 日志级别DEBUG:3.INFO:4.WARN:5.ERROR:6.FATAL:7
 * 目前参数为日志级别，大于此级别才进行输出 详细方法请参阅Log.java
 * 
 */
public class Mylog {

	/**
	 * Shared by every caller of t and restartTime; restartTime replaces it only while debug output
	 * is enabled, so at a higher threshold the old timer keeps its marks.
	 */
	public static LoggerTime loggerTime;
	/**
	 * 日志级别DEBUG:3.INFO:4.WARN:5.ERROR:6.FATAL:7.
	 */
	public static int mylogLevel = Log.DEBUG;

	/**
	 * 初始化日志级别
	 * 
	 * @param myLevel
	 */
	public static void init(int myLevel) {
		Mylog.mylogLevel = myLevel;
	}

	/**
	 * 调试信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg) {
		if (mylogLevel <= Log.DEBUG) {
			if (msg == null) {
			} else {
				Log.d(tag, msg);
			}
		}
	}

	/**
	 * 调试信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg, Throwable e) {
		if (mylogLevel <= Log.DEBUG) {
			if (msg == null) {
			} else {
				Log.d(tag, msg, e);
			}
		}
	}

	/**
	 * 输出警告信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg) {
		if (mylogLevel <= Log.WARN) {
			if (msg == null) {
			} else {
				Log.w(tag, msg);
			}
		}
	}

	/**
	 * 输出一般信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		if (mylogLevel <= Log.INFO) {
			if (msg == null) {
			} else {
				Log.i(tag, msg);
			}

		}
	}

	/**
	 * 输出一般信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg, Throwable e) {
		if (mylogLevel <= Log.INFO) {
			if (msg == null) {
			} else {
				Log.i(tag, msg, e);
			}
		}
	}

	/**
	 * 输出错误信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		if (mylogLevel <= Log.ERROR) {
			if (msg == null) {
			} else {
				Log.e(tag, msg);
			}
		}
	}

	/**
	 * 计时器 计时器开始
	 */
	public static void restartTime() {
		if (mylogLevel <= Log.DEBUG) {
			loggerTime = new LoggerTime();
		}
	}

	/**
	 * 输出计时器 与上一次打印时间差 距离开始时间差 单位毫秒
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void t(String tag, String msg) {
		// Example: msg "load" 40 ms after the last mark and 120 ms after the start prints
		// "loadzoneTime=40,totalTime=120", with no separator added.
		if (mylogLevel <= Log.DEBUG) {
			if (msg == null) {
			} else {
				if (loggerTime == null) {
					loggerTime = new LoggerTime();
				}
				String str = loggerTime.log();
				Log.d(tag, msg + str);
			}
		}
	}

	/**
	 * 查看内存情况
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void m(String tag, String msg) {
		if (mylogLevel <= Log.DEBUG) {
			// Debug reports native heap sizes in bytes; dividing by 1024*1024 gives megabytes,
			// printed with exactly two decimals by the format below.
			Double nativeHeapAllocatedSizeDouble = new Double(Debug.getNativeHeapAllocatedSize()) / (1024 * 1024); // 当前已分配的堆空间
			Double nativeHeapSizeMBDouble = new Double(Debug.getNativeHeapSize()) / (1024 * 1024); // 最大堆空间
			Double nativeHeapFreeSizeDouble = new Double(Debug.getNativeHeapFreeSize()) / (1024 * 1024); // 空闲堆空间

			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			df.setMinimumFractionDigits(2);

			Log.d(tag,msg);
			Log.i(tag, "--1----" + "debug.heap native: allocated: " + df.format(nativeHeapAllocatedSizeDouble) + "MB of "
					+ df.format(nativeHeapSizeMBDouble) + "MB (" + df.format(nativeHeapFreeSizeDouble) + "MB free)");

			// These Runtime figures describe the Java heap: totalMemory is what the VM currently
			// holds, maxMemory the limit it may grow to, and freeMemory the unused part of
			// totalMemory.
			Log.i(tag,
					"--2----" + "debug.memory: \t  allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory() / 1048576)) + "MB of "
							+ df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory() / 1048576))
							+ "MB free)");
		}
	}
}
