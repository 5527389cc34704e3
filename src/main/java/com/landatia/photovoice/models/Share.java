/*
 * Models a shared set of photos, with its id, event id, sender, caption, link, message, text and
 * time added, and carries it through a Parcel. The Parcel constructor and writeToParcel handle the
 * same eight scalar fields in the same order, followed by the photos as a parcelable array.
 * joinTushuoIds turns the photo list into a comma-separated id string.
 */
package com.landatia.photovoice.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.landatia.photovoice.Labeled;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shared set of photos. The default constructor leaves photos null, and writeToParcel and
 * joinTushuoIds need it set.
 */
public class Share implements Parcelable, Labeled {

    public static final Parcelable.Creator CREATOR = new ShareCreator();
    private long shareId;
    private long eventId;
    private String sharedBy;
    private String caption;
    private List photos;
    private String link;
    private String message;
    private String text;
    private long addedAt;


    public Share() {
    }

    public Share(Parcel parcel) {
        // Reads in exactly the order writeToParcel writes; changing one side requires the same
        // change on the other.
        shareId = parcel.readLong();
        sharedBy = parcel.readString();
        caption = parcel.readString();
        link = parcel.readString();
        message = parcel.readString();
        text = parcel.readString();
        addedAt = parcel.readLong();
        eventId = parcel.readLong();
        // Photo's class loader is passed so the array entries can be recreated as Photo objects.
        final Parcelable array[] = parcel.readParcelableArray(Photo.class.getClassLoader());
        // Copied into a fresh ArrayList, so a share rebuilt from a Parcel always has a non-null
        // list, which is empty when the array is empty.
        photos = new ArrayList(array.length);
        for (int i = 0; i < array.length; i++) {
            photos.add((Photo) array[i]);
        }
    }

    @Override
    public String getTitle() {
        // For share 12 this gives "/share/12".
        final StringBuffer sb = new StringBuffer();
        sb.append("/share/").append(shareId);
        return sb.toString();
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setPhotos(List photos) {
        // The list is stored as given, not copied, so later changes by the caller show up here.
        this.photos = photos;
    }

    public long getShareId() {
        return shareId;
    }

    public void setAddedAt(long addedAt) {
        this.addedAt = addedAt;
    }

    public void setSharedBy(String sharedBy) {
        this.sharedBy = sharedBy;
    }

    public String getCaption() {
        return caption;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSharedBy() {
        return sharedBy;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List getPhotos() {
        // Returns the stored list itself, or null if none was ever set.
        return photos;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }

    public String getText() {
        return text;
    }

    public long getAddedAt() {
        return addedAt;
    }

    /**
     * Joins each photo's tushuo id with commas, for example "a,b". A null id appears as "null".
     * An empty list gives "".
     */
    public String joinTushuoIds() {
        StringBuffer sb = new StringBuffer();
        for (Iterator iterator = photos.iterator(); iterator.hasNext();) {
            Photo photo = (Photo) iterator.next();
            sb.append(photo.getTushuoId()).append(',');
        }
        // Drops the trailing comma appended after the last id. The check skips the deletion for an
        // empty list, where nothing was appended.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public long getEventId() {
        return eventId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeLong(shareId);
        parcel.writeString(sharedBy);
        parcel.writeString(caption);
        parcel.writeString(link);
        parcel.writeString(message);
        parcel.writeString(text);
        parcel.writeLong(addedAt);
        parcel.writeLong(eventId);
        // Converted to a Photo array for writeParcelableArray; the constructor reads it back with
        // readParcelableArray.
        Photo array[] = (Photo[]) photos.toArray(new Photo[photos.size()]);
        parcel.writeParcelableArray(array, flag);
    }
}
