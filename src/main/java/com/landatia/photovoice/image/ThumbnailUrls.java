/*
 * An immutable value that names one thumbnail request. Its fields are copied from a Photo at
 * creation, so later changes to the Photo do not affect it. equals compares all five fields, and
 * hashCode hashes the string form, which holds the same fields, so equal objects always hash
 * alike.
 */
package com.landatia.photovoice.image;

import android.text.TextUtils;

import com.landatia.photovoice.models.Photo;

/**
 * Names one thumbnail of a photo or video: what LocalImageFetcher turns into a bitmap. Its string
 * form is the cache key, so equal values share one cached bitmap.
 */
public class ThumbnailUrls {
    private final long id;
    private final String path;
    private final boolean video;
    private final int orientation;
    private final int kind;

    private ThumbnailUrls(long id, String path, boolean video, int orientation, int kind) {
        this.id = id;
        this.path = path;
        this.video = video;
        this.orientation = orientation;
        this.kind = kind;
    }

    /**
     * Kind 4 is the EXIF thumbnail, 2 the file decoded at 640, others a MediaStore thumbnail kind.
     * Returns null for a null photo.
     */
    public static ThumbnailUrls getThumbnailUrl(Photo photo, int kind) {
        if (photo == null) {
            return null;
        }
        return new ThumbnailUrls(photo.getImageId(), photo.getDataPath(), photo.isVideo(),
                photo.getOrientation(), kind);
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getKind() {
        return kind;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ThumbnailUrls)) {
            return false;
        }
        final ThumbnailUrls other = (ThumbnailUrls) o;
        // TextUtils.equals treats two null paths as equal, and toString writes a null path as
        // "null".
        return id == other.id && video == other.video && orientation == other.orientation
                && kind == other.kind && TextUtils.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals because every compared field appears in toString; it builds
        // a new string on each call.
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // Example: kind 4, id 17, an image with orientation 90 at /sdcard/a.jpg gives
        // "thumb:4:17:image:90:/sdcard/a.jpg".
        return "thumb:" + kind + ":" + id + ":" + (video ? "video" : "image") + ":" + orientation
                + ":" + path;
    }
}
