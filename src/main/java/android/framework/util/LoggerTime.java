/*
 * Measures elapsed wall-clock time between marks. startDate anchors the total and lastDate the
 * previous mark; end, log, searchEndTime and the no-argument getDiffMilliSeconds each move
 * lastDate to now, so zoneTime counts from the previous mark. For example, begin at t, then log at
 * t+100 ms gives zoneTime=100,totalTime=100, and a log at t+250 ms gives
 * zoneTime=150,totalTime=250.
 */
package android.framework.util;

import java.util.Date;

/**
 * 用于计算时间,,统计
 *
 */
public class LoggerTime {
	Date startDate = new Date();
	Date lastDate = startDate;//上一次的时间

	public String begin() {
		startDate = new Date();
		lastDate = startDate;

		return "-------------------------begin mark time";
	}

	public String end(int mark) {
		Date endDate = new Date();
		String rb = "--------------" + mark + "-----------zoneTime="
				+ getDiffMilliSeconds(lastDate, endDate) + ",totalTime="
				+ getDiffMilliSeconds(startDate, endDate);

		lastDate = endDate;

		return rb;
	}

	public String end() {
		Date endDate = new Date();
		String rb = "-------------------------zoneTime="
				+ getDiffMilliSeconds(lastDate, endDate) + ",totalTime="
				+ getDiffMilliSeconds(startDate, endDate);

		lastDate = endDate;

		return rb;
	}

	/**
	 * The difference is absolute, so swapped arguments give the same value; a null date gives 0.
	 */
	public long getDiffMilliSeconds(Date startDate, Date endDate) {
		long rb = 0L;

		if (startDate != null && endDate != null) {
			rb = Math.abs(endDate.getTime() - startDate.getTime());
		}

		return rb;
	}

	/**
	 * Unlike the millisecond version this keeps the sign, so an earlier endDate gives a negative
	 * value; 1500 ms gives 1.5.
	 */
	public double getDiffSeconds(Date startDate, Date endDate) {
		double rb = 0;

		if (startDate != null && endDate != null) {
			rb = (double) (endDate.getTime() - startDate.getTime()) / 1000;
		}

		return rb;
	}

	// 返回距开始时间的时间差描述
	public String searchEndTime() {
		Date curDate = new Date();
		String rb = getDiffSeconds(startDate, curDate) + " seconds";
		lastDate = curDate;
		return rb;
	}

	public String log() {
		Date curDate = new Date();
		String rb = "zoneTime=" + getDiffMilliSeconds(lastDate, curDate)
				+ ",totalTime=" + getDiffMilliSeconds(startDate, curDate);

		lastDate = curDate;

		return rb;
	}
	
	/**
	 * 方法功能说明:获取当前时间于程序开始时间的 时间差 毫秒
	 */
	public long getDiffMilliSeconds() {
		Date curDate = new Date();
		lastDate = curDate;
		return Math.abs(lastDate.getTime() - startDate.getTime());
	}
}
