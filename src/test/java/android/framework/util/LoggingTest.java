/*
 * Checks Mylog's level filter against Robolectric's captured log, and LoggerTime's time
 * differences and messages.
 */
package android.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

	@Test
	public void levelDecidesWhatIsLogged() {
		// Level 4 is Log.INFO: debug is dropped and info is kept.
		Mylog.init(4);
		Mylog.d("lv", "debug hidden");
		Mylog.i("lv", "info shown");
		Mylog.init(Log.WARN);
		Mylog.w("lw", "warn shown");
		Mylog.e("lw", "error shown");
		// Under WARN both the warn and the error message are written.
		assertEquals(2, ShadowLog.getLogsForTag("lw").size());
		Mylog.init(3);
		Mylog.d("lv", "debug shown");
		// A null message writes nothing; the tag ends with three entries, not four.
		Mylog.d("lv", null);
		Mylog.restartTime();
		// t() appends a "zoneTime=" part after the message, measured from the restartTime() call.
		Mylog.t("lv", "timed ");

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("lv");
		assertEquals(3, logs.size());
		assertEquals("info shown", logs.get(0).msg);
		assertEquals("debug shown", logs.get(1).msg);
		assertTrue(logs.get(2).msg.startsWith("timed zoneTime="));
	}

	@Test
	public void loggerTimeMeasuresSecondsAndMilliseconds() {
		LoggerTime loggerTime = new LoggerTime();
		// 2500 ms gives 2.5 seconds; both calls report a positive span with the dates in either
		// order.
		assertEquals(2.5, loggerTime.getDiffSeconds(new Date(0), new Date(2500)), 0);
		assertEquals(2500, loggerTime.getDiffMilliSeconds(new Date(2500), new Date(0)));
		// A null date gives 0 instead of an exception.
		assertEquals(0, loggerTime.getDiffMilliSeconds(null, new Date(0)));
		assertTrue(loggerTime.end(7).startsWith("--------------7-----------zoneTime="));
		assertTrue(loggerTime.searchEndTime().endsWith(" seconds"));
	}
}
