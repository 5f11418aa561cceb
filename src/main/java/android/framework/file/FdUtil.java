/*
 * Supports resumable downloads: it picks a local path that does not overwrite a finished file, and
 * reads, writes and deletes a small binary progress file that maps a thread id to its last
 * position. The progress format is one int count followed by that many pairs of ints (thread id,
 * position), so saveDownInfo and readDownInfo must agree on it. I/O errors are printed and
 * swallowed rather than thrown.
 */
package android.framework.file;

import android.framework.util.FileCloseUtil;
import android.framework.util.FilePathUtil;
import android.framework.util.FileUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载工具类
 *
 */
public class FdUtil {

	/**
	 * 取得保存文件名称
	 * 
	 * @param savePath 下载路径
	 * @param fileName 网络文件名称
	 * @return 本地文件路径名称
	 */
	public static String getDownFileNamePath(String savePath, String fileName) {
		String absFileName = FilePathUtil.getAbPathFileNameByWebPath(savePath, fileName);
		// 如果文件存在，且没有对应的xxx.info文件，那么就重命名本地文件名
		if(FileUtil.exits(absFileName) && 
				!new File(absFileName + ".info").exists()) {
			boolean flag = false;
			int lastDotIndex = fileName.lastIndexOf(".");
			// lastIndexOf gives -1 for "report" and 0 for ".cfg"; both take the no-suffix branch,
			// producing "report-1", ".cfg-1" and so on.
			if(lastDotIndex <= 0) {
				// 说明文件没有后缀的，或者只有后缀名
				lastDotIndex = 0;
			}
			int count = 1;
			if(lastDotIndex == 0) {
				while(!flag) {
					absFileName = FilePathUtil.getAbPathFileNameByWebPath(savePath, 
							fileName + "-" + count);
					
					if(FileUtil.exits(absFileName)) {
						count += 1;
					}else {
						flag = true;
					}
				}
			}else {
				// Splits at the last dot, so "a.tar.gz" tries "a.tar-1.gz", then "a.tar-2.gz",
				// until a name is free.
				String fileNamePrefix = fileName.substring(0, lastDotIndex);
				String fileNameSuffix = fileName.substring(lastDotIndex);
				while(!flag) {
					absFileName = FilePathUtil.getAbPathFileNameByWebPath(savePath, 
							fileNamePrefix + "-" + count + fileNameSuffix);
					
					if(FileUtil.exits(absFileName)) {
						count += 1;
					}else {
						flag = true;
					}
				}
			}
		}
		return absFileName;
	}
	
	/**
	 * 读取下载信息
	 * 
	 * @param downInfoFile 下载的本地fd文件
	 * @return 下载线程信息列表
	 */
	public static Map<Integer, Integer> readDownInfo(File downInfoFile) {
		Map<Integer, Integer> infos = new ConcurrentHashMap<Integer, Integer>();
		DataInputStream dis = null;
		try {
			if(downInfoFile != null && downInfoFile.exists()) {
				dis = new DataInputStream(new FileInputStream(downInfoFile));
				int threadId;
				int lastPosition;
				// If the stored count is larger than the pairs present, reading ends in an
				// EOFException, and the returned map keeps the pairs read so far.
				int size = dis.readInt();
				for(int i = 0; i < size; i++) {
					threadId = dis.readInt();
					lastPosition = dis.readInt();
					infos.put(threadId, lastPosition);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeInputStream(dis);
		}
		return infos;
	}
	
	/**
	 * 删除下载信息
	 * 
	 * @param downInfoFile 下载信息文件
	 */
	public static void removeDownInfo(File downInfoFile) {
		if(downInfoFile != null && downInfoFile.exists()) {
			downInfoFile.delete();
		}
	}
	
	/**
	 * 保存下载信息
	 * 
	 * @param downInfoFile 下载的临时信息文件，如果存在只更新
	 * @param size 线程数量
	 * @param nearBytes 每个线程最后一次的进度
	 * @return 下载线程信息列表
	 */
	public static Map<Integer, Integer> saveDownInfo(File downInfoFile, 
			int size, Map<Integer, Integer> nearBytes) {
		FileOutputStream fos = null;
		try {
			// The stream truncates the file, so each save rewrites the whole record rather than
			// updating it in place.
			fos = new FileOutputStream(downInfoFile);
			DataOutputStream dos = new DataOutputStream(fos);
			// The count written is the size argument, not nearBytes.size(); readDownInfo loops
			// that many times, so a mismatch loses or misreads pairs.
			dos.writeInt(size);
			for(Map.Entry<Integer, Integer> entry: nearBytes.entrySet()) {
				dos.writeInt(entry.getKey());
				dos.writeInt(entry.getValue());
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileOutputStream(fos);
		}
		return nearBytes;
	}
}
