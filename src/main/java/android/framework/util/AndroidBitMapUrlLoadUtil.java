/*
 * Caches decoded bitmaps in a static map of soft references and fills an ImageView from that
 * cache, from a local file, or by downloading to that file on a new thread. loadBitmap keys
 * entries by URL, while loadBitmapLocal keys them by file path and never downloads. Replacing or
 * removing an entry recycles the earlier bitmap, and destroy recycles every cached bitmap and
 * empties the map. Entries whose bitmap the garbage collector has cleared are dropped when they
 * are next looked up.
 */
package android.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AndroidBitMapUrlLoadUtil {
	private static final String tag = AndroidBitMapUrlLoadUtil.class
			.getSimpleName();

	/**
	 * Values for Message.what, passed from the download thread to the Handler.
	 */
	private static final int LOAD_SUCC = 1;
	private static final int LOAD_ERROR = 2;

	/**
	 * On success the bitmap sits in the cache under imageUrl but is not set on the view; the
	 * callback has to fetch it, for example with getBitmap(imageUrl).
	 */
	public interface ImageCallback {
		public void imageLoadSucc(ImageView imageView, String imageUrl);

		public void imageLoadError(ImageView imageView, String imageUrl);
	}

	// 软引用缓存大小
	private static final int SOFT_CACHE_CAPACITY = 16;
	// 软引用缓存
	private static ConcurrentHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			SOFT_CACHE_CAPACITY / 2);

	/**
	 * 销毁
	 */
	public static void destroy() {
		// getBitmap, putBitmap, removeBitmap and destroy all lock this same map object; the
		// lookups inside loadBitmap and loadBitmapLocal do not lock it.
		synchronized (sSoftBitmapCache) {
			if (sSoftBitmapCache != null && !sSoftBitmapCache.isEmpty()) {
				List<String> keys = new ArrayList<String>();
				for (Map.Entry<String, SoftReference<Bitmap>> entry : sSoftBitmapCache
						.entrySet()) {
					keys.add(entry.getKey());
				}
				int size = keys.size();

				for (int i = 0; i < size; i++) {
					SoftReference<Bitmap> mSoftReference = sSoftBitmapCache
							.get(keys.get(i));
					if (mSoftReference != null) {
						Bitmap mBitmap = mSoftReference.get();
						if (mBitmap != null) {
							mBitmap.recycle();
							Mylog.d("AndroidCacheImageUtil",
									"destroy()-----------------------------key:"
											+ keys.get(i));
						}
					}
					sSoftBitmapCache.remove(keys.get(i));
				}
				// A collection is requested only when at least one key was processed.
				if (size > 0) {
					System.gc();
				}
			}
		}
	}

	/**
	 * 获取缓存的图片
	 * 
	 * @param key
	 * @return
	 */
	public static Bitmap getBitmap(String key) {
		synchronized (sSoftBitmapCache) {
			initCache();

			Bitmap mBitmap = null;
			// A cleared soft reference is treated as a miss, and its entry is removed so later
			// lookups skip it.
			SoftReference<Bitmap> mSoftReference = sSoftBitmapCache.get(key);
			if (mSoftReference != null) {
				mBitmap = mSoftReference.get();
				if (mBitmap == null) {
					sSoftBitmapCache.remove(key);
				} else {
					return mBitmap;
				}
			}
			return null;
		}
	}

	/**
	 * Recreates the map with the same initial capacity if the field is null.
	 */
	public static void initCache() {
		if (sSoftBitmapCache == null) {
			sSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
					SOFT_CACHE_CAPACITY / 2);
		}
	}

	/**
	 * 下载器
	 * 
	 * @param context
	 * 
	 *            上下文
	 * @param imageView
	 *            图片控件
	 * @param maxWidth
	 *            最大宽度
	 * @param maxHeight
	 *            最大高度
	 * @param localImageFileNamePath
	 *            本地目录
	 * @param imageUrl
	 *            图片链接
	 * @param mImageCallback
	 *            图片下载成功时回调该方法
	 */
	public static void loadBitmap(Context context, final ImageView imageView,
			final int maxWidth, final int maxHeight,
			final String localImageFileNamePath, final String imageUrl,
			final ImageCallback mImageCallback) {

		initCache();

		// A blank URL leaves the view untouched and no callback is made.
		if (StringUtil.isBlank(imageUrl)) {
			return;
		}
		if (sSoftBitmapCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> mSoftReference = sSoftBitmapCache
					.get(imageUrl);
			Bitmap mBitmap = mSoftReference.get();
			if (mBitmap != null) {
				imageView.setImageBitmap(mBitmap);
				return;
			} else {
				sSoftBitmapCache.remove(imageUrl);
			}
		}
		File mFile = new File(localImageFileNamePath);
		if (mFile.exists() && mFile.length() > 0) {
			// Twice the maximum size is passed as the decode bounds, so a 100 by 80 limit becomes
			// 200 by 160.
			Bitmap mBitmap = AndroidImageUtil.decodeFileName(
					localImageFileNamePath, maxWidth * 2, maxHeight * 2);
			if (mBitmap != null) {
				AndroidBitMapUrlLoadUtil.putBitmap(imageUrl, mBitmap);
				// The bitmap is read back through the cache; the local variable keeps it strongly
				// reachable, so this returns the same object.
				mBitmap = AndroidBitMapUrlLoadUtil.getBitmap(imageUrl);
				if (mBitmap != null) {
					imageView.setImageBitmap(mBitmap);
					return;
				}
			}
		}
		// Created without a Looper argument, so it binds to the calling thread's Looper and the
		// callback runs on that thread; the caller therefore needs a thread with a Looper.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (msg.what == LOAD_SUCC) {
					mImageCallback.imageLoadSucc(imageView, imageUrl);
				} else if (msg.what == LOAD_ERROR) {
					mImageCallback.imageLoadError(imageView, imageUrl);
				}
			}
		};
		// Each cache and file miss starts its own thread, even for a URL that is already
		// downloading.
		new Thread() {
			@Override
			public void run() {
				try {
					FileDownUtil.downFile(imageUrl, localImageFileNamePath,
							imageUrl);
					Bitmap mBitmap = AndroidImageUtil.decodeFileName(
							localImageFileNamePath, maxWidth * 2, maxHeight * 2);
					// A file that cannot be decoded after the download is reported through
					// imageLoadError.
					if (mBitmap != null) {
						AndroidBitMapUrlLoadUtil.putBitmap(imageUrl, mBitmap);
						Message msg = new Message();
						msg.what = LOAD_SUCC;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = LOAD_ERROR;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// A thrown exception is only printed, so in that case neither callback method
					// runs.
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 直接加载本地文件图片（可能引起内存不足）
	 * 
	 * @param context
	 * @param imageView
	 * @param maxWidth
	 * @param maxHeight
	 * @param localImageFileNamePath
	 */
	public static void loadBitmapLocal(Context context,
			final ImageView imageView, final int maxWidth,
			final int maxHeight, final String localImageFileNamePath) {

		initCache();

		// Same cache-then-file path as loadBitmap, but keyed by the file path; a missing, empty or
		// undecodable file leaves the view unchanged.
		if (sSoftBitmapCache.containsKey(localImageFileNamePath)) {
			SoftReference<Bitmap> mSoftReference = sSoftBitmapCache
					.get(localImageFileNamePath);
			Bitmap mBitmap = mSoftReference.get();
			if (mBitmap != null) {
				imageView.setImageBitmap(mBitmap);
				return;
			} else {
				sSoftBitmapCache.remove(localImageFileNamePath);
			}
		}
		File mFile = new File(localImageFileNamePath);
		if (mFile.exists() && mFile.length() > 0) {
			Bitmap mBitmap = AndroidImageUtil.decodeFileName(
					localImageFileNamePath, maxWidth * 2, maxHeight * 2);
			if (mBitmap != null) {
				AndroidBitMapUrlLoadUtil.putBitmap(localImageFileNamePath,
						mBitmap);
				mBitmap = AndroidBitMapUrlLoadUtil
						.getBitmap(localImageFileNamePath);
				if (mBitmap != null) {
					imageView.setImageBitmap(mBitmap);
					return;
				}
			}
		}
	}

	/**
	 * 
	 * 设置缓存
	 * 
	 * @param key
	 * @param imageBitmap
	 */
	public static void putBitmap(String key, Bitmap imageBitmap) {
		synchronized (sSoftBitmapCache) {
			initCache();

			// An earlier bitmap under the same key is recycled before it is replaced, so any view
			// still showing it must not keep drawing it.
			SoftReference<Bitmap> mSoftReference = sSoftBitmapCache.get(key);
			if (null != mSoftReference) {
				Bitmap mBitmap = mSoftReference.get();
				if (mBitmap != null) {
					mBitmap.recycle();
				}
			}
			sSoftBitmapCache.put(key, new SoftReference<Bitmap>(imageBitmap));
		}
	}

	/**
	 * 移除缓存
	 * 
	 * @param key
	 */
	public static void removeBitmap(String key) {
		synchronized (sSoftBitmapCache) {
			initCache();

			// An unknown key does nothing; otherwise the bitmap is recycled and the entry removed.
			SoftReference<Bitmap> mSoftReference = sSoftBitmapCache.get(key);
			if (null != mSoftReference) {
				Bitmap mBitmap = mSoftReference.get();
				if (mBitmap != null) {
					mBitmap.recycle();
				}
				sSoftBitmapCache.remove(key);
			}
		}
	}
}
