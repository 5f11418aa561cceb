/*
 * Maps TbAdInstall objects to rows of tb_ad_install. CREATE_TABLE_SQL defines the columns,
 * initInstanceByCursor reads a row and toContentValues writes one, both using the same column
 * names. save inserts a row and merge updates one by id.
 */
package b.m.b.m.d.d;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.framework.sqlite.base.AbstractDao;

import b.m.b.m.d.e.TbAdInstall;

/**
 * 表tb_ad_install的操作类
 */
public class TbAdInstallDao extends AbstractDao<TbAdInstall, Integer> {

	public static final String TABLE_NAME = "tb_ad_install";

	/**
	 * These column names must match the keys in initInstanceByCursor and toContentValues.
	 */
	public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME + " ("
			+ "id integer primary key, name text, packageName text, haveInstalled integer, installTime text, "
			+ "needAutoOpen integer, lastOpenTime text, openTimes integer)";

	@Override
	public TbAdInstall initInstanceByCursor(Cursor cursor) {
		TbAdInstall tbAdInstall = new TbAdInstall();
		// getColumnIndexOrThrow throws IllegalArgumentException when a query lacks a column, so
		// queries must select all eight; a NULL integer column reads as 0.
		tbAdInstall.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
		tbAdInstall.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		tbAdInstall.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("packageName")));
		tbAdInstall.setHaveInstalled(cursor.getInt(cursor.getColumnIndexOrThrow("haveInstalled")));
		tbAdInstall.setInstallTime(cursor.getString(cursor.getColumnIndexOrThrow("installTime")));
		tbAdInstall.setNeedAutoOpen(cursor.getInt(cursor.getColumnIndexOrThrow("needAutoOpen")));
		tbAdInstall.setLastOpenTime(cursor.getString(cursor.getColumnIndexOrThrow("lastOpenTime")));
		tbAdInstall.setOpenTimes(cursor.getInt(cursor.getColumnIndexOrThrow("openTimes")));
		return tbAdInstall;
	}

	private ContentValues toContentValues(TbAdInstall o) {
		ContentValues values = new ContentValues();
		values.put("id", o.getId());
		values.put("name", o.getName());
		values.put("packageName", o.getPackageName());
		values.put("haveInstalled", o.getHaveInstalled());
		values.put("installTime", o.getInstallTime());
		values.put("needAutoOpen", o.getNeedAutoOpen());
		values.put("lastOpenTime", o.getLastOpenTime());
		values.put("openTimes", o.getOpenTimes());
		return values;
	}

	/**
	 * 没有id时先生成一个
	 */
	@Override
	public void save(SQLiteDatabase db, TbAdInstall o) {
		// A null id gets a value from generatorId. For a caller-set id that already exists,
		// SQLiteDatabase.insert returns -1 without throwing, and that result is ignored.
		if (o.getId() == null) {
			o.setId(generatorId(db, TABLE_NAME));
		}
		db.insert(TABLE_NAME, null, toContentValues(o));
	}

	@Override
	public void merge(SQLiteDatabase db, TbAdInstall o) {
		// Rewrites every column of the row with this id; if no row matches, nothing changes.
		db.update(TABLE_NAME, toContentValues(o), "id = ?", new String[] { String.valueOf(o.getId()) });
	}
}
