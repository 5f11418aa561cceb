/*
 * Keeps a class-wide registry of FdService objects keyed by the decimal text of an int id, so a
 * caller creates one service per id through getInstance and later pauses, resumes, stops or
 * cancels it by that same id. Every method is static synchronized on the class, so lookups and map
 * changes are serialized. A null map is treated as nothing registered, and getInstance creates the
 * map on demand. cancelDown, stopDown and remove drop the entry after calling the service, while
 * pauseDown and resumeDown leave it registered.
 */
package android.framework.file;

import java.util.LinkedHashMap;

/**
 * 多文件下载的工厂类
 *
 */
public class FdFactory {

	//下载对象列表
	public static LinkedHashMap<String, FdService> fdServiceMap;
	
	/**
	 * 取消下载
	 */
	public synchronized static void cancelDown(int id) {
		if(fdServiceMap != null && !fdServiceMap.isEmpty()) {
			// The key is String.valueOf(id), so id 7 gives "7", the same key getInstance stored it
			// under.
			FdService fdService = fdServiceMap.get(String.valueOf(id));
			if(fdService != null) {
				fdService.cancelDown();
				fdServiceMap.remove(String.valueOf(id));
			}
		}
	}
	
	public synchronized static FdService get(int id) {
		FdService fdService = null;
		if(fdServiceMap != null && !fdServiceMap.isEmpty()) {
			fdService = fdServiceMap.get(String.valueOf(id));
		}
		return fdService;
	}
	
	/**
	 * 获得多线程下载的FdService实例对象
	 */
	public synchronized static FdService getInstance(String downPath, String savePath, int threadNum, 
			FdProgressListener fpl, String fileName, int id) {
		// An empty map is also replaced; nothing is lost, since it holds no entries.
		if(fdServiceMap == null || fdServiceMap.isEmpty()) {
			fdServiceMap = new LinkedHashMap<String, FdService>();
		}
		FdService fdService = fdServiceMap.get(String.valueOf(id));
		// An existing entry is returned unchanged, so for a repeated id the other arguments,
		// including the listener, are ignored.
		if(fdService == null) {
			fdService = new FdService(downPath, savePath, threadNum, fpl, fileName, id);
			fdServiceMap.put(String.valueOf(id), fdService);
		}
		return fdService;
	}
	
	/**
	 * 暂停下载
	 */
	public synchronized static void pauseDown(int id) {
		if(fdServiceMap != null && !fdServiceMap.isEmpty()) {
			FdService fdService = fdServiceMap.get(String.valueOf(id));
			if(fdService != null) {
				fdService.pauseDown();
			}
		}
	}
	
	/**
	 * 移除下载，先停止下载，然后移除
	 * 
	 * @param id
	 */
	public synchronized static void remove(int id) {
		if(fdServiceMap != null && !fdServiceMap.isEmpty()) {
			FdService fdService = fdServiceMap.get(String.valueOf(id));
			if(fdService != null) {
				fdService.stopDown();
				fdServiceMap.remove(String.valueOf(id));
			}
		}
	}
	
	/**
	 * 移除所有
	 */
	public synchronized static void removeAll() {
		if(fdServiceMap == null || fdServiceMap.isEmpty()) {
			fdServiceMap = new LinkedHashMap<String, FdService>();
		}
		for(FdService fdService : fdServiceMap.values()) {
			if(fdService != null) {
				fdService.stopDown();
			}
		}
		fdServiceMap.clear();
	}
	
	/**
	 * 恢复下载
	 * 
	 */
	public synchronized static void resumeDown(int id) {
		if(fdServiceMap != null && !fdServiceMap.isEmpty()) {
			FdService fdService = fdServiceMap.get(String.valueOf(id));
			if(fdService != null) {
				fdService.resumeDown();
			}
		}
	}
	
	/**
	 * 停止下载
	 */
	public synchronized static void stopDown(int id) {
		if(fdServiceMap != null && !fdServiceMap.isEmpty()) {
			FdService fdService = fdServiceMap.get(String.valueOf(id));
			if(fdService != null) {
				fdService.stopDown();
				fdServiceMap.remove(String.valueOf(id));
			}
		}
	}
	
}
