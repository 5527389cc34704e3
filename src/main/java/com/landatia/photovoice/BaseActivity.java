/*
 * Holds one image loader for the whole process, created on first request with a local image
 * fetcher, a launcher-icon placeholder and the cache from PhotoUtils.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.content.Context;

import com.landatia.photovoice.image.AvatarSource;
import com.landatia.photovoice.image.ImageWorker;
import com.landatia.photovoice.image.LocalImageFetcher;
import com.landatia.photovoice.image.PhotoUtils;

public class BaseActivity extends Activity {
	private static ImageWorker imageLoader;

	public static ImageWorker getImageLoader(Context context) {
		// Later calls ignore their context and reuse the first loader.
		if (imageLoader == null) {
			AvatarSource cache = PhotoUtils.getImageCache(context);
			imageLoader = new LocalImageFetcher(context);
			imageLoader.setLoadingImage(R.drawable.ic_launcher);
			imageLoader.setImageCache(cache);
		}
		return imageLoader;
	}
}
