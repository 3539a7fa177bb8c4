/*
 * Loads remote images into ImageViews. loadBitmap first checks an LRU memory cache keyed by the
 * full address. On a miss it builds a task that downloads and decodes on one of three pool
 * threads, then posts back to the main thread to cache the bitmap and show it only if the view
 * still wants that address. Tasks created while no screen is registered wait in pending until
 * setOnScreen marks a screen as shown. The worker threads only run download; the collections are
 * used from loadBitmap, setOnScreen and the posted callbacks.
 */
package com.gardarel.vip.agency.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：在后台线程下载并解码，回到主线程设置到 ImageView，解码后的图片放在内存缓存中。
 * 没有界面在前台（setOnScreen）时，新的下载先排队，界面回到前台时再开始。
 * 在主线程上创建和调用。
 */
public class ImageWorker {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/** 按字节计算大小，最多用可用内存的 1/8 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	/** 每个 ImageView 最后一次请求的地址（列表中的 View 会被复用，旧的结果不再设置） */
	private final Map<ImageView, String> viewKeys = new WeakHashMap<ImageView, String>();
	/** 在前台的界面 */
	private final Set<String> screens = new HashSet<String>();
	/** 等待界面回到前台的下载 */
	private final List<Runnable> pending = new ArrayList<Runnable>();

	/**
	 * 加载 url + sizeSuffix（如 "?w=512&h=350"，可为 null）到 imageView
	 */
	public void loadBitmap(String url, String sizeSuffix, final ImageView imageView) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final String address = sizeSuffix == null ? url : url + sizeSuffix;
		// Recorded before the cache check, so a cache hit also supersedes an older request for the
		// same view that is still in flight.
		viewKeys.put(imageView, address);
		Bitmap cached = cache.get(address);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		Runnable task = new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(address);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap == null) {
							return;
						}
						cache.put(address, bitmap);
						// A reused list row may have asked for another address in the meantime;
						// the bitmap is still cached but isn't put on that row. WeakHashMap keys
						// let views that are gone be collected.
						if (address.equals(viewKeys.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		};
		// screens holds names, so pausing one screen doesn't hold back downloads while another
		// screen is still registered.
		if (screens.isEmpty()) {
			pending.add(task);
		} else {
			executor.execute(task);
		}
	}

	/**
	 * 加载 url 到 imageView（地址已含尺寸参数）
	 */
	public void display(ImageView imageView, String url) {
		loadBitmap(url, null, imageView);
	}

	/**
	 * 界面 screen 到了前台（onResume）或离开前台（onPause）
	 */
	public void setOnScreen(String screen, boolean onScreen) {
		if (onScreen) {
			screens.add(screen);
			// Queued tasks go to the pool in the order they arrived and the list is emptied, so a
			// second setOnScreen(true) finds nothing left to start.
			for (Runnable task : pending) {
				executor.execute(task);
			}
			pending.clear();
		} else {
			screens.remove(screen);
		}
	}

	/** 下载并解码，失败时返回 null */
	private Bitmap download(String address) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			// decodeStream gives null for data that isn't an image, and the posted callback then
			// skips it.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
