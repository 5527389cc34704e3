/*
 * Produces thumbnails for local media. processBitmap sends ThumbnailUrls requests to
 * createThumbnail and everything else to the ImageResizer superclass. createThumbnail picks a
 * source by the requested kind: the EXIF thumbnail, the MediaStore thumbnail provider, or a
 * sampled decode of the file. It then rotates still images by their stored orientation.
 */
package com.landatia.photovoice.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.util.Log;

public class LocalImageFetcher extends ImageResizer {

    public LocalImageFetcher(Context context) {
        super(context, -1);
        setFadeIn(true);
    }

    /**
     * Creates a thumbnail.
     */
    private Bitmap createThumbnail(ThumbnailUrls urls) {
        Bitmap bitmap = null;
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // Kind 4 tries the embedded EXIF thumbnail first. It falls back to the MediaStore micro
        // thumbnail, choosing the video or image table by isVideo.
        if (urls.getKind() == 4) {
            final Bitmap exifThumb = loadExifThumbnail(urls, opts);
            if (exifThumb != null) {
                bitmap = ImageCompressor.compressBitmap(exifThumb, 400, true);
            } else if (urls.isVideo()) {
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
                        urls.getId(), MediaStore.Video.Thumbnails.MICRO_KIND, opts);
            } else {
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
                        urls.getId(), MediaStore.Images.Thumbnails.MICRO_KIND, opts);
            }

        } else if (urls.getKind() == 2) {
            // Kind 2 decodes the file itself, sampled against 640.
            bitmap = BitmapDecoder.decodeSampledBitmap(null, urls.getPath(), opts, 640);
        } else if (urls.isVideo()) {
            // Any other kind value is passed straight to MediaStore as the thumbnail kind.
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
                    urls.getId(), urls.getKind(), opts);
        } else {
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
                    urls.getId(), urls.getKind(), opts);
        }

        // Videos are never rotated. For an image with orientation 90, postRotate turns it 90
        // degrees, and createBitmap returns a new, filtered, rotated bitmap.
        if (bitmap != null && urls.getOrientation() != 0 && !urls.isVideo()) {
            final Matrix matrix = new Matrix();
            matrix.postRotate(urls.getOrientation());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                    true);
        }

        return bitmap;
    }

    /**
     * Returns the EXIF thumbnail decoded against 400. If the file has no thumbnail, reading fails,
     * or decoding gives null, it returns a sampled decode of the whole file against 400 instead.
     */
    private Bitmap loadExifThumbnail(ThumbnailUrls urls, BitmapFactory.Options opts) {
        byte[] exifThumb = null;
        try {
            final ExifInterface exif = new ExifInterface(urls.getPath());
            if (exif != null) {
                exifThumb = exif.getThumbnail();
            }
        } catch (Throwable e) {
            Log.w("photovoice.LocalImageFetcher", "fail to get exif thumb", e);
        }

        Bitmap bitmap;
        if (exifThumb != null) {
            bitmap = BitmapDecoder.decodeSampledBitmap(null, exifThumb, opts, 400);
            if (bitmap != null) {
                return bitmap;
            }
        }
        bitmap = BitmapDecoder.decodeSampledBitmap(null, urls.getPath(), opts, 400);
        return bitmap;
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        return data instanceof ThumbnailUrls ? createThumbnail((ThumbnailUrls) data) :
                super.processBitmap(data);
    }
}
