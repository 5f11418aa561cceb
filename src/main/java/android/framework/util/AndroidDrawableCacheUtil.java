/*
 * Caches drawables in a static map of soft references keyed by image URL and fills an ImageView
 * from that cache, from a local file, or by downloading to that file on a new thread. loadDrawable
 * shows a default resource first, then tries the cache, then the file, then starts a thread that
 * downloads, decodes and stores the drawable and reports through a Handler created on the calling
 * thread. Replacing, removing or destroying entries detaches the old drawables' callbacks instead
 * of freeing pixel memory. Entries whose drawable was collected are dropped when found.
 */
package android.framework.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AndroidDrawableCacheUtil {

	private static final String tag = "AndroidDrawableCacheUtil";

	/**
	 * Values for Message.what, passed from the download thread to the Handler.
	 */
	private static final int LOAD_SUCC = 1;
	private static final int LOAD_ERROR = 2;

	/**
	 * On loadSucc the drawable is cached under imageUrl but not set on the view; the receiver can
	 * fetch it with getDrawable(imageUrl).
	 */
	public interface DrawableCallback {
		public void loadSucc(ImageView imageView, String imageUrl);

		public void loadError(ImageView imageView, String imageUrl);
	}

	// 软引用缓存大小
	private static final int SOFT_CACHE_CAPACITY = 16;
	// 软引用缓存
	private static ConcurrentHashMap<String, SoftReference<Drawable>> sSoftDrawableCache = new ConcurrentHashMap<String, SoftReference<Drawable>>(
			SOFT_CACHE_CAPACITY / 2);

	/**
	 * 销毁
	 */
	public static void destroy() {
		// getDrawable, putDrawable, removeDrawable and destroy all lock this same map object; the
		// lookups inside loadDrawable do not lock it.
		synchronized (sSoftDrawableCache) {
			if (sSoftDrawableCache != null && !sSoftDrawableCache.isEmpty()) {
				List<String> keys = new ArrayList<String>();
				for (Map.Entry<String, SoftReference<Drawable>> entry : sSoftDrawableCache
						.entrySet()) {
					keys.add(entry.getKey());
				}
				int size = keys.size();

				for (int i = 0; i < size; i++) {
					SoftReference<Drawable> mSoftReference = sSoftDrawableCache
							.get(keys.get(i));
					if (mSoftReference != null) {
						Drawable mDrawable = mSoftReference.get();
						if (mDrawable != null) {
							// Clearing the callback unhooks the drawable from the view it was last
							// attached to before the entry is dropped.
							mDrawable.setCallback(null);
							Mylog.d("AndroidCacheImageUtil",
									"destroy()-----------------------------key:"
											+ keys.get(i));
						}
					}
					sSoftDrawableCache.remove(keys.get(i));
				}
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
	public static Drawable getDrawable(String key) {
		synchronized (sSoftDrawableCache) {
			initCache();

			Drawable mDrawable = null;
			SoftReference<Drawable> mSoftReference = sSoftDrawableCache
					.get(key);
			if (mSoftReference != null) {
				mDrawable = mSoftReference.get();
				// A cleared soft reference counts as a miss and its entry is removed.
				if (mDrawable == null) {
					sSoftDrawableCache.remove(key);
				} else {
					return mDrawable;
				}
			}
			return null;
		}
	}

	public static void initCache() {
		if (sSoftDrawableCache == null) {
			sSoftDrawableCache = new ConcurrentHashMap<String, SoftReference<Drawable>>(
					SOFT_CACHE_CAPACITY / 2);
		}
	}

	public static void loadDrawable(Context context, final ImageView imageView,
			final int defaultDrawableId, final String localImageFileNamePath,
			final String imageUrl, final DrawableCallback mDrawableCallback) {

		// The placeholder is shown at once, so it stays visible when the URL is blank or while a
		// download runs.
		imageView.setImageResource(defaultDrawableId);

		if (StringUtil.isBlank(imageUrl)) {
			return;
		}
		if (sSoftDrawableCache.containsKey(imageUrl)) {
			SoftReference<Drawable> mSoftReference = sSoftDrawableCache
					.get(imageUrl);
			Drawable mDrawable = mSoftReference.get();
			if (mDrawable != null) {
				imageView.setImageDrawable(mDrawable);
				return;
			} else {
				sSoftDrawableCache.remove(imageUrl);
			}
		}
		File mFile = new File(localImageFileNamePath);
		if (mFile.exists() && mFile.length() > 0) {
			// The whole file is decoded with no size bounds, unlike the bitmap loader.
			Drawable mDrawable = Drawable.createFromPath(localImageFileNamePath);
			if (mDrawable != null) {
				AndroidDrawableCacheUtil.putDrawable(imageUrl, mDrawable);
				mDrawable = AndroidDrawableCacheUtil.getDrawable(imageUrl);
				if (mDrawable != null) {
					imageView.setImageDrawable(mDrawable);
					return;
				}
			}
		}

		imageView.setImageResource(defaultDrawableId);

		// Bound to the calling thread's Looper, so loadDrawable has to be called from a thread
		// that has one, and the callback runs there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				if (msg.what == LOAD_SUCC) {
					mDrawableCallback.loadSucc(imageView, imageUrl);
				} else if (msg.what == LOAD_ERROR) {
					mDrawableCallback.loadError(imageView, imageUrl);
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Mylog
						.d(
								tag,
								"Thread--1------------------------------------------------------------------");
				try {
					FileDownUtil.downFile(imageUrl, localImageFileNamePath,
							imageUrl);
					Drawable mDrawable = Drawable
							.createFromPath(localImageFileNamePath);
					// A downloaded file that does not decode is reported through loadError.
					if (mDrawable != null) {
						AndroidDrawableCacheUtil.putDrawable(imageUrl,
								mDrawable);
						Message msg = new Message();
						msg.what = LOAD_SUCC;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = LOAD_ERROR;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// A failure is printed and reported through loadError.
					e.printStackTrace();
					handler.sendEmptyMessage(LOAD_ERROR);
				}
				Mylog
						.d(
								tag,
								"Thread--2------------------------------------------------------------------");
			}
		}.start();
	}

	/**
	 * 
	 * 设置缓存
	 * 
	 * @param key
	 * @param imageDrawable
	 */
	public static void putDrawable(String key, Drawable imageDrawable) {
		synchronized (sSoftDrawableCache) {
			initCache();

			SoftReference<Drawable> mSoftReference = sSoftDrawableCache
					.get(key);
			if (null != mSoftReference) {
				Drawable mDrawable = mSoftReference.get();
				if (mDrawable != null) {
					// The replaced drawable is detached from its view before the new soft
					// reference overwrites the entry.
					mDrawable.setCallback(null);
				}
			}
			sSoftDrawableCache.put(key, new SoftReference<Drawable>(
					imageDrawable));
		}
	}

	/**
	 * 移除缓存
	 * 
	 * @param key
	 */
	public static void removeDrawable(String key) {
		synchronized (sSoftDrawableCache) {
			initCache();

			SoftReference<Drawable> mSoftReference = sSoftDrawableCache
					.get(key);
			// An unknown key does nothing; otherwise the drawable is detached and the entry
			// removed.
			if (null != mSoftReference) {
				Drawable mDrawable = mSoftReference.get();
				if (mDrawable != null) {
					mDrawable.setCallback(null);
				}
				sSoftDrawableCache.remove(key);
			}

		}
	}
}
