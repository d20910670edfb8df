/*
 * Stand-in for Universal Image Loader's ImageLoader: the served versions lack
 * displayImage(String, ImageView, DisplayImageOptions, boolean). Shows the stub picture at once;
 * when asked to load, fetches the picture off the main thread (from the memory or disc cache when
 * the options keep one) and shows it, or the fail picture.
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	private static final ImageLoader instance = new ImageLoader();

	/**
	 * Unbounded here, unlike Universal Image Loader's default memory cache, which is size-limited
	 * and drops pictures when full.
	 */
	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private volatile ImageLoaderConfiguration configuration;

	public static ImageLoader getInstance() {
		return instance;
	}

	public void init(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * Universal Image Loader throws when displayImage is called before init; this stub makes no
	 * such check, and reads the configuration only in load after a memory-cache miss.
	 */
	public void displayImage(final String uri, final ImageView imageView, final DisplayImageOptions options, boolean load) {
		imageView.setTag(uri);
		if (uri == null || uri.length() == 0) {
			imageView.setImageResource(options.imageForEmptyUri);
			return;
		}
		imageView.setImageResource(options.stubImage);
		if (!load) {
			return;
		}
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri, options);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(imageView.getTag())) {
							return;
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							imageView.setImageResource(options.imageOnFail);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String uri, DisplayImageOptions options) {
		Bitmap bitmap = options.cacheInMemory ? memoryCache.get(uri) : null;
		if (bitmap != null) {
			return bitmap;
		}
		File file = new File(configuration.context.getCacheDir(), "images/" + Integer.toHexString(uri.hashCode()));
		try {
			byte[] bytes = options.cacheOnDisc && file.exists() ? read(file.toURI().toURL()) : read(new URL(uri));
			if (bytes == null) {
				return null;
			}
			if (options.cacheOnDisc && !file.exists()) {
				file.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(bytes);
				fos.close();
			}
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException e) {
			return null;
		}
		if (bitmap != null && options.cacheInMemory) {
			memoryCache.put(uri, bitmap);
		}
		return bitmap;
	}

	private static byte[] read(URL url) throws IOException {
		URLConnection connection = url.openConnection();
		if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() != 200) {
			return null;
		}
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
