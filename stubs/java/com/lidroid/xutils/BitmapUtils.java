// Stand-in for xUtils 2's BitmapUtils: a small replacement written for this app. Downloads and
// decodes an image URL on a background thread, keeps bitmaps in a memory cache shared by all
// instances, and shows them (or the loading / load-failed image) in the view on the main thread.
// A view reused for another URL before its load ends is left alone.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/**
	 * Bitmaps live only in this memory cache, so each image is downloaded again once the process
	 * ends. xUtils' BitmapUtils also keeps a disk cache.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The URL each view was last asked to show; touched on the main thread only. */
	private static final Map<View, String> WANTED = new WeakHashMap<View, String>();
	private static final BitmapDisplayConfig CONFIG = new BitmapDisplayConfig();

	private final Context context;
	private int loadingImage;
	private int loadFailedImage;
	private int maxWidth;
	private int maxHeight;
	private int threadPoolSize = 3;
	private ExecutorService executor;
	private final Object pauseLock = new Object();
	private boolean paused;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		maxWidth = dm.widthPixels;
		maxHeight = dm.heightPixels;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		return this;
	}

	public BitmapUtils configThreadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
		return this;
	}

	public void pauseTasks() {
		synchronized (pauseLock) {
			paused = true;
		}
	}

	public void resumeTasks() {
		synchronized (pauseLock) {
			paused = false;
			pauseLock.notifyAll();
		}
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		WANTED.put(container, uri);
		if (TextUtils.isEmpty(uri)) {
			failed(container, uri, callBack);
			return;
		}
		Bitmap bitmap = CACHE.get(uri);
		if (bitmap != null) {
			completed(container, uri, bitmap, callBack, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		if (loadingImage != 0) {
			setDrawable(container, context.getResources().getDrawable(loadingImage));
		}
		if (executor == null) {
			executor = Executors.newFixedThreadPool(threadPoolSize);
		}
		final int w = maxWidth;
		final int h = maxHeight;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (pauseLock) {
					while (paused) {
						try {
							pauseLock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
				final Bitmap loaded = load(uri, w, h);
				if (loaded != null) {
					CACHE.put(uri, loaded);
				}
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(WANTED.get(container))) {
							return;
						}
						if (loaded != null) {
							completed(container, uri, loaded, callBack, BitmapLoadFrom.URI);
						} else {
							failed(container, uri, callBack);
						}
					}
				});
			}
		});
	}

	private <T extends View> void completed(T container, String uri, Bitmap bitmap, BitmapLoadCallBack<T> callBack,
			BitmapLoadFrom from) {
		if (callBack != null) {
			callBack.onLoadCompleted(container, uri, bitmap, CONFIG, from);
		} else if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackground(new android.graphics.drawable.BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private <T extends View> void failed(T container, String uri, BitmapLoadCallBack<T> callBack) {
		Drawable drawable = loadFailedImage != 0 ? context.getResources().getDrawable(loadFailedImage) : null;
		if (callBack != null) {
			callBack.onLoadFailed(container, uri, drawable);
		} else if (drawable != null) {
			setDrawable(container, drawable);
		}
	}

	private static void setDrawable(View container, Drawable drawable) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackground(drawable);
		}
	}

	/** Downloads and decodes uri, halving the size while it stays at least maxWidth x maxHeight; null on failure. */
	private static Bitmap load(String uri, int maxWidth, int maxHeight) {
		try {
			// Only addresses that java.net.URL can open load here. A local file path is not a
			// valid URL and ends in the failed path, whereas xUtils also reads local files and
			// assets.
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				InputStream in = conn.getInputStream();
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) {
					bytes.write(buf, 0, n);
				}
				in.close();
			} finally {
				conn.disconnect();
			}
			byte[] data = bytes.toByteArray();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			while (opts.outWidth / (sample * 2) >= maxWidth && opts.outHeight / (sample * 2) >= maxHeight) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			return null;
		}
	}
}
