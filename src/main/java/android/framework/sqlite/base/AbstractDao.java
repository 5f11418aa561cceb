/*
 * Generic base for data access objects: it works out the entity class from the subclass's type
 * arguments and implements the CommonDao queries over an SQLiteDatabase, leaving only the
 * row-to-entity mapping to initInstanceByCursor. Table and column names are joined into the SQL
 * text, while values are bound as strings. Query methods print and swallow exceptions, return
 * whatever they gathered, and close the cursor in finally.
 */
package android.framework.sqlite.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 操作类的基类
 */
public abstract class AbstractDao<T, PK extends Serializable> implements CommonDao<T, PK> 
{

	/**
	 * Field initializers run whenever an instance is built. class UserDao extends
	 * AbstractDao<User, Long> yields User, but a subclass of UserDao has a non-generic superclass
	 * and gets Object.
	 */
	protected Class<T> entityClass = getSuperClassGenricType(getClass(), 0);
	protected String entityClassName = entityClass.getSimpleName();

	public AbstractDao()
	{

	}

	/**
	 * Falls back to Object.class when the superclass has no type arguments, when the index is out
	 * of range, or when the argument is not a plain class, such as a type variable or
	 * List<String>.
	 */
	public static Class getSuperClassGenricType(Class clazz, int index)
	{
		Type genType = clazz.getGenericSuperclass();
		if(!(genType instanceof ParameterizedType))
		{
			return Object.class;
		}
		Type params[] = ((ParameterizedType)genType).getActualTypeArguments();
		if(index >= params.length || index < 0)
		{
			return Object.class;
		}
		if(!(params[index] instanceof Class))
		{
			return Object.class;
		} else
		{
			return (Class)params[index];
		}
	}

	@Override
	public void deleteByPropertyEqual(SQLiteDatabase db, String tablename, String property, Object value)
	{
		// String.valueOf turns a null value into the text "null", so the delete matches that
		// string rather than SQL NULL.
		db.execSQL("delete from "+tablename+" where "+property+" = ?", 
				new String[]{String.valueOf(value)});
	}

	@Override
	public void deleteByPropertyLike(SQLiteDatabase db, String tablename, String property, Object value)
	{
		// The value is used as the whole LIKE pattern, so callers add any % or _ wildcards
		// themselves.
		db.execSQL("delete from "+tablename+" where "+property+" like ?", 
				new String[]{String.valueOf(value)});
	}

	@Override
	public List<T> findAll(SQLiteDatabase db, String tablename)
	{
		Cursor cursor = null;
		List<T> list = new ArrayList<T>();
		try {
			cursor = db.rawQuery("select * from "+tablename, null);
			while(cursor != null && cursor.moveToNext())
			{
				T entity = initInstanceByCursor(cursor);
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	@Override
	public List<T> findByPropertyEqual(SQLiteDatabase db, String tablename, String property, Object value)
	{
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from "+tablename+" where "+property+" = ?", 
					new String[]{String.valueOf(value)});
			while(cursor != null && cursor.moveToNext())
			{
				T entity = initInstanceByCursor(cursor);
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	@Override
	public List<T> findByPropertyLike(SQLiteDatabase db, String tablename, String property, Object value)
	{
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from "+tablename+" where "+property+" like ?", 
					new String[]{String.valueOf(value)});
			while(cursor != null && cursor.moveToNext())
			{
				T entity = initInstanceByCursor(cursor);
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	@Override
	public int findCount(SQLiteDatabase db, String tablename) 
	{
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select count(*) from "+tablename, null);
			if(cursor != null && cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	@Override
	public List<T> findPage(SQLiteDatabase db, String tablename, int firstResult, int maxResult) 
	{
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			// SQLite reads limit ?,? as offset, then row count: firstResult 20 with maxResult 10
			// returns up to rows 21 to 30, in no set order, since there is no ORDER BY.
			cursor = db.rawQuery("select * from "+tablename+" limit ?,?", 
					new String[]{String.valueOf(firstResult), String.valueOf(maxResult)});
			while(cursor != null && cursor.moveToNext())
			{
				T entity = initInstanceByCursor(cursor);
				list.add(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	/**
	 * Called with the cursor already on a row; moving the cursor here would skip rows in the loops
	 * above.
	 */
	public abstract T initInstanceByCursor(Cursor cursor);

	@Override
	public int generatorId(SQLiteDatabase db, String tablename) 
	{
		int maxId = 2000;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select max(id) from "+tablename, null);
			if(cursor != null && cursor.moveToNext()) {
				maxId = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		// A failed query, or a maximum read as 0 or less, gives 2000, so the next id is 2001; a
		// maximum of 2005 gives 2006, and a maximum of 5 gives 6.
		if(maxId <= 0) {
			maxId = 2000;
		}
		maxId = maxId + 1;
		return maxId;
	}

	@Override
	public Class<T> getEntityClass() 
	{
		return entityClass;
	}

	@Override
	public String getEntityClassName() 
	{
		return entityClassName;
	}



}
