/*
 * Holds one media item's ids, file path, date, place names, coordinates, orientation and mime
 * type, and carries them through a Parcel. Identity is imageId alone, since equals and hashCode
 * ignore every other field. isVideo, driven by the mime type, is what Event uses to separate
 * videos from images.
 */
package com.landatia.photovoice.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.landatia.photovoice.Labeled;
import com.landatia.photovoice.image.PhotoUtils;

public class Photo implements Parcelable, Labeled {

    public static final Parcelable.Creator CREATOR = new PhotoCreator();
    private long photoRowId;
    private long mediaId;
    private long imageId;
    private String dataPath;
    private long dateTaken;
    private String caption;
    private String annotation;
    private String tushuoId;
    private double latitude;
    private double longitude;
    private String location;
    private int orientation;
    private String mimeType;
    private String bucketId;


    public Photo() {
    }

    /**
     * Reads in the same order writeToParcel writes. photoRowId and annotation are not in the
     * parcel, so they stay 0 and null.
     */
    Photo(Parcel parcel) {
        mediaId = parcel.readLong();
        tushuoId = parcel.readString();
        dataPath = parcel.readString();
        dateTaken = parcel.readLong();
        location = parcel.readString();
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        caption = parcel.readString();
        imageId = parcel.readLong();
        orientation = parcel.readInt();
        bucketId = parcel.readString();
        mimeType = parcel.readString();
    }

    @Override
    public String getTitle() {
        // With bucketId "b" and imageId 7 this gives "/b/7"; a null bucketId gives "/7".
        final StringBuffer sb = new StringBuffer();
        if (bucketId != null) sb.append('/').append(bucketId);
        sb.append('/').append(imageId);
        return sb.toString();
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public void setCaption(String caption) {
        // Trims surrounding whitespace, so "  Park " is stored as "Park"; null stays null.
        this.caption = caption == null ? null : caption.trim();
    }

    public String getCaption() {
        return caption;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Takes an int, which is widened into the long field.
     */
    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public String getAnnotation() {
        return annotation;
    }

    public void setPhotoRowId(long photoRowId) {
        this.photoRowId = photoRowId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public boolean equals(Object o) {
        // Two photos are equal when their imageId matches, whatever their other fields hold.
        // hashCode uses the same field, so hashed collections stay consistent.
        return o instanceof Photo && ((Photo) o).imageId == imageId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 bits with XOR, which matches Long.hashCode.
        return (int) (imageId ^ (imageId >>> 32));
    }

    public long getImageId() {
        return imageId;
    }

    public void setTushuoId(String tushuoId) {
        this.tushuoId = tushuoId;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isGeotagged() {
        return PhotoUtils.hasCoordinates(latitude, longitude);
    }

    /**
     * The photo's id on the backend; getTitle builds a path label instead.
     */
    public String getTushuoId() {
        return tushuoId;
    }

    public boolean isVideo() {
        // Case-sensitive substring test: "video/mp4" counts as a video, and a null mime type does
        // not.
        return mimeType != null && mimeType.contains("video");
    }

    public long getPhotoRowId() {
        return photoRowId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        // The field order here must match the Parcel constructor exactly; a new field has to go at
        // the same position in both.
        parcel.writeLong(mediaId);
        parcel.writeString(tushuoId);
        parcel.writeString(dataPath);
        parcel.writeLong(dateTaken);
        parcel.writeString(location);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(caption);
        parcel.writeLong(imageId);
        parcel.writeInt(orientation);
        parcel.writeString(bucketId);
        parcel.writeString(mimeType);
    }
}
