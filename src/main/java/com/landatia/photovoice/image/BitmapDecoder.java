/*
 * Each method first reads only the image bounds, picks the sample size with sampleSize, then
 * decodes for real with the same options. The Uri form opens the source twice through
 * decodeStream. The path and byte forms decode with an options object the caller supplies and
 * leave it with inJustDecodeBounds off.
 */
package com.landatia.photovoice.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images at a power-of-two sample size, so large photos never load at full size. Every
 * method returns null when the image cannot be read or decoded.
 */
public class BitmapDecoder {

    /**
     * Decodes a file path (a Uri without scheme) or a content:// or file:// Uri, sampled down
     * while one side stays at least its requested size.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // A read failure leaves outWidth and outHeight unset, and the check below turns that into
        // null.
        decodeStream(context, uri, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, reqWidth, reqHeight);
        opts.inJustDecodeBounds = false;
        // A fresh stream is opened because the bounds pass consumed the first one.
        return decodeStream(context, uri, opts);
    }

    /**
     * Decodes a file, sampled down while its longer side stays at least minSide.
     */
    public static Bitmap decodeSampledBitmap(Context context, String path,
            BitmapFactory.Options opts, int minSide) {
        if (path == null) {
            return null;
        }
        // Reset because opts belongs to the caller and may still hold an earlier sample size.
        opts.inSampleSize = 1;
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            // Cleared before the early return, so the caller's options are not left in bounds-only
            // mode.
            opts.inJustDecodeBounds = false;
            return null;
        }
        opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, minSide, minSide);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Decodes encoded image bytes, sampled down while the longer side stays at least minSide.
     */
    public static Bitmap decodeSampledBitmap(Context context, byte[] data,
            BitmapFactory.Options opts, int minSide) {
        if (data == null) {
            return null;
        }
        opts.inSampleSize = 1;
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            opts.inJustDecodeBounds = false;
            return null;
        }
        opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, minSide, minSide);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    /** The largest power of two that keeps one side at least its requested size; 1 for none. */
    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        if (reqWidth <= 0 || reqHeight <= 0) {
            return 1;
        }
        // Uses integer division: 4000x3000 against 1000x1000 gives max(4, 3) = 4, which decodes to
        // 1000x750, so only the wider side keeps its requested size. An image smaller than
        // requested gives 0, and so a sample size of 1.
        final int ratio = Math.max(width / reqWidth, height / reqHeight);
        return ratio > 0 ? PhotoUtils.floorPowerOfTwo(ratio) : 1;
    }

    private static Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options opts) {
        InputStream in = null;
        try {
            in = uri.getScheme() == null ? new FileInputStream(uri.getPath())
                    : context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            return null;
        } finally {
            PhotoUtils.closeQuietly(in);
        }
    }
}
