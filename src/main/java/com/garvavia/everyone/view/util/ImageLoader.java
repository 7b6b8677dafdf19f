/*
 * Loads network images into ImageViews using a memory cache, a file cache under the app's cache
 * directory and a pool of three worker threads. DisplayImage records which URL each view should
 * show. It then either sets a cached bitmap at once or shows a placeholder and queues a load.
 * Finished bitmaps are posted back to the main thread and applied only if the view still wants
 * that URL.
 */
package com.garvavia.everyone.view.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片：每个地址只下载一次，存在内存和文件缓存里，再显示到ImageView上
 */
public class ImageLoader {
	/**
	 * Static, so every instance and subclass shares it. Nothing here ever removes an entry.
	 */
	private static Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Three fixed threads shared by all instances, so further requests wait in the queue.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(3);
	/** 每个ImageView最后要显示的地址，列表复用的行不会显示旧图 */
	private static Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Bound to the main looper, whichever thread creates the loader.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		views.put(imageView, url);
		// A null url skips the memory lookup and ends at the placeholder.
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The placeholder also replaces an old picture left on a reused view.
		imageView.setImageResource(android.R.drawable.ic_menu_gallery);
		if (url == null || url.length() == 0) {
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap b = getBitmap(url);
				if (b == null) {
					return;
				}
				memoryCache.put(url, b);
				handler.post(new Runnable() {
					public void run() {
						// A row reused for url B ignores a late result for url A, because views
						// now maps that row to B.
						if (url.equals(views.get(imageView))) {
							imageView.setImageBitmap(b);
						}
					}
				});
			}
		});
	}

	/** 先找文件缓存，没有再下载 */
	private Bitmap getBitmap(String url) {
		// The file is named by the URL's String.hashCode in decimal, which can be negative.
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!f.exists()) {
				HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
				con.setConnectTimeout(5000);
				con.setReadTimeout(5000);
				InputStream is = con.getInputStream();
				// 先写临时文件再改名，同一地址同时下载时不会读到写了一半的文件
				File tmp = File.createTempFile("img", null, cacheDir);
				FileOutputStream os = new FileOutputStream(tmp);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				os.close();
				is.close();
				tmp.renameTo(f);
			}
			// decodeFile returns null for data it cannot decode, and the caller then shows nothing
			// new.
			return BitmapFactory.decodeFile(f.getPath());
		} catch (Exception e) {
			// Removes the cache file after any exception so the next request downloads it again.
			f.delete();
			return null;
		}
	}
}
