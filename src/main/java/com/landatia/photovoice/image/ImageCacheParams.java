/*
 * Holds what one image cache is built from: a folder name fixed at construction and a mutable
 * memory budget that defaults to 1 MiB.
 */
package com.landatia.photovoice.image;

/**
 * Settings of one AvatarSource: the disk folder name and the memory cache size.
 */
public class ImageCacheParams {
    final String uniqueName;
    /** Bytes of bitmaps the memory cache keeps. */
    public int memoryCacheSize = 1024 * 1024;

    public ImageCacheParams(String uniqueName) {
        this.uniqueName = uniqueName;
    }
}
