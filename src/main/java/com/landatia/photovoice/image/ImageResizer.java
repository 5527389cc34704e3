/*
 * Turns a cache request's data into a bitmap. The string form of the data is taken as a web
 * address, the whole body is downloaded into memory, and the bytes are decoded sampled to
 * imageSize. A non-http address, a status other than 200 or an I/O failure gives null.
 */
package com.landatia.photovoice.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images named by an http(s) URL, such as avatars, sampled down to the image size. Any
 * other data gives no bitmap, so the view keeps its placeholder.
 */
public class ImageResizer extends ImageWorker {
    /** Smallest longer side to keep when sampling down; 0 or less keeps the full size. */
    private final int imageSize;

    public ImageResizer(Context context, int imageSize) {
        super(context);
        this.imageSize = imageSize;
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        // String.valueOf turns null data into the text "null", which fails the scheme check
        // instead of throwing.
        final String url = String.valueOf(data);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return null;
        }
        final byte[] bytes = download(url);
        // Decodes from the in-memory bytes with a fresh Options object each time, so no decode
        // settings carry over between requests.
        return bytes == null ? null : BitmapDecoder.decodeSampledBitmap(null, bytes,
                new BitmapFactory.Options(), imageSize);
    }

    private static byte[] download(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A stalled server ends the load after 15 s with a timeout IOException, which the
            // catch below turns into null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Every status but 200 gives no bitmap, including redirects that HttpURLConnection
            // does not follow, such as one from http to https.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Log.w("photovoice.ImageResizer", "cannot load " + url, e);
            return null;
        } finally {
            // After an early non-200 return, in is still null when it reaches closeQuietly.
            PhotoUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
