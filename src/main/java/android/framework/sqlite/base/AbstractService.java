/*
 * Base service that pairs a CommonDao with a database file: it shares one helper per file name,
 * opens the writable database, and exposes table-level reads and writes. Reads go straight to the
 * DAO; deletes, merge and save first bind DB_PORT as a lock, run the DAO call in a transaction,
 * then close the socket. Subclasses supply getCommonDao and initDbSQLiteOpenHelper. When getDb
 * returns null, the methods return false, null or 0 without touching the DAO.
 */
package android.framework.sqlite.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.util.List;

/**
 * 操作类的基类
 *
 */
public abstract class AbstractService<T, PK extends Serializable>
{

	private static final String tag = 
			AbstractService.class.getSimpleName();

	// 占用此端口作为跨进程的写数据库锁
	private static int DB_PORT = 18687;
	private Context context;
	private String dbFileName;

	public AbstractService(Context context, String dbFileName)
	{
		this.context = context;
		this.dbFileName = dbFileName;
	}

	private static ServerSocket getServerSocket(int port)
	{
		// Returns null when the bind fails, which the write methods read as the lock being held
		// elsewhere.
		ServerSocket ss = null;
		try {
			ss = new ServerSocket(port);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ss;
	}

	public void closeDb()
	{
		try {
			// Closes the helper shared under this file name, which other services using the same
			// name also receive.
			getDbSQLiteOpenHelper().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract CommonDao<T, PK> getCommonDao();

	public Context getContext()
	{
		return context;
	}

	public SQLiteDatabase getDb() 
	{
		// Each method calls this several times; every call passes the factory lock, and the open
		// helper hands back its database for as long as it stays open.
		return getDbSQLiteOpenHelper().getWritableDatabase();
	}

	public String getDbFileName()
	{
		return dbFileName;
	}

	public DbSQLiteOpenHelper getDbSQLiteOpenHelper()
	{
		// One helper per database file name is shared through DbSQLiteOpenHelperFactory; only the
		// first caller's initDbSQLiteOpenHelper result is used. The lock keeps two threads from
		// both adding one, which would close the first.
		synchronized (DbSQLiteOpenHelperFactory.class) {
			DbSQLiteOpenHelper dsoh = DbSQLiteOpenHelperFactory.get(getDbFileName());
			if(null == dsoh) {
				dsoh = initDbSQLiteOpenHelper();
				DbSQLiteOpenHelperFactory.add(dsoh);
			}
			return dsoh;
		}
	}

	public abstract DbSQLiteOpenHelper initDbSQLiteOpenHelper();

	public boolean deleteByPropertyEqual(String tablename, String property, Object value)
	{
		if(null == getDb()) {
			return false;
		}

		// Writes hold the lock by binding DB_PORT for the duration of the transaction; if the bind
		// fails, the call sleeps 2 seconds and retries itself with no limit.
		// 每次写各自持有绑定的端口,并发的调用不会互相覆盖
		ServerSocket serverSocket = getServerSocket(DB_PORT);
		if(null == serverSocket)
		{
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				// An interrupt is only printed; the retry still runs.
				e.printStackTrace(); 
			} 
			return deleteByPropertyEqual(tablename, property, value);
		} else
		{
			try {
				// setTransactionSuccessful is reached only if the DAO call returns. An exception
				// makes endTransaction roll back, and the exception then propagates after the
				// socket closes.
				getDb().beginTransaction();
				try {
					getCommonDao().deleteByPropertyEqual(getDb(), tablename, property, value);
					getDb().setTransactionSuccessful();
				} finally {
					getDb().endTransaction();
				}
			} finally {
				// The socket is closed in this outer finally, so the port is freed even when the
				// transaction throws.
				if(null != serverSocket)
				{
					try {
						serverSocket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					serverSocket = null;
				}
			}
			// True means the transaction committed, not that any row matched.
			return true;
		}
	}

	public boolean deleteByPropertyLike(String tablename, String property, Object value)
	{
		if(null == getDb()) {
			return false;
		}

		ServerSocket serverSocket = getServerSocket(DB_PORT);
		if(null == serverSocket)
		{
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
			return deleteByPropertyLike(tablename, property, value);
		} else
		{
			try {
				getDb().beginTransaction();
				try {
					getCommonDao().deleteByPropertyLike(getDb(), tablename, property, value);
					getDb().setTransactionSuccessful();
				} finally {
					getDb().endTransaction();
				}
			} finally {
				if(null != serverSocket)
				{
					try {
						serverSocket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					serverSocket = null;
				}
			}
			return true;
		}
	}

	public List<T> findAll(String tablename)
	{
		if(null == getDb()) {
			return null;
		}

		// Reads take no port lock and run outside any explicit transaction.
		return getCommonDao().findAll(getDb(), tablename);
	}

	public List<T> findByPropertyEqual(String tablename, String property, Object value)
	{
		if(null == getDb()) {
			return null;
		}

		return getCommonDao().findByPropertyEqual(getDb(), tablename, property, value);
	}

	public List<T> findByPropertyLike(String tablename, String property, Object value)
	{
		if(null == getDb()) {
			return null;
		}

		return getCommonDao().findByPropertyLike(getDb(), tablename, property, value);
	}

	public int findCount(String tablename) 
	{
		if(null == getDb()) {
			return 0;
		}

		return getCommonDao().findCount(getDb(), tablename);
	}

	public List<T> findPage(String tablename, int firstResult, int maxResult) 
	{
		if(null == getDb()) {
			return null;
		}

		return getCommonDao().findPage(getDb(), tablename, firstResult, maxResult);
	}

	public T merge(T o) 
	{
		if(null == getDb()) {
			return null;
		}

		ServerSocket serverSocket = getServerSocket(DB_PORT);
		if(null == serverSocket)
		{
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
			// The retry's result replaces o, so the caller gets whatever the retried call returns.
			o = merge(o);
		} else
		{
			try {
				getDb().beginTransaction();
				try {
					// The value returned is the argument object, not anything from the DAO.
					getCommonDao().merge(getDb(), o);
					getDb().setTransactionSuccessful();
				} finally {
					getDb().endTransaction();
				}
			} finally {
				if(null != serverSocket)
				{
					try {
						serverSocket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					serverSocket = null;
				}
			}
		}
		return o;
	}

	public T save(T o) 
	{
		if(null == getDb()) {
			return null;
		}

		ServerSocket serverSocket = getServerSocket(DB_PORT);
		if(null == serverSocket)
		{
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
			o = save(o);
		} else
		{
			try {
				getDb().beginTransaction();
				try {
					// As with merge, the argument object itself is returned after the save.
					getCommonDao().save(getDb(), o);
					getDb().setTransactionSuccessful();
				} finally {
					getDb().endTransaction();
				}
			} finally {
				if(null != serverSocket)
				{
					try {
						serverSocket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					serverSocket = null;
				}
			}
		}
		return o;
	}

	public void setContext(Context context) 
	{
		this.context = context;
	}

	/**
	 * The next getDbSQLiteOpenHelper call looks up, or creates, the helper under the new name.
	 */
	public void setDbFileName(String dbFilePath)
	{
		this.dbFileName = dbFilePath;
	}

}
