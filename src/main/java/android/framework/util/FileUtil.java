/*
 * Static helpers that move bytes and text between app assets, raw resources, the app's private
 * Context files, ordinary file paths and Java serialization, with no state shared between calls
 * apart from the ENCODING constant. Every read loops over a fixed-size buffer until read returns
 * -1, and text is decoded with the caller's charset or ENCODING. Readers, copiers and writers
 * catch their exceptions, print the trace and report failure as null, false or a silent return.
 * Only readInputStreamToString declares a checked exception to its caller, and no method depends
 * on another being called first.
 */
package android.framework.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 文档功能
 */
public class FileUtil {
	
	/**
	 * Default charset for every overload that takes no encoding argument, and for both
	 * writeContextFile methods.
	 */
	public static final String ENCODING = "UTF-8";
	
	
	/**
	 * The caller gets no signal of success, because errors are printed and swallowed. Unlike the
	 * String overload, this one does not create parent directories, so createNewFile fails with an
	 * IOException, which is caught, when the parent is missing.
	 */
	public static void copyAssetsFile(Context context,String srcAssetFile,File destFile){
		InputStream input = null;
		FileOutputStream out = null;
		try {
			input = context.getAssets().open(srcAssetFile);
			if (input == null) {
				return;
			}
			// The target is removed and recreated empty, so the copy never leaves old bytes past
			// the end of the new content.
			if (destFile != null && destFile.exists()) {
				destFile.delete();
			}
			destFile.createNewFile();
			out = new FileOutputStream(destFile);
			byte[] buffer = new byte[10240];
			int count = 0;
			// Only count bytes are written, so stale data left in the buffer from an earlier pass
			// is never written out. A 25000-byte asset is read as 10240, 10240 and 4520 bytes.
			while ((count = input.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Closing in finally releases both streams on error paths too.
			FileCloseUtil.closeInputStream(input);
			FileCloseUtil.closeFileOutputStream(out);
		}
	}
	
	/**
	 * Ensures the parent directories exist first, then hands off to the File overload, which does
	 * the copy and swallows its errors.
	 */
	public static void copyAssetsFile(Context context,String srcAssetFile,String destFile){
		//确定目录存在
		FilePathUtil.makeFatherDir(destFile);
		
		File f =new File(destFile);
		copyAssetsFile(context,srcAssetFile,f);
	}
	
	/**
	 * 复制文件
	 * 
	 * @param srcFile
	 * @param destFile
	 * @return
	 */
	public static boolean copyFile(File srcFile, File destFile) {
		// A missing source or a null argument returns false without touching destFile. An existing
		// destFile is not deleted here; FileOutputStream truncates it instead.
		if (srcFile == null || !srcFile.exists() || destFile == null) {
			return false;
		}
		FileInputStream in = null;
		FileOutputStream out = null;
		boolean result = true;
		try {
			in = new FileInputStream(srcFile);
			out = new FileOutputStream(destFile);
			byte[] buffer = new byte[1024 * 10];
			int count = 0;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} catch (Exception e) {
			// Any exception during open, read or write turns the result to false, so true means
			// the whole loop finished.
			result = false;
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileInputStream(in);
			FileCloseUtil.closeFileOutputStream(out);
		}
		return result;
	}

	/**
	 * 复制文件
	 * 
	 * @param srcPath
	 *            原文件全路径
	 * @param destPath
	 *            目标文件全路径
	 * @return true表示成功复制了文件，false表示没有复制文件
	 */
	public static boolean copyFile(String srcPath, String destPath) {
		boolean result = false;
		// Blank paths return false. Parent directories of destPath are created before copying.
		if (!StringUtil.isBlank(srcPath) && !StringUtil.isBlank(destPath)) {
			FilePathUtil.makeFatherDir(destPath);
			result = copyFile(new File(srcPath), new File(destPath));
		}
		return result;
	}
	
	/**
	 * Behaves like the asset copy, except the source is a raw resource whose id is looked up by
	 * name through AndroidResourceUtil.getRawId.
	 */
	public static void copyRawFile(Context context,String rawFileName,File destFile){
		InputStream input = null;
		FileOutputStream out = null;
		try {
			int id = AndroidResourceUtil.getRawId(context, rawFileName);
			input = context.getResources().openRawResource(id);
			if (input == null) {
				return;
			}
			if (destFile != null && destFile.exists()) {
				destFile.delete();
			}
			destFile.createNewFile();
			out = new FileOutputStream(destFile);
			byte[] buffer = new byte[10240];
			int count = 0;
			while ((count = input.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			FileCloseUtil.closeInputStream(input);
			FileCloseUtil.closeFileOutputStream(out);
		}
	}
	
	/**
	 * 删除文件
	 * @param filePathName	文件全路径名称
	 */
	public static void delete(String filePathName){
		// A missing file is ignored, and the result of delete is not passed on.
		File f =new File(filePathName);
		if(f.exists()){
			f.delete();
		}
	}
	
	/**
	 * 判断文件是否已经存在
	 * @param filePathName	文件全路径名称
	 * @return
	 */
	public static boolean exits(String filePathName){
		// Also true for a directory, since File.exists does not check the kind of entry.
		File f =new File(filePathName);
		return f.exists();
	}
	
	/**
	 * 获取合适的显示大小
	 * @param size
	 * @return
	 */
	public static String getFileSizeDesc(long size){
		// Thresholds use a strict greater-than, and the result keeps one decimal. 1536 gives
		// 1536/1024 = 1.5, so "1.5K". Exactly 1024 falls to the last branch as "1024Byte", and
		// 1073741824 takes the M branch as "1024.0M". Negative sizes also end in the Byte branch.
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		StringBuffer data = new StringBuffer();
		//比较大的G单位
		if (size > 1024 * 1024 * 1024){
			float data1 = (float) size / (1024 * 1024 * 1024);
			data.append(decimalFormat.format(data1)).append("G");
		}
		else if (size > 1024 * 1024	&& size <= (1024*1024*1024)) {
			float data1 = (float) size / (1024 * 1024);
			data.append(decimalFormat.format(data1)).append("M");
		} else if (size > 1024 && size <= (1024*1024)) {
			float data1 = (float) size / 1024;
			data.append(decimalFormat.format(data1)).append("K");
		} else {
			data.append(String.valueOf(size)).append("Byte");
		}
		return data.toString();
	}
	
	/**
	 * 获取文件最后改动日期
	 * @param file
	 * @return
	 */
	public static String getLastModifyDate(File file){
		// File.lastModified returns 0 for a missing file, so that case formats the epoch instant.
		// Both Calendar and SimpleDateFormat use the device's default time zone.
		Calendar cal = Calendar.getInstance();
		long time = file.lastModified();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		cal.setTimeInMillis(time);
		return formatter.format(cal.getTime());
	}
	
	/**
	 * 获取文件最后改动时间
	 * @param file
	 * @return
	 */
	public static String getLastModifyTime(File file){
		// Same conversion as getLastModifyDate, with time of day down to the second.
		Calendar cal = Calendar.getInstance();
		long time = file.lastModified();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		cal.setTimeInMillis(time);
		return formatter.format(cal.getTime());
	}
	
	/**
	 * Reads a single object, as written by saveObjectToFile. It returns null for a missing file,
	 * an I/O error, an unknown class, or a stored null.
	 */
	public static Object loadFileToObject(String filePathName){
		Object result = null;
		FileInputStream fis = null;
		try {
			if(new File(filePathName).exists()){
				fis = new FileInputStream(filePathName);
				ObjectInputStream in = new ObjectInputStream(fis);
				result = in.readObject();
				// Closing the object stream also closes fis. The finally block covers the paths
				// where construction or readObject throws before this line.
				in.close();
			}
		} catch (IOException e) {
			result = null;
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			result = null;
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileInputStream(fis);
		}
		return result;
	}
	
	/**
	 * 创建一个空的新文件，如果已经存在，则会先删除再重新创建
	 * 
	 * @param filePathName
	 *            文件路径名，请注意查看文件是否已经指定创建了目录，否则很可能创建失败
	 */
	public static void makeNewFile(String filePathName) {
		// Delete-then-create leaves an empty file at the path. A non-empty directory at the path
		// cannot be deleted, so createNewFile then returns without creating anything.
		File file = new File(filePathName);
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
		
	public static List<String> readAssetsFileToList(Context context, String filePathName) {
		return readAssetsFileToList(context, filePathName, ENCODING);
	}
	
	/**
	 * readLine strips line terminators. An empty asset yields an empty list, while any failure
	 * yields null, and lines already read are discarded.
	 */
	public static List<String> readAssetsFileToList(Context context, String filePathName,String encoding) {
		InputStream input = null;
		InputStreamReader isr = null;
		BufferedReader reader = null;
		List<String> result = null;
		try {
			input = context.getAssets().open(filePathName);
			isr = new InputStreamReader(input, encoding);
			reader = new BufferedReader(isr);
			result = new ArrayList<String>();
			String line = "";
			while ((line = reader.readLine()) != null) {
				result.add(line);
			}
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeInputStream(input);
			FileCloseUtil.closeInputStreamReader(isr);
			FileCloseUtil.closeBufferedReader(reader);
		}
		return result;
	}
	
	/**
	 * 读取Assets文件的String内容，使用默认字符集
	 * 
	 * @param context
	 * @param filePathName
	 *            文件路径名
	 * @return
	 */
	public static String readAssetsFileToString(Context context, String filePathName) {
		return readAssetsFileToString(context, filePathName, ENCODING);
	}
	
	/**
	 * 读取Assets文件的String内容
	 * 
	 * @param context
	 * @param filePathName
	 *            文件路径名
	 * @return
	 */
	public static String readAssetsFileToString(Context context, String filePathName,String encoding) {
		// Reads chars in blocks of 1024, so line breaks are kept as they are, unlike the list
		// version. An empty asset gives "" and a failure gives null.
		InputStream input = null;
		InputStreamReader isr = null;
		BufferedReader reader = null;
		String result = null;
		try {
			input = context.getAssets().open(filePathName);
			isr = new InputStreamReader(input, encoding);
			reader = new BufferedReader(isr);
			char[] buffer = new char[1024];
			int count = 0;
			StringBuffer sb = new StringBuffer();
			while ((count = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, count);
			}
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeInputStream(input);
			FileCloseUtil.closeInputStreamReader(isr);
			FileCloseUtil.closeBufferedReader(reader);
		}
		return result;
	}

	/**
	 * openFileInput resolves the name inside the app's private files directory. A name that
	 * contains a path separator is rejected by Android and caught here, so the method returns
	 * null.
	 */
	public static byte[] readContextFileToByte(Context context, String filePathName) {
		byte[] result = null;
		FileInputStream fis = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[10240];
			int count = 0;
			fis = context.openFileInput(filePathName);
			while ((count = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, count);
			}
			result = baos.toByteArray();
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileInputStream(fis);
		}
		return result;
	}
	
	public static List<String> readContextFileToList(Context context, String filePathName) {
		return readContextFileToList(context, filePathName,ENCODING);
	}
	
	/**
	 * Same line splitting and null-on-failure rules as readAssetsFileToList, but the source is a
	 * private Context file.
	 */
	public static List<String> readContextFileToList(Context context, String filePathName,String encoding) {
		FileInputStream input = null;
		InputStreamReader isr = null;
		BufferedReader reader = null;
		List<String> result = null;
		try {
			input = context.openFileInput(filePathName);
			isr = new InputStreamReader(input, encoding);
			reader = new BufferedReader(isr);
			result = new ArrayList<String>();
			String line = "";
			while ((line = reader.readLine()) != null) {
				result.add(line);
			}
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeInputStream(input);
			FileCloseUtil.closeInputStreamReader(isr);
			FileCloseUtil.closeBufferedReader(reader);
		}
		return result;
	}
	
	/**
	 * 读取Context文件的String内容
	 * 
	 * @param context
	 * @param filePathName
	 *            文件路径名
	 * @return
	 */
	public static String readContextFileToString(Context context, String filePathName) {
		return readContextFileToString(context, filePathName, ENCODING);
	}
	
	/**
	 * 读取Context文件的String内容
	 * 
	 * @param context
	 * @param filePathName
	 *            文件路径名
	 * @return
	 */
	public static String readContextFileToString(Context context, String filePathName,String encoding) {
		// All bytes are collected before a single decode, so a multi-byte character split across
		// two 10240-byte reads still decodes correctly. An unsupported encoding is caught and
		// gives null.
		String result = null;
		FileInputStream fis = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[10240];
			int count = 0;
			fis = context.openFileInput(filePathName);
			while ((count = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, count);
			}
			result = new String(baos.toByteArray(), encoding);
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileInputStream(fis);
		}
		return result;
	}

	public static List<String> readFileToList(String filePathName) {
		return readFileToList(filePathName, ENCODING);
	}
	
	/**
	 * A missing or unreadable path makes the FileInputStream constructor throw, which is caught,
	 * so the method returns null.
	 */
	public static List<String> readFileToList(String filePathName,String encoding) {
		List<String> result = null;
		FileInputStream input = null;
		InputStreamReader isr = null;
		BufferedReader reader = null;
		try {
			File file = new File(filePathName);
			input = new FileInputStream(file);
			isr = new InputStreamReader(input,encoding);
			reader = new BufferedReader(isr);
			result = new ArrayList<String>();
			String line = "";
			while ((line = reader.readLine()) != null) {
				result.add(line);
			}
		} catch (Exception e) {
			result = null;
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileInputStream(input);
			FileCloseUtil.closeInputStreamReader(isr);
			FileCloseUtil.closeBufferedReader(reader);
		}
		return result;
	}
	
	/**
	 * 读取文件的String内容
	 * 
	 * @param filePathName
	 *            文件路径名
	 * @return
	 */
	public static String readFileToString(String filePathName) {
		return readFileToString(filePathName, ENCODING);
	}
	
	/**
	 * 加载某个文件的内容
	 * 
	 * @param filePathName
	 *            文件目录+名称
	 * @return
	 */
	public static String readFileToString(String filePathName,String encoding) {
		// Keeps line breaks, like readAssetsFileToString. A missing file or an unsupported
		// encoding returns null.
		String result = null;
		FileInputStream input = null;
		InputStreamReader isr = null;
		BufferedReader reader = null;
		try {
			input = new FileInputStream(filePathName);
			isr = new InputStreamReader(input, encoding);
			reader = new BufferedReader(isr);
			char[] buffer = new char[1024];
			int count = 0;
			StringBuffer sb = new StringBuffer();
			while ((count = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, count);
			}
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeFileInputStream(input);
			FileCloseUtil.closeInputStreamReader(isr);
			FileCloseUtil.closeBufferedReader(reader);
		}
		return result;
	}

	public static String readInputStreamToString(InputStream input, String encoding) throws Exception{
		// The caller owns input; this method never closes it, and any exception reaches the
		// caller. It reads to the end, since available() may count only part of the stream.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] data = new byte[10240];
		int count = 0;
		while ((count = input.read(data)) != -1) {
			baos.write(data, 0, count);
		}
		// Decoding once at the end keeps multi-byte characters intact across buffer boundaries.
		return new String(baos.toByteArray(), encoding);
	}
	
	/**
	 * Has no overload that defaults the encoding. Any failure while resolving the id, opening the
	 * resource or decoding is printed and yields null.
	 */
	public static String readRawFileToString(Context context,String rawFileName,String encoding){
		InputStream input = null;
		InputStreamReader isr = null;
		BufferedReader reader = null;
		String result = null;
		try {
			int id = AndroidResourceUtil.getRawId(context, rawFileName);
			input = context.getResources().openRawResource(id);
			isr = new InputStreamReader(input, encoding);
			reader = new BufferedReader(isr);
			char[] buffer = new char[1024];
			int count = 0;
			StringBuffer sb = new StringBuffer();
			while ((count = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, count);
			}
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeInputStream(input);
			FileCloseUtil.closeInputStreamReader(isr);
			FileCloseUtil.closeBufferedReader(reader);
		}
		return result;
	}
	
	/**
	 * Replaces any existing file but does not create parent directories. A value that is not
	 * Serializable raises NotSerializableException, an IOException, so the method returns false.
	 */
	public static boolean saveObjectToFile(Object obj,String filePathName){
		boolean result = true;
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(filePathName);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(obj);
			// flush pushes the serialized bytes out to fos before the streams are closed.
			out.flush();
			out.close();
		}catch(IOException e){
			result = false;
			e.printStackTrace();
		}finally{
			FileCloseUtil.closeFileOutputStream(fos);
		}
		return result;
	}
	
	
	/**
	 * Uses ENCODING and follows the same replace-the-file rules as the three-argument write.
	 */
	public static void write(String filePathName,String content){
		write(filePathName,content,ENCODING);
	}
	
	/**
	 * 把文本内容保存到某个文件，如果该文件已经存在，会重建该文件
	 * 
	 * @param filePathName
	 * @param content
	 */
	public static void write(String filePathName, String content,String encoding) {
		FileOutputStream output = null;
		OutputStreamWriter writer = null;
		try {
			//确定目录存在
			FilePathUtil.makeFatherDir(filePathName);
			
			File file = new File(filePathName);
			if (file.exists()) {
				file.delete();
			}
			// The file exists and is empty from this point. If the write below throws, for example
			// on null content, an empty file is left behind.
			file.createNewFile();
			output = new FileOutputStream(file);
			writer = new OutputStreamWriter(output,encoding);
			writer.write(content);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The writer is closed before the raw stream so that its buffered, encoded bytes are
			// flushed into output while output is still open. Reversing the order would drop that
			// tail.
			FileCloseUtil.closeWriter(writer);
			FileCloseUtil.closeFileOutputStream(output);
		}
	}
	
	public static void writeContextFile(Context context,String filePathName,String content){
		FileOutputStream output = null;
		OutputStreamWriter writer = null;
		try {
			// MODE_PRIVATE replaces any existing content, and the file is readable only by this
			// app.
			output = context.openFileOutput(filePathName, Context.MODE_PRIVATE);
			writer = new OutputStreamWriter(output, ENCODING);
			writer.write(content);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			FileCloseUtil.closeWriter(writer);
			FileCloseUtil.closeFileOutputStream(output);
		}
	}
	
	/**
	 * 把文本内容追加到某个Context文件的末尾
	 * 
	 * @param filePathName
	 * @param content
	 */
	public static void writeContextFileAppend(Context context,String filePathName, String content) {
		FileOutputStream output = null;
		OutputStreamWriter writer = null;
		try {
			// MODE_APPEND creates the file if it is missing and otherwise adds to its end,
			// encoding content with ENCODING.
			output = context.openFileOutput(filePathName, Context.MODE_APPEND);
			writer = new OutputStreamWriter(output,ENCODING);
			writer.write(content);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileCloseUtil.closeWriter(writer);
			FileCloseUtil.closeFileOutputStream(output);
		}
	}
	
	/**
	 * 保存文件
	 * @param filePathName
	 * @param sourceBytes
	 */
	public static void writeFileBytes(String filePathName,byte[] sourceBytes){
		// A null path, a blank path or null bytes return without touching the disk. An empty array
		// produces an empty file. Parent directories are not created.
		if(filePathName == null || sourceBytes == null || "".equals(filePathName.trim())){
			return;
		}
		File file = new File(filePathName);
		FileOutputStream fos = null;
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			fos =  new FileOutputStream(file);
			fos.write(sourceBytes);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			FileCloseUtil.closeFileOutputStream(fos);
		}
	}
	
}
