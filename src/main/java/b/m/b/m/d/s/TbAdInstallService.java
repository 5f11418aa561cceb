/*
 * Connects TbAdInstallDao and a DbSQLiteOpenHelper for the given database file to AbstractService,
 * and adds a lookup by package name.
 */
package b.m.b.m.d.s;

import android.content.Context;
import android.framework.sqlite.base.AbstractService;
import android.framework.sqlite.base.CommonDao;
import android.framework.sqlite.base.DbSQLiteOpenHelper;

import java.util.List;

import b.m.b.m.d.d.TbAdInstallDao;
import b.m.b.m.d.e.TbAdInstall;

/**
 * 安装记录的服务类
 */
public class TbAdInstallService extends AbstractService<TbAdInstall, Integer> {

	private final TbAdInstallDao tbAdInstallDao = new TbAdInstallDao();

	public TbAdInstallService(Context context, String dbFileName) {
		super(context, dbFileName);
	}

	@Override
	public CommonDao<TbAdInstall, Integer> getCommonDao() {
		return tbAdInstallDao;
	}

	@Override
	public DbSQLiteOpenHelper initDbSQLiteOpenHelper() {
		// Version 1 with the table SQL; the table is created only when the file is new, since
		// onUpgrade does nothing.
		return new DbSQLiteOpenHelper(getContext(), getDbFileName(), 1, TbAdInstallDao.CREATE_TABLE_SQL);
	}

	/**
	 * @return 该包名的记录,没有时返回null
	 */
	public TbAdInstall findByPackageName(String packageName) {
		// packageName is not a unique column, so when several rows match, only the first returned
		// is used.
		List<TbAdInstall> list = findByPropertyEqual(TbAdInstallDao.TABLE_NAME, "packageName", packageName);
		if (list == null || list.isEmpty()) {
			return null;
		}
		return list.get(0);
	}
}
