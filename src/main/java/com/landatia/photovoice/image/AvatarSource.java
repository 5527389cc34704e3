/*
 * Lookups check memory with getBitmap and, on a miss, the disk with getBitmapFromDisk; putBitmap
 * fills both. Memory entries are weighed by PhotoUtils.getBitmapSize, so the LRU evicts by bytes.
 * Disk files are never evicted here. Disk writes are serialized on the instance.
 */
package com.landatia.photovoice.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Bitmap cache of an ImageWorker: a memory LRU cache bounded in bytes, backed by one file per key
 * in a folder of the disk cache directory. Safe to use from several threads.
 */
public class AvatarSource {
    private final LruCache<String, Bitmap> memoryCache;
    private final File diskCacheDir;

    public AvatarSource(Context context, String uniqueName) {
        this(context, new ImageCacheParams(uniqueName));
    }

    public AvatarSource(Context context, ImageCacheParams params) {
        memoryCache = new LruCache<String, Bitmap>(params.memoryCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Must return the same size for a bitmap for as long as it is cached, or the LRU's
                // running total drifts.
                return PhotoUtils.getBitmapSize(bitmap);
            }
        };
        // The folder is created on the first write, not here.
        diskCacheDir = new File(PhotoUtils.getDiskCacheDir(context), params.uniqueName);
    }

    /** Memory only; null when the key is not held. */
    public Bitmap getBitmap(String key) {
        return memoryCache.get(key);
    }

    /** Decodes the key's file; null when there is none. The memory cache is not refilled. */
    public Bitmap getBitmapFromDisk(String key) {
        final File file = getCacheFile(key);
        // Decodes at full size, with no sampling.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /** Puts the bitmap in memory, and on disk unless the key's file already exists. */
    public void putBitmap(String key, Bitmap bitmap) {
        // The memory put happens outside the lock; only the disk step is serialized.
        memoryCache.put(key, bitmap);
        final File file = getCacheFile(key);
        synchronized (this) {
            // Checking and writing under one lock keeps two threads from writing the same temp
            // file. An existing file is never overwritten, so a key's first bitmap is the one that
            // stays on disk.
            if (file.exists() || (!diskCacheDir.isDirectory() && !diskCacheDir.mkdirs())) {
                return;
            }
            // Written under another name and renamed, so readers never see a partial file.
            final File temp = new File(diskCacheDir, file.getName() + ".tmp");
            OutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(temp), 8 * 1024);
                // PNG keeps transparency; opaque bitmaps use JPEG at quality 90.
                final boolean written = bitmap.compress(bitmap.hasAlpha()
                        ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                // Cleared after a successful close, so the finally block does not close the stream
                // twice.
                out = null;
                if (!written || !temp.renameTo(file)) {
                    temp.delete();
                }
            } catch (IOException e) {
                Log.w("photovoice.AvatarSource", "cannot write " + file, e);
                temp.delete();
            } finally {
                PhotoUtils.closeQuietly(out);
            }
        }
    }

    /** Keys hold "/" and ":", so files are named by a hash of the key. */
    private File getCacheFile(String key) {
        String name;
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes());
            final StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // OR-ing 0x100 forces three hex digits, so substring(1) keeps two with a leading
                // zero: byte 0x0a gives 10a, then 0a.
                hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            name = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            name = String.valueOf(key.hashCode());
        }
        return new File(diskCacheDir, name);
    }
}
