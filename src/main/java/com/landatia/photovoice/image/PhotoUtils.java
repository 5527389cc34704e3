/*
 * Static helpers for an Android photo app: device and storage checks, unit conversions, dialogs
 * and intents to capture, pick, view and share photos, metadata from a photo's voice recording,
 * and queued shares. The three queue methods each build a Share, save it through
 * ContentRepository, and only then start UploaderService; queueEmailShare also upserts every
 * recipient into the contact table. Several static fields are shared across calls:
 * pendingImageUri, set by launchCamera; one MediaMetadataRetriever and one SimpleDateFormat, both
 * used by readPhotoInfo; and an AvatarSource cache that is built on first use.
 */
package com.landatia.photovoice.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.landatia.photovoice.ImageInfoActivity;
import com.landatia.photovoice.Labeled;
import com.landatia.photovoice.MediaImporter;
import com.landatia.photovoice.NameValuePair;
import com.landatia.photovoice.R;
import com.landatia.photovoice.ShareByEmailActivity;
import com.landatia.photovoice.UploaderService;
import com.landatia.photovoice.models.Annotation;
import com.landatia.photovoice.models.ContentRepository;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.Photo;
import com.landatia.photovoice.models.Share;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Closeable;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PhotoUtils {
	private static final String TAG = "Memori";

	/**
	 * Returns the largest power of two that does not exceed x, for example 100 gives 64 and 64
	 * gives 64. Zero and negative values throw, because no power of two is at or below them.
	 */
	public static int floorPowerOfTwo(int x) {
		if (x <= 0) {
			throw new IllegalArgumentException();
		}
		return Integer.highestOneBit(x);
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 3dp at density 1.5 is 4.5, plus
	 * 0.5 gives 5.0, so the result is 5.
	 */
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	@SuppressLint("NewApi")
	public static int getBitmapSize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT < 12) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
		return bitmap.getByteCount();
	}

	/**
	 * Updates the contact row matching the e-mail address (case-insensitive)
	 * or inserts a new one, and returns its row id.
	 */
	public static long upsertRecipient(Context ctx, String email,
			ContentValues cv) {
		// When several rows match, only the id of the first row is used and only that row is
		// updated. The same cv is written on both paths: update for a match, insert otherwise.
		Cursor c = ctx.getContentResolver().query(
				com.landatia.photovoice.models.ContactColumns.CONTENT_URI,
				new String[] { "_id" },
				" LOWER(email)=?", new String[] { email.toLowerCase() }, null);
		long returnvalue = 0;

		if (c.moveToFirst()) {
			returnvalue = c.getLong(0);
			ctx.getContentResolver()
					.update(ContentUris
							.withAppendedId(
									com.landatia.photovoice.models.ContactColumns.CONTENT_URI,
									returnvalue), cv, null, null);
			c.close();
		} else {
			// On this branch the cursor is closed before the insert, and the id is parsed from the
			// returned row URI.
			c.close();
			Uri uri = ctx.getContentResolver().insert(
					com.landatia.photovoice.models.ContactColumns.CONTENT_URI,
					cv);
			returnvalue = ContentUris.parseId(uri);
		}
		return returnvalue;
	}

	@SuppressLint("NewApi")
	public static long getFreeSpace(File dir) {
		if (Build.VERSION.SDK_INT >= 9) {
			return dir.getUsableSpace();
		} else {
			StatFs stats = new StatFs(dir.getPath());
			return (long) stats.getBlockSize() * stats.getAvailableBlocks();
		}
	}

	/**
	 * The dialog cannot be cancelled and has no progress value, so the caller must show it and
	 * dismiss it. showProgressDialog is the variant that also shows it.
	 */
	public static ProgressDialog createProgressDialog(final Context context,
			int messageId) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setMessage(context.getResources().getString(messageId));
		dialog.setIndeterminate(true);
		return dialog;
	}

	public static boolean supportsExternalCacheDir() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * Uses getExternalCacheDir on Froyo and later. When that returns null, or on older versions,
	 * it builds the path /Android/data/<package>/cache/ under the external storage root. The
	 * directory is not created here.
	 */
	public static File getDiskCacheDir(Context context) {
		if (supportsExternalCacheDir()) {
			File cacheDir = context.getExternalCacheDir();
			if (cacheDir != null) {
				return cacheDir;
			}
		}
		final String cacheDir = "/Android/data/" + context.getPackageName()
				+ "/cache/";
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ cacheDir);
	}

	/**
	 * The recording's path comes from the label's title through AudioRecorder.buildFilePath, and
	 * the returned File may not exist yet.
	 */
	public static File getVoiceFile(Labeled imageInfo) {
		String filePath = com.landatia.photovoice.AudioRecorder
				.buildFilePath(imageInfo.getTitle());
		File outputFile = new File(filePath);
		return outputFile;
	}

	/**
	 * Each recipient becomes "label" <value> followed by ", ", and the last two characters are
	 * trimmed. Two recipients give "L1" <v1>, "L2" <v2>, and an empty list gives an empty string.
	 */
	private static String buildRecipientList(List<NameValuePair> recipients) {
		StringBuffer buffer = new StringBuffer();
		for (NameValuePair recipient : recipients) {
			buffer.append('"').append(recipient.getLabel()).append("\" <")
					.append(recipient.getValue()).append(">, ");
		}
		if (buffer.length() > 0) {
			buffer.setLength(buffer.length() - 2);
		}
		return buffer.toString();
	}

	/**
	 * A shared format with the default pattern, used only to parse the recording's metadata date
	 * in readPhotoInfo. If parsing fails, the caller falls back to the file's modification time.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat();

	@SuppressLint("NewApi")
	public static List<Annotation> readPhotoInfo(String imgPath) {
		String filePath = com.landatia.photovoice.AudioRecorder
				.buildFilePath(imgPath);
		File outputFile = new File(filePath);

		List<Annotation> image_infos = Collections.<Annotation> emptyList();

		if (outputFile.exists()) {
			if (outputFile.length() != 0) {
				image_infos = new ArrayList<Annotation>(1);
				Annotation pi = new Annotation();
				try {
					// The data source of the shared retriever is replaced on every call. An
					// unreadable file is deleted, so later calls find no file and return the empty
					// list.
					metadataRetriever.setDataSource(filePath);
				} catch (RuntimeException re) {
					// unreadable recording: drop it
					outputFile.delete();
					image_infos = Collections.<Annotation> emptyList();
					return image_infos;
				}
				String duration = metadataRetriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				// The duration metadata is in milliseconds and integer division truncates it to
				// whole seconds, so "83500" gives 83. A missing duration gives -1.
				pi.setId(duration == null ? -1 : Long.parseLong(duration) / 1000);
				CharSequence dateTaken;
				try {
					String takenDate = metadataRetriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
					// A missing or empty date skips parsing and uses the file's last-modified
					// time.
					if (!TextUtils.isEmpty(takenDate)) {
						dateTaken = DateFormat.format("yyyy/MM/dd kk:mm",
								dateFormat.parse(takenDate));
					} else {
						dateTaken = DateFormat.format("yyyy/MM/dd kk:mm",
								outputFile.lastModified());
					}
				} catch (ParseException e) {
					dateTaken = DateFormat.format("yyyy/MM/dd kk:mm",
							outputFile.lastModified());
				}
				pi.setText(dateTaken);
				pi.setLabel(filePath);

				image_infos.add(pi);
			}
		}
		return image_infos;
	}

	/**
	 * Only before Froyo, setting http.keepAlive to false stops the platform HTTP stack from
	 * reusing connections for the whole process.
	 */
	public static void disableHttpKeepAlive() {
		if (isPreFroyo()) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * Item 0 of R.array.image_choice opens the camera and item 1 opens the picker; other indices
	 * do nothing. Results reach the activity's onActivityResult with request code 1000 for the
	 * camera and REQUEST_CODE_IMAGE_PICK for the picker.
	 */
	public static void showImageSourceDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.title_choose)
				.setItems(R.array.image_choice,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									launchCamera(activity);
									break;
								case 1:
									pickImage(activity);
									break;
								}
							}
						}).create().show();
	}

	private static final int REQUEST_CODE_IMAGE_PICK = 1001;

	/**
	 * Written by launchCamera before the capture intent starts, and overwritten on each launch. It
	 * holds the file URI passed as EXTRA_OUTPUT, so a result handler can find where the camera
	 * wrote the image.
	 */
	public static Uri pendingImageUri;

	private static void launchCamera(final Activity activity) {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Null means the Pictures/Memori directory could not be created; the user gets a toast
			// and no intent is sent.
			pendingImageUri = getOutputImageUri(1);
			if (pendingImageUri == null) {
				Toast.makeText(activity, R.string.cannot_access_storage, Toast.LENGTH_SHORT).show();
				return;
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);
			activity.startActivityForResult(intent, 1000);
		} catch (final ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.no_camera, Toast.LENGTH_SHORT)
					.show();
		}
	}

	public static void showErrorToast(Context context) {
		Toast.makeText(context, context.getString(R.string.error_message),
				Toast.LENGTH_LONG).show();
	}

	public static ProgressDialog showProgressDialog(Context context) {
		ProgressDialog dialog = PhotoUtils.createProgressDialog(context,
				R.string.progress_default);
		dialog.show();
		return dialog;
	}

	private static void pickImage(Activity activity) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		activity.startActivityForResult(intent, REQUEST_CODE_IMAGE_PICK);
	}

	public static void startShareByEmail(final Context context,
			Event event, int currentItem) {
		Intent shareIntent = new Intent(context, ShareByEmailActivity.class);
		shareIntent.putExtra("photovoice.GROUP", event);
		shareIntent.putExtra("photovoice.IMAGE_POSITION", currentItem);
		context.startActivity(shareIntent);
	}

	/**
	 * Latitude and longitude are added only when hasCoordinates accepts them, so a receiver sees
	 * no such extras for zero values. The caption is sent under the key "address".
	 */
	public static void openImageInfo(Context context, Photo photo) {
		Intent intent = new Intent(context, ImageInfoActivity.class);
		intent.putExtra("photo", photo);
		intent.putExtra("photovoice.IMAGE_ID", photo.getImageId());
		if (hasCoordinates(photo.getLatitude(), photo.getLongitude())) {
			intent.putExtra("photovoice.LATITUDE",
					photo.getLatitude());
			intent.putExtra("photovoice.LONGITUDE",
					photo.getLongitude());
		}
		intent.putExtra("address", photo.getCaption());
		intent.putExtra("date_taken", photo.getDateTaken());
		context.startActivity(intent);
	}

	/**
	 * Internal storage is read first. collectBuckets never overwrites a key, so a bucket id
	 * present on both volumes keeps its internal name.
	 */
	public static void loadBucketNames(Context context, Map<String, String> names) {
		collectBuckets(context, names, true);
		collectBuckets(context, names, false);
	}

	/**
	 * Counts only images larger than 32768 bytes, sorted newest first by DATE_TAKEN, so each
	 * bucket id keeps the first non-empty name met. Only the bucket id and name columns are read
	 * from the projection.
	 */
	private static void collectBuckets(Context context,
			Map<String, String> names, boolean internal) {
		Cursor query = null;

		String[] projection = new String[] { "_id",
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media.DISPLAY_NAME,
				MediaStore.Images.Media.MIME_TYPE,
				MediaStore.Images.Media.TITLE,
				MediaStore.Images.Media.DATE_ADDED,
				MediaStore.Images.Media.DATE_MODIFIED,
				MediaStore.Images.Media.DESCRIPTION,
				MediaStore.Images.Media.IS_PRIVATE,
				MediaStore.Images.Media.LATITUDE,
				MediaStore.Images.Media.LONGITUDE,
				MediaStore.Images.Media.DATE_TAKEN,
				MediaStore.Images.Media.ORIENTATION,
				MediaStore.Images.Media.MINI_THUMB_MAGIC,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		query = context.getContentResolver().query(
				internal ? MediaStore.Images.Media.INTERNAL_CONTENT_URI
						: MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, MediaStore.Images.Media.SIZE + " > 32768", null,
				MediaStore.Images.Media.DATE_TAKEN + " DESC");

		if (query.moveToFirst()) {
			int colidx_bucketid = query
					.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
			int colidx_bucketname = query
					.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			// Loops until moveToNext fails; the moveToFirst check above ensures the first row is
			// read.
			while (true) {
				String bucketId = query.getString(colidx_bucketid);
				String bucketName = query.getString(colidx_bucketname);
				if (!TextUtils.isEmpty(bucketName)) {
					if (!names.containsKey(bucketId)) {
						names.put(bucketId, bucketName);
					}
				}
				Log.d("preference", bucketId + " " + bucketName);
				if (!query.moveToNext()) {
					break;
				}
			}
		}
		query.close();
	}

	/**
	 * One shared retriever, reused by every readPhotoInfo call.
	 */
	@SuppressLint("NewApi")
	public static MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();

	/**
	 * Null is ignored, and any Throwable from close is logged and swallowed, so callers can use
	 * this in finally blocks without masking their own result.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Throwable t) {
				Log.w("photovoice.Utils", "close fail", t);
			}
		}
	}

	/**
	 * Returns false if either value is exactly 0, so (0.0, 12.5) counts as having no location,
	 * just like (0, 0).
	 */
	public static boolean hasCoordinates(double latitude2, double long2) {
		return latitude2 != 0 && long2 != 0;
	}

	/**
	 * True when some activity can handle ACTION_VIEW for the URL, using MATCH_DEFAULT_ONLY as
	 * startActivity would.
	 */
	public static boolean canOpenUrl(final Context context, final String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		boolean result = context.getPackageManager().resolveActivity(intent,
				PackageManager.MATCH_DEFAULT_ONLY) != null;
		return result;
	}

	/**
	 * shareId is stored as sharedBy and shareType as message. If saving or starting the service
	 * throws, a toast is shown and false is returned. The service is started only after the save
	 * succeeds.
	 */
	public static boolean queueShare(Context context, String shareId,
			String shareType, List photos, long eventId) {
		boolean response = true;
		ContentRepository dao = new ContentRepository(context);
		Share share = new Share();
		share.setPhotos(photos);
		share.setSharedBy(shareId);
		share.setMessage(shareType);
		share.setAddedAt(Calendar.getInstance().getTimeInMillis());
		share.setEventId(eventId);

		try {
			dao.saveShareWithPhotos(share);
			context.startService(new Intent(context, UploaderService.class));
		} catch (Exception e) {
			Toast.makeText(context, R.string.error_could_not_share,
					Toast.LENGTH_SHORT).show();
			response = false;
		}
		return response;
	}

	/**
	 * Same flow as queueShare, with message fixed to "weibo", the caller's text, and a toast on
	 * success.
	 */
	public static boolean queueWeiboShare(Context context, String text,
			List photos, long eventId) {
		boolean response = true;
		ContentRepository dao = new ContentRepository(context);
		Share share = new Share();
		share.setPhotos(photos);
		share.setMessage("weibo");
		share.setText(text);
		share.setAddedAt(Calendar.getInstance().getTimeInMillis());
		share.setEventId(eventId);

		try {
			dao.saveShareWithPhotos(share);
			context.startService(new Intent(context, UploaderService.class));
			Toast.makeText(context, R.string.uploading_to_weibo,
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(context, R.string.error_could_not_share,
					Toast.LENGTH_SHORT).show();
			response = false;
		}

		return response;
	}

	/**
	 * The quoted recipient list from buildRecipientList goes into link. The contact upserts run
	 * inside the same try, so an exception there also returns false with the error toast, even
	 * though the share was already saved and the service started.
	 */
	public static boolean queueEmailShare(Context context,
			List<NameValuePair> recipients, List photos, long eventId) {
		boolean response = true;
		ContentRepository dao = new ContentRepository(context);
		Share share = new Share();
		share.setPhotos(photos);
		share.setLink(buildRecipientList(recipients));
		share.setMessage("email");
		share.setText("share message");
		share.setAddedAt(Calendar.getInstance().getTimeInMillis());
		share.setEventId(eventId);

		try {
			dao.saveShareWithPhotos(share);
			context.startService(new Intent(context, UploaderService.class));
			Toast.makeText(context, R.string.send_via_email,
					Toast.LENGTH_SHORT).show();

			// update the contact table
			ContentValues cv = new ContentValues();
			// cv is reused and cleared after each recipient, so only that recipient's email and
			// last_sent reach upsertRecipient.
			for (final NameValuePair pair : recipients) {
				String email = pair.getValue();
				cv.put("email", email);
				cv.put("last_sent", System.currentTimeMillis());
				PhotoUtils.upsertRecipient(context, email, cv);
				cv.clear();
			}

		} catch (Exception e) {
			Log.d("share", "email", e);
			Toast.makeText(context, R.string.error_could_not_share,
					Toast.LENGTH_SHORT).show();
			response = false;
		}

		return response;
	}

	/**
	 * The per-app heap limit in megabytes, as reported by ActivityManager.
	 */
	public static int getMemoryClassMb(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		return activityManager.getMemoryClass();
	}

	/**
	 * Null from createOutputFile passes through as a null URI.
	 */
	private static Uri getOutputImageUri(int type) {
		File file = createOutputFile(type);
		return file != null ? Uri.fromFile(file) : null;
	}

	@SuppressLint("NewApi")
	public static boolean isStorageRemovable() {
		if (Build.VERSION.SDK_INT >= 9) {
			return Environment.isExternalStorageRemovable();
		}
		return true;
	}

	private static AvatarSource imageCache;

	/** Lazily creates the shared cache, sized to 1/16 of the app's memory class. */
	public static AvatarSource getImageCache(Context context) {
		if (imageCache == null) {
			ImageCacheParams params = new ImageCacheParams("image_cache");
			params.memoryCacheSize = 1024 * 1024 * getMemoryClassMb(context)
					/ 16;
			imageCache = new AvatarSource(context, params);
		}
		return imageCache;
	}

	/**
	 * The directory is created if missing, and null is returned if mkdirs fails. Type 1 gives an
	 * IMG_ .jpg name and type 2 a name without prefix or extension; any other type returns null.
	 * The file itself is not created.
	 */
	private static File createOutputFile(int type) {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Memori");
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d(TAG, "failed to create directory");
				return null;
			}
		}

		String timeStamp = new java.text.SimpleDateFormat("").format(new Date());
		File mediaFile;
		if (type == 1) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else if (type == 2) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "" + timeStamp + "");
		} else {
			return null;
		}
		return mediaFile;
	}

	public static boolean isPreFroyo() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
	}

	/**
	 * Returns null when the package manager cannot find this app's own package.
	 */
	public static PackageInfo getPackageInfo(Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
		}
		return packageInfo;
	}

	/**
	 * Runs the sync on a new thread and logs any exception instead of throwing it. No handle is
	 * returned, so the caller cannot wait for the thread or see its result.
	 */
	public static void startBackgroundTask(final Context context) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					MediaImporter.getInstance(context).sync();
				} catch (Exception e) {
					Log.w(TAG, "media sync failed", e);
				}
			}
		}).start();

	}

	/**
	 * Uses the application context so the process-wide loader does not hold on to an activity. The
	 * config uses the builder's defaults.
	 */
	public static ImageLoader initImageLoader(Context context) {
		// build the loader configuration and initialise the shared loader with it
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context.getApplicationContext()).build();
		ImageLoader.getInstance().init(config);
		return ImageLoader.getInstance();
	}

}
