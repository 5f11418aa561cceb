/*
 * Downloads one URL into a local file with several threads, each fetching one byte range through
 * an HTTP Range request and writing it at its own offset. startDownTask starts a coordinating
 * thread that runs download, which reads the size, prepares the local file and the per-thread
 * progress from the ".info" file, then starts one DownThread per range and joins them all. Each
 * DownThread reports every written chunk through the synchronized addDownSize, which rewrites the
 * .info file so a later start resumes. The download threads poll the volatile flags paused and
 * stopped. cancelDown deletes the files at once, or, during a run, leaves that to finishDown after
 * every thread has ended.
 */
package android.framework.file;

import android.framework.util.FilePathUtil;
import android.framework.util.UrlUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 多线程断点续传下载
 * 每个线程用HTTP Range下载文件的一段,写到本地文件中对应的位置。
 * 各线程的进度保存在"本地文件.info"中,重新开始时从中恢复,下载完成后删除。
 */
public class FdService {

	/**
	 * Milliseconds, used as both the connect and the read timeout of every connection.
	 */
	private static final int TIMEOUT = 6000;

	private final String downPath;
	private final String savePath;
	private final int threadNum;
	private final FdProgressListener fdProgressListener;
	private final String fileName;
	private final int id;

	/**
	 * running blocks a second start while a run is active; cancelled is only read and written
	 * under the object lock.
	 */
	private volatile boolean running;
	private volatile boolean paused;
	private volatile boolean stopped;
	private boolean cancelled;

	private String localFileName;
	private File downInfoFile;
	/**
	 * Maps each thread index 0..threadNum-1 to the bytes already written in that thread's range.
	 */
	private Map<Integer, Integer> nearBytes;
	private int totalSize;
	private int downSize;
	private int lastPercent;

	/**
	 * @param downPath 网络文件地址
	 * @param savePath 本地保存目录
	 * @param threadNum 线程数量
	 * @param fdProgressListener 进度监听
	 * @param fileName 下载标识,原样交给监听
	 * @param id 下载编号
	 */
	public FdService(String downPath, String savePath, int threadNum,
			FdProgressListener fdProgressListener, String fileName, int id) {
		this.downPath = downPath;
		this.savePath = savePath;
		this.threadNum = threadNum;
		this.fdProgressListener = fdProgressListener;
		this.fileName = fileName;
		this.id = id;
	}

	/**
	 * 开始下载,正在下载时不做任何事
	 */
	public synchronized void startDownTask() {
		if (running) {
			return;
		}
		running = true;
		stopped = false;
		paused = false;
		cancelled = false;
		new Thread() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					ok = download();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A stop never reports an error, even when threads failed during the stop.
				if (!ok && !stopped) {
					fdProgressListener.postError(FdService.this, fileName);
				}
				finishDown();
			}
		}.start();
	}

	/**
	 * @return 下载完成或被停止时返回true,出错时返回false
	 */
	private boolean download() throws Exception {
		HttpURLConnection connection = openConnection();
		// A non-200 reply or an unknown length (-1) gives size <= 0, which is reported as an
		// error.
		int size = connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getContentLength() : -1;
		connection.disconnect();
		if (size <= 0) {
			return false;
		}
		synchronized (this) {
			// A stop that arrived during the size request ends the run here, before any file is
			// made, and returns true so no error is posted.
			if (stopped) {
				return true;
			}
			totalSize = size;
			localFileName = FdUtil.getDownFileNamePath(savePath, UrlUtil.getReallyFileName(downPath));
			FilePathUtil.makeFatherDir(localFileName);
			downInfoFile = new File(localFileName + ".info");
			nearBytes = FdUtil.readDownInfo(downInfoFile);
			// Saved offsets only fit ranges cut for the same thread count, so a different count
			// restarts every range from 0.
			if (nearBytes.size() != threadNum) {
				nearBytes.clear();
				for (int i = 0; i < threadNum; i++) {
					nearBytes.put(i, 0);
				}
			}
			// downSize resumes at the sum of the saved counts, so percentages continue from where
			// the last run stopped.
			downSize = 0;
			for (int done : nearBytes.values()) {
				downSize += done;
			}
			lastPercent = -1;
			RandomAccessFile raf = new RandomAccessFile(localFileName, "rw");
			// Preallocates the full length so each thread can seek straight to its offset.
			raf.setLength(totalSize);
			raf.close();
			FdUtil.saveDownInfo(downInfoFile, threadNum, nearBytes);
		}

		// Ceiling division. Example: totalSize 10 and 3 threads give block 4 and ranges 0-3, 4-7,
		// 8-9. With totalSize 5 and 4 threads, block is 2 and the last range is 6-4, which
		// DownThread skips as empty.
		int block = (totalSize + threadNum - 1) / threadNum;
		List<DownThread> downThreads = new ArrayList<DownThread>();
		for (int i = 0; i < threadNum; i++) {
			DownThread downThread = new DownThread(i, i * block, Math.min((i + 1) * block, totalSize) - 1);
			downThreads.add(downThread);
			downThread.start();
		}
		boolean ok = true;
		// Waits for every thread before deciding; ok turns false if any thread failed.
		for (DownThread downThread : downThreads) {
			downThread.join();
			ok = ok && downThread.ok;
		}
		// When stopped, the .info file stays for a later resume and no final progress is posted.
		if (!ok || stopped) {
			return ok;
		}
		FdUtil.removeDownInfo(downInfoFile);
		// This is the only call with downSize equal to totalSize, because addDownSize never posts
		// that case.
		fdProgressListener.postProgress(this, fileName, id, totalSize, totalSize, localFileName);
		return true;
	}

	private HttpURLConnection openConnection() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(UrlUtil.encodeUrl(downPath, "UTF-8")).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	/**
	 * 记录一个线程的进度,保存到.info文件,百分比变化时通知监听(完成由下载线程最后通知),停止后不再通知
	 */
	private synchronized void addDownSize(int threadId, int done, int len) {
		nearBytes.put(threadId, done);
		downSize += len;
		FdUtil.saveDownInfo(downInfoFile, threadNum, nearBytes);
		// 100L keeps the product in long; in int, 100 * downSize overflows once downSize passes
		// 21,474,836. Example: 5,000 of 20,000 bytes gives 25.
		int percent = (int) (100L * downSize / totalSize);
		// Posts only when the whole percent changes, so a download makes about 100 calls at most.
		if (!stopped && downSize < totalSize && percent != lastPercent) {
			lastPercent = percent;
			fdProgressListener.postProgress(this, fileName, id, downSize, totalSize, localFileName);
		}
	}

	private synchronized void finishDown() {
		running = false;
		// A cancel during a run only sets the flag, so the files are removed here, after every
		// thread has stopped writing.
		if (cancelled) {
			deleteDownFile();
		}
	}

	private void deleteDownFile() {
		// localFileName stays null when a run ended before file setup, so there is nothing to
		// delete.
		if (localFileName != null) {
			new File(localFileName).delete();
			FdUtil.removeDownInfo(downInfoFile);
		}
	}

	/**
	 * 暂停下载
	 */
	public void pauseDown() {
		// Takes effect in the write loop after the current read returns; the thread then checks
		// every 100 ms.
		paused = true;
	}

	/**
	 * 恢复暂停的下载
	 */
	public void resumeDown() {
		paused = false;
	}

	/**
	 * 停止下载,保留已下载的部分和.info文件,以后可以继续下载
	 */
	public void stopDown() {
		stopped = true;
	}

	/**
	 * 取消下载,删除本地文件和.info文件
	 */
	public synchronized void cancelDown() {
		cancelled = true;
		stopped = true;
		// With no run active the files go at once; otherwise finishDown removes them.
		if (!running) {
			deleteDownFile();
		}
	}

	/**
	 * 下载文件的一段
	 */
	class DownThread extends Thread {
		private final int threadId;
		private final int startPos;
		private final int endPos;
		/**
		 * The coordinator reads this after join, which makes the thread's last write visible.
		 */
		boolean ok = true;

		DownThread(int threadId, int startPos, int endPos) {
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
		}

		@Override
		public void run() {
			// Bytes already written in this range, taken from the .info file or 0.
			int done = nearBytes.get(threadId);
			// A finished or empty range makes no request.
			if (startPos + done > endPos) {
				return;
			}
			HttpURLConnection connection = null;
			InputStream input = null;
			RandomAccessFile raf = null;
			try {
				connection = openConnection();
				connection.setRequestProperty("Range", "bytes=" + (startPos + done) + "-" + endPos);
				// A server that ignores Range answers 200 with the whole file, whose first bytes
				// would land at this offset, so only 206 is accepted.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("Range not served: " + connection.getResponseCode());
				}
				input = connection.getInputStream();
				raf = new RandomAccessFile(localFileName, "rw");
				raf.seek(startPos + done);
				byte[] buffer = new byte[8 * 1024];
				int len;
				// Stops once the range end is passed or a stop is seen; stopped is checked before
				// each read.
				while (!stopped && startPos + done <= endPos && (len = input.read(buffer)) != -1) {
					// A stop ends the pause, and the bytes already read are still written and
					// counted.
					while (paused && !stopped) {
						Thread.sleep(100);
					}
					raf.write(buffer, 0, len);
					done += len;
					// Passes the running total for the .info file and this chunk's length for
					// downSize.
					addDownSize(threadId, done, len);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ok = false;
			} finally {
				try {
					if (raf != null) {
						raf.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}
}
