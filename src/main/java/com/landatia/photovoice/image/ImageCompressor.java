/*
 * Shrinks bitmaps in three independent ways that share no state. compressBitmap caps the longer
 * side. mergeImages decodes each Uri through BitmapDecoder, scales it to one width and stacks the
 * results on a white strip with an optional watermark. compress re-encodes a bitmap as JPEG at
 * falling quality until it fits a byte limit.
 */
package com.landatia.photovoice.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Scales, merges and compresses bitmaps for thumbnails and shared images.
 */
public class ImageCompressor {

    /**
     * Scales the bitmap so its longer side is at most maxSize, keeping the aspect ratio. A bitmap
     * already small enough is returned as it is.
     */
    public static Bitmap compressBitmap(Bitmap src, int maxSize, boolean filter) {
        final int longer = Math.max(src.getWidth(), src.getHeight());
        if (longer <= maxSize) {
            return src;
        }
        // Example: a 3000×2000 bitmap with maxSize 1000 gives scale 0.333 and a 1000×667 result;
        // Math.max(1, …) keeps a very thin side from rounding to 0, which createScaledBitmap
        // rejects.
        final float scale = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), filter);
    }

    /**
     * Stacks the images in list order, each scaled to the given width, on a white strip with
     * spacing between and around them, and draws the watermark in the bottom right corner.
     * Images that cannot be decoded are left out; null when none can.
     */
    public static Bitmap mergeImages(Context context, List<Uri> uris, int width, int spacing,
            Bitmap watermark) {
        final List<Bitmap> images = new ArrayList<Bitmap>();
        // height starts with the top margin, and each kept image adds its own height plus the gap
        // below it.
        int height = spacing;
        for (Uri uri : uris) {
            // Only the width matters: sample down while it stays at least the target width.
            final Bitmap decoded = BitmapDecoder.decodeSampledBitmap(context, uri, width,
                    Integer.MAX_VALUE);
            if (decoded == null) {
                continue;
            }
            // Keeps the aspect ratio at the target width: a 1200×900 decode scaled to width 600
            // gets height 450.
            final int scaledHeight = Math.max(1,
                    Math.round((float) decoded.getHeight() * width / decoded.getWidth()));
            images.add(Bitmap.createScaledBitmap(decoded, width, scaledHeight, true));
            height += scaledHeight + spacing;
        }
        if (images.isEmpty()) {
            return null;
        }

        // The width adds the margin on both sides. Example: three 450-high images with spacing 10
        // give 10 + 3 × 460 = 1390 rows.
        final Bitmap merged = Bitmap.createBitmap(width + 2 * spacing, height,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(merged);
        canvas.drawColor(Color.WHITE);
        final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int top = spacing;
        for (Bitmap image : images) {
            canvas.drawBitmap(image, spacing, top, paint);
            top += image.getHeight() + spacing;
        }
        if (watermark != null) {
            // The watermark is offset by spacing from the right and bottom edges, so it sits
            // inside the outer margin.
            canvas.drawBitmap(watermark, merged.getWidth() - spacing - watermark.getWidth(),
                    merged.getHeight() - spacing - watermark.getHeight(), paint);
        }
        return merged;
    }

    /**
     * JPEG bytes of the bitmap, the quality lowered in steps of 10 until they fit in maxBytes
     * (at quality 10 they are returned whatever their size). Null for a null bitmap.
     */
    public static byte[] compress(Bitmap bitmap, int maxBytes) {
        if (bitmap == null) {
            return null;
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Each pass re-encodes from the bitmap itself after reset has discarded the earlier bytes.
        // That makes at most ten encodes, from 100 down to 10.
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
