/*
 * Tests TbAdInstallService against the SDK's ad database under Robolectric. The first test checks
 * saving, lookup by package name, merge, count, paging, LIKE queries and deletes on one table. The
 * second replaces the service's dao so that one save blocks on a latch. It then checks two things:
 * a failed write leaves no open transaction, and a second thread's save proceeds once the first
 * save finishes.
 */
package b.m.b.m.d.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.framework.sqlite.base.CommonDao;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import b.m.b.m.c.ConfigUtil;
import b.m.b.m.d.d.TbAdInstallDao;
import b.m.b.m.d.e.TbAdInstall;

@RunWith(RobolectricTestRunner.class)
public class TbAdInstallServiceTest {

	/**
	 * Fills only name and package name, with both set to the package name, so rows differ by
	 * package alone.
	 */
	private static TbAdInstall record(String packageName) {
		TbAdInstall tbAdInstall = new TbAdInstall();
		tbAdInstall.setName(packageName);
		tbAdInstall.setPackageName(packageName);
		return tbAdInstall;
	}

	@Test
	public void savesFindsMergesCountsPagesAndDeletes() {
		Context context = RuntimeEnvironment.getApplication();
		TbAdInstallService service = new TbAdInstallService(context, ConfigUtil.getAbAdDbFileName(context));
		String table = TbAdInstallDao.TABLE_NAME;

		// Ids are assigned in save order, so the second record gets the next id after the first.
		assertEquals(2001, service.save(record("com.a")).getId().intValue());
		assertEquals(2002, service.save(record("com.b")).getId().intValue());
		service.save(record("org.c"));

		TbAdInstall b = service.findByPackageName("com.b");
		// A newly saved record reads back with haveInstalled 0 until a merge changes it.
		assertEquals(0, b.getHaveInstalled());
		b.setHaveInstalled(1);
		b.setInstallTime("2026-12-16 10:00:00");
		service.merge(b);
		assertEquals("2026-12-16 10:00:00", service.findByPackageName("com.b").getInstallTime());
		assertNull(service.findByPackageName("com.none"));

		assertEquals(3, service.findCount(table));
		// Page 1 with a page size of 1 returns the second saved row, com.b.
		assertEquals("com.b", service.findPage(table, 1, 1).get(0).getPackageName());
		// com.a and com.b match "com.%"; org.c does not.
		assertEquals(2, service.findByPropertyLike(table, "packageName", "com.%").size());
		service.deleteByPropertyLike(table, "packageName", "org.%");
		service.deleteByPropertyEqual(table, "packageName", "com.a");
		// Deleting org.c by pattern and com.a by equality leaves only com.b.
		assertEquals(1, service.findAll(table).size());
		service.closeDb();
	}

	@Test
	public void writesReleaseTheLockAfterAFailureAndAcrossThreads() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		final CountDownLatch entered = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		// getCommonDao is overridden so the service's saves go through a dao that holds a save of
		// "com.slow" until release is counted down. entered shows that the first thread is inside
		// the write.
		final TbAdInstallService service = new TbAdInstallService(context, ConfigUtil.getAbAdDbFileName(context)) {
			private final TbAdInstallDao dao = new TbAdInstallDao() {
				@Override
				public void save(SQLiteDatabase db, TbAdInstall o) {
					if ("com.slow".equals(o.getPackageName())) {
						entered.countDown();
						try {
							release.await();
						} catch (InterruptedException e) {
							throw new RuntimeException(e);
						}
					}
					super.save(db, o);
				}
			};

			@Override
			public CommonDao<TbAdInstall, Integer> getCommonDao() {
				return dao;
			}
		};

		try {
			// A delete on a column the table lacks must throw SQLiteException; the next assertion
			// checks that the transaction ended anyway.
			service.deleteByPropertyEqual(TbAdInstallDao.TABLE_NAME, "noSuchColumn", "x");
			fail();
		} catch (SQLiteException expected) {
		}
		assertFalse(service.getDb().inTransaction());
		new ServerSocket(18687).close();

		Thread first = new Thread(() -> service.save(record("com.slow")));
		Thread second = new Thread(() -> service.save(record("com.next")));
		// As a daemon, the second thread cannot keep the JVM alive if it stays blocked.
		second.setDaemon(true);
		first.start();
		entered.await();
		second.start();
		// Gives the second thread time to reach its save while the first still holds it.
		Thread.sleep(300);
		release.countDown();
		first.join();
		second.join(5000);
		// The second save has to finish within five seconds of the first one's release; otherwise
		// it is still waiting.
		assertFalse(second.isAlive());
		// Both the held save and the waiting save are stored.
		assertEquals(2, service.findCount(TbAdInstallDao.TABLE_NAME));
		service.closeDb();
	}
}
