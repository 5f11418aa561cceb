/*
 * Generic data access contract for entity T with primary key PK. Every method that touches data
 * takes an already open SQLiteDatabase, so the caller owns the connection, and most also take the
 * table name. TbAdInstallDao implements save and merge through AbstractDao.
 */
package android.framework.sqlite.base;

import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.List;

/**
 * 数据库操作接口
 */
public interface CommonDao<T, PK extends Serializable> {

	public void deleteByPropertyEqual(SQLiteDatabase db, String tablename, String property, Object value);

	public void deleteByPropertyLike(SQLiteDatabase db, String tablename, String property, Object value);

	public List<T> findAll(SQLiteDatabase db, String tablename);

	public List<T> findByPropertyEqual(SQLiteDatabase db, String tablename, String property, Object value);

	public List<T> findByPropertyLike(SQLiteDatabase db, String tablename, String property, Object value);

	public int findCount(SQLiteDatabase db, String tablename);

	public List<T> findPage(SQLiteDatabase db, String tablename, int firstResult, int maxResult);

	/**
	 * TbAdInstallDao.save calls this to fill a missing id before inserting.
	 */
	public int generatorId(SQLiteDatabase db, String tablename);

	public Class<T> getEntityClass();

	public String getEntityClassName();

	/**
	 * 新增一条记录
	 */
	public void save(SQLiteDatabase db, T o);

	/**
	 * 按主键更新一条记录
	 */
	public void merge(SQLiteDatabase db, T o);
}
