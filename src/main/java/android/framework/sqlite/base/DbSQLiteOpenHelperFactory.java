/*
 * Keeps one process-wide registry of database helpers keyed by each helper's database file name,
 * so a name maps to at most one helper at a time. add stores a helper and closes any earlier one
 * under the same name, remove closes and drops one, get looks one up, and closeAll closes and
 * drops every entry. Each method locks the shared map itself, so these operations do not
 * interleave.
 */
package android.framework.sqlite.base;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一个应用程序中管理所有数据库管理类的工厂
 *
 */
public class DbSQLiteOpenHelperFactory {
	/**
	 * the instance map of dbname => dbobject
	 */
	private static ConcurrentHashMap<String, DbSQLiteOpenHelper> instances = new ConcurrentHashMap<String, DbSQLiteOpenHelper>();

	/**
	 * 添加一个数据库管理对象,同名的旧对象会被关闭
	 * 
	 * @param instance
	 */
	public static void add(DbSQLiteOpenHelper instance) {
		synchronized (instances) {
			// The key comes from the new helper's getDbFileName(); the earlier helper is closed
			// before it is replaced.
			DbSQLiteOpenHelper old = instances.get(instance.getDbFileName());
			if (old != null) {
				old.close();
				instances.remove(instance.getDbFileName());
			}
			instances.put(instance.getDbFileName(), instance);
		}
	}
	
	/**
	 * 关闭所有的数据库,清空缓存
	 */
	public static synchronized void closeAll() {
		synchronized (instances) {
			// Keys are snapshotted first, then each entry is closed and removed by key; a close
			// that throws is only printed and that entry is still removed.
			List<String> keys = new ArrayList<String>();
			for (Map.Entry<String, DbSQLiteOpenHelper> entry : instances.entrySet()) {
				keys.add(entry.getKey());
			}
			int size = keys.size();
			for (int i = 0; i < size; i++) {
				DbSQLiteOpenHelper instance = instances.get(keys.get(i));
				if(instance!=null){
					try{
						instance.close();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				instances.remove(keys.get(i));
			}
			
		}
	}

	/**
	 * Returns null when no helper is registered under the name.
	 */
	public static DbSQLiteOpenHelper get(final String databaseName) {
		synchronized (instances) {
			return instances.get(databaseName);
		}
	}

	/**
	 * 关闭并移除一个数据库
	 * 
	 * @param databaseName
	 */
	public static void remove(final String databaseName) {
		synchronized (instances) {
			DbSQLiteOpenHelper old = instances.get(databaseName);
			if (old != null) {
				old.close();
				instances.remove(databaseName);
			}
		}
	}
}
