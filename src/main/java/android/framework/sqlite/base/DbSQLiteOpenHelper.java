/*
 * SQLiteOpenHelper for one database file that runs a single create statement when the file is new
 * and does nothing on upgrade.
 */
package android.framework.sqlite.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 一个数据库文件的管理类,以文件名区分,第一次打开时建表
 */
public class DbSQLiteOpenHelper extends SQLiteOpenHelper {

	private final String dbFileName;
	private final String createTableSql;

	/**
	 * @param dbFileName 数据库文件的绝对路径
	 * @param createTableSql 建表语句
	 */
	public DbSQLiteOpenHelper(Context context, String dbFileName, int version, String createTableSql) {
		// An absolute path as the name makes SQLiteOpenHelper open that file; the null means the
		// default cursor factory.
		super(context, dbFileName, null, version);
		this.dbFileName = dbFileName;
		this.createTableSql = createTableSql;
	}

	public String getDbFileName() {
		return dbFileName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// execSQL runs one statement, so createTableSql can create only one table.
		db.execSQL(createTableSql);
	}

	/**
	 * A higher version still opens, but the schema stays as first created.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
