package b.m.b.m.d.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import b.m.b.m.c.ConfigUtil;
import b.m.b.m.d.d.TbAdInstallDao;
import b.m.b.m.d.e.TbAdInstall;

@RunWith(RobolectricTestRunner.class)
public class TbAdInstallServiceTest {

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

		assertEquals(2001, service.save(record("com.a")).getId().intValue());
		assertEquals(2002, service.save(record("com.b")).getId().intValue());
		service.save(record("org.c"));

		TbAdInstall b = service.findByPackageName("com.b");
		assertEquals(0, b.getHaveInstalled());
		b.setHaveInstalled(1);
		b.setInstallTime("2026-12-16 10:00:00");
		service.merge(b);
		assertEquals("2026-12-16 10:00:00", service.findByPackageName("com.b").getInstallTime());
		assertNull(service.findByPackageName("com.none"));

		assertEquals(3, service.findCount(table));
		assertEquals("com.b", service.findPage(table, 1, 1).get(0).getPackageName());
		assertEquals(2, service.findByPropertyLike(table, "packageName", "com.%").size());
		service.deleteByPropertyLike(table, "packageName", "org.%");
		service.deleteByPropertyEqual(table, "packageName", "com.a");
		assertEquals(1, service.findAll(table).size());
		service.closeDb();
	}
}
