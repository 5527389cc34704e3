/*
 * Models an event as an id, descriptive fields and an ordered list of Photo objects, and loads
 * those photos from the app's content provider. loadPhotosFromCursor turns each row into a Photo
 * and inserts it through addPhoto, which keeps videos ahead of images and each group newest first.
 * getPhoto, countVisiblePhotos and hasVisiblePhoto then look only at the non-video entries. The
 * Parcel constructor and writeToParcel carry the id, name, date and photos in one fixed order.
 */
package com.landatia.photovoice.models;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.landatia.photovoice.Labeled;

import java.util.ArrayList;
import java.util.Iterator;

public class Event implements Parcelable, Labeled {
    /**
     * Android looks up this field by name when rebuilding an Event from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new EventCreator();
    /**
     * When filled through addPhoto, it holds videos first and then images, each group newest
     * first. getPhotos returns this list directly.
     */
    private ArrayList photos = new ArrayList();
    private final long eventId;
    private String locationName;
    private double latitude;
    private double longitude;
    private String name;
    private long dateTaken;
    private String subtitle;
    private String note;

    public Event(long eventId) {
        this.eventId = eventId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, name, date, photo count,
     * then each photo. Location name, coordinates, subtitle and note are not in the parcel and
     * keep their defaults.
     */
    Event(Parcel parcel) {
        eventId = parcel.readLong();
        name = parcel.readString();
        dateTaken = parcel.readLong();

        final int photoCount = parcel.readInt();
        // Sized by the count written just before the photos.
        photos = new ArrayList(photoCount);

        for (int i = 0; i < photoCount; i++) {
            photos.add((Photo) parcel.readParcelable(Photo.class.getClassLoader()));
        }
    }

    /**
     * Static: fills the given list with every row of the event-member media view, ordered by
     * datetaken, without touching any Event object. An empty result leaves the list unchanged, and
     * the cursor is closed at the end.
     */
    public static void loadPhotos(Context context, ArrayList photos) {
        final String[] projection = new String[] {
                "event_id",
                "photos._id",
                "photos.image_id",
                "tushuo_id",
                "annotation_id",
                "_data",
                "datetaken",
                "title",
                "latitude",
                "longitude",
                "location",
                "orientation",
                "bucket_id",
                "mime_type"
        };

        final Uri uri = Uri.withAppendedPath(EventMemberTable.CONTENT_URI,
                "media");
        final Cursor cursor =
                context.getContentResolver().query(uri, projection, null, null, "datetaken");

        // moveToFirst is false for an empty cursor, so the column lookups and the loop are
        // skipped.
        if (cursor.moveToFirst()) {

            int eventIndex = cursor.getColumnIndexOrThrow("event_id");
            int rowIdIndex = cursor.getColumnIndexOrThrow("photos._id");
            int imageIdIndex =
                    cursor.getColumnIndexOrThrow("photos.image_id");
            int tashuoIdIndex =
                    cursor.getColumnIndex("tushuo_id");
            int annotationIndex =
                    cursor.getColumnIndex("annotation_id");
            int dataIndex =
                    cursor.getColumnIndexOrThrow("_data");
            int dateTakenIndex =
                    cursor.getColumnIndexOrThrow("datetaken");
            int titleIndex =
                    cursor.getColumnIndexOrThrow("title");
            int latitudeIndex =
                    cursor.getColumnIndexOrThrow("latitude");
            int longitudeIndex =
                    cursor.getColumnIndexOrThrow("longitude");
            int locationIndex =
                    cursor.getColumnIndexOrThrow("location");
            int orientationIndex =
                    cursor.getColumnIndexOrThrow("orientation");
            int bucketIdIndex =
                    cursor.getColumnIndexOrThrow("bucket_id");
            int mimeTypeIndex =
                    cursor.getColumnIndex("mime_type");
            do {
                long eventId = cursor.getLong(eventIndex);
                int rowId = cursor.getInt(rowIdIndex);
                int imageId = cursor.getInt(imageIdIndex);
                String tushuoId = cursor.getString(tashuoIdIndex);
                String annotation = cursor.getString(annotationIndex);
                String data = cursor.getString(dataIndex);
                long dateTaken = cursor.getLong(dateTakenIndex);
                String title = cursor.getString(titleIndex);
                double latitude = cursor.getDouble(latitudeIndex);
                double longitude = cursor.getDouble(longitudeIndex);
                String location = cursor.getString(locationIndex);
                int orientation = cursor.getInt(orientationIndex);
                String bucketId = cursor.getString(bucketIdIndex);
                String mimeType = cursor.getString(mimeTypeIndex);

                final Photo photo = new Photo();
                // The mapping is not by name. event_id goes to photoRowId, tushuo_id to tushuoId, the
                // title column to location, and the location column to caption. Parcel and label
                // code depends on these fields.
                photo.setPhotoRowId(eventId);
                photo.setMediaId(rowId);
                photo.setImageId(imageId);
                photo.setTushuoId(tushuoId);
                photo.setAnnotation(annotation);
                photo.setDataPath(data);
                photo.setDateTaken(dateTaken);
                photo.setLocation(title);
                photo.setLatitude(latitude);
                photo.setLongitude(longitude);
                photo.setCaption(location);
                photo.setOrientation(orientation);
                photo.setBucketId(bucketId);
                photo.setMimeType(mimeType);

                photos.add(photo);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Selection for events that are not deleted and have at least one non-deleted photo linked to
     * them through events_map.
     */
    public static String getPhotoFilter() {
        return "(deleted = 0) AND EXISTS(SELECT * FROM photos INNER JOIN events_map ON "
                + "(photos.image_id = events_map.image_id) "
                + "WHERE photos.deleted = 0 AND events_map.event_id = "
                + "events._id)";
    }

    /**
     * Inserts the photo so that videos stay ahead of images and each group runs newest first, then
     * returns the index used. A video goes before the first image or the first older video; an
     * image skips all videos and goes before the first older image. Example: adding I7 to [V5, I9,
     * I3] returns 2 and gives [V5, I9, I7, I3]. Equal dates are not greater, so a tie lands after
     * the existing entries.
     */
    public int addPhoto(Photo photo) {
        int i;
        if (photo.isVideo()) {
            for (i = 0; i < photos.size(); i++) {
                if (!((Photo) photos.get(i)).isVideo() || photo.getDateTaken() > ((Photo) photos.get(i))
                        .getDateTaken()) {
                    photos.add(i, photo);
                    return i;
                }
            }
        } else {
            for (i = 0; i < photos.size(); i++) {
                if (!((Photo) photos.get(i)).isVideo() && photo.getDateTaken() > ((Photo) photos.get(i))
                        .getDateTaken()) {
                    photos.add(i, photo);
                    return i;
                }
            }
        }

        // Reached when no earlier position qualifies, including when the list is empty.
        photos.add(photo);
        return photos.size() - 1;
    }

    /**
     * Queries this event's photos by passing the id as the event_id query parameter, sorted by
     * datetaken. The caller owns the returned cursor and must close it.
     */
    public Cursor queryPhotos(Context context) {
        final String[] projection = new String[] {
                "_id",
                "image_id",
                "tushuo_id",
                "annotation_id",
                "_data",
                "datetaken",
                "title",
                "latitude",
                "longitude",
                "location",
                "orientation",
                "bucket_id",
                "mime_type"
        };
        final Uri uri =
                PhotoTable.CONTENT_URI.buildUpon()
                        .appendQueryParameter("event_id", String.valueOf(getEventId()))
                        .build();
        final Cursor cursor =
                context.getContentResolver().query(uri, projection, null, null, "datetaken");

        return cursor;
    }

    /**
     * Returns the i-th non-video photo, counting from 0, or null when there are fewer. Videos are
     * skipped and do not advance the count; for example, [V, A, B] with i = 1 gives B.
     */
    public Photo getPhoto(int i) {
        int j = 0;
        for (Iterator iterator = photos.iterator(); iterator.hasNext();) {
            Photo photo = (Photo) iterator.next();
            if (!photo.isVideo()) {
                if (j == i) {
                    return photo;
                }
                j++;
            }
        }

        return null;
    }

    @Override
    public String getTitle() {
        final StringBuffer sb = new StringBuffer();
        sb.append("/event/").append(eventId);
        return sb.toString();
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    /**
     * With a null cursor it queries this event's photos itself, and closes that cursor again. Rows
     * go into this event through addPhoto, so the order comes from addPhoto, not from the cursor.
     */
    public void loadPhotosFromCursor(Context context, Cursor cursor, ArrayList photos) {
        // Only a cursor opened here is closed here. A caller's cursor stays open, but its position
        // ends past the last row.
        final boolean ownCursor = cursor == null;
        if (ownCursor) {
            cursor = queryPhotos(context);
        }

        if (cursor.moveToFirst()) {
            int rowIdIndex = cursor.getColumnIndexOrThrow("_id");
            int imageIdIndex = cursor.getColumnIndexOrThrow("image_id");
            int tashuoIdIndex = cursor.getColumnIndex("tushuo_id");
            int annotationIndex = cursor.getColumnIndex("annotation_id");
            int dataIndex = cursor.getColumnIndexOrThrow("_data");
            int dateTakenIndex = cursor.getColumnIndexOrThrow("datetaken");
            int titleIndex = cursor.getColumnIndexOrThrow("title");
            int latitudeIndex = cursor.getColumnIndexOrThrow("latitude");
            int longitudeIndex = cursor.getColumnIndexOrThrow("longitude");
            int locationIndex = cursor.getColumnIndexOrThrow("location");
            int orientationIndex = cursor.getColumnIndexOrThrow("orientation");
            int bucketIdIndex = cursor.getColumnIndexOrThrow("bucket_id");
            int mimeTypeIndex = cursor.getColumnIndex("mime_type");
            do {
                int rowId = cursor.getInt(rowIdIndex);
                int imageId = cursor.getInt(imageIdIndex);
                String tushuoId = cursor.getString(tashuoIdIndex);
                String annotation = cursor.getString(annotationIndex);
                String data = cursor.getString(dataIndex);
                long dateTaken = cursor.getLong(dateTakenIndex);
                String title = cursor.getString(titleIndex);
                double latitude = cursor.getDouble(latitudeIndex);
                double longitude = cursor.getDouble(longitudeIndex);
                String location = cursor.getString(locationIndex);
                int orientation = cursor.getInt(orientationIndex);
                String bucketId = cursor.getString(bucketIdIndex);
                String mimeType = cursor.getString(mimeTypeIndex);

                final Photo photo = new Photo();
                photo.setMediaId(rowId);
                photo.setImageId(imageId);
                photo.setTushuoId(tushuoId);
                photo.setAnnotation(annotation);
                photo.setDataPath(data);
                photo.setDateTaken(dateTaken);
                photo.setLocation(title);
                photo.setLatitude(latitude);
                photo.setLongitude(longitude);
                photo.setCaption(location);
                photo.setOrientation(orientation);
                photo.setBucketId(bucketId);
                photo.setMimeType(mimeType);

                // Goes through addPhoto, so the list order is set there. Nothing clears the list
                // first, so a second call adds every row again.
                addPhoto(photo);
            } while (cursor.moveToNext());
        }
        if (ownCursor) {
            cursor.close();
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Matches on imageId, whereas getPhotoById matches on mediaId.
     */
    public boolean containsPhoto(long imageId) {
        for (Iterator iterator = photos.iterator(); iterator.hasNext();) {
            Photo photo = (Photo) iterator.next();
            if (photo.getImageId() == imageId) {
                return true;
            }
        }

        return false;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Returns the first photo whose mediaId equals the given id, or null.
     */
    public Photo getPhotoById(long photoId) {
        for (Iterator iterator = photos.iterator(); iterator.hasNext();) {
            Photo photo = (Photo) iterator.next();
            if (photo.getMediaId() == photoId) return photo;
        }
        return null;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getName() {
        return name;
    }

    /**
     * Removes only the first photo with this imageId. The method returns right after the removal,
     * so the iterator is not advanced once the list has changed.
     */
    public void removePhoto(long imageId) {
        for (Iterator iterator = photos.iterator(); iterator.hasNext();) {
            Photo photo = (Photo) iterator.next();
            if (photo.getImageId() == imageId) {
                photos.remove(photo);
                return;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public long getEventId() {
        return this.eventId;
    }

    /**
     * True when at least one entry is not a video; false for an empty list.
     */
    public boolean hasVisiblePhoto() {
        for (Iterator iterator = photos.iterator(); iterator.hasNext();) {
            Photo photo = (Photo) iterator.next();
            if (!photo.isVideo()) return true;
        }

        return false;
    }

    /**
     * Returns the internal list itself, so changes made through it alter this event.
     */
    public ArrayList getPhotos() {
        return photos;
    }

    /**
     * Counts the non-video entries, which are the same ones getPhoto indexes.
     */
    public int countVisiblePhotos() {
        int i = 0;
        for (Iterator iterator = photos.iterator(); iterator.hasNext();) {
            Photo photo = (Photo) iterator.next();
            if (!photo.isVideo()) i++;
        }

        return i;
    }

    /**
     * Copies latitude, longitude and caption from each photo in turn, and stops with true at the
     * first geotagged one. With no geotagged photo, the fields keep the last photo's values and
     * the method returns false; an empty list leaves them unchanged. Example: for [A without
     * coordinates, B geotagged], the fields end with B's values.
     */
    public boolean updateFromPhotos() {
        for (Iterator iterator = photos.iterator(); iterator.hasNext();) {
            Photo photo = (Photo) iterator.next();
            this.latitude = photo.getLatitude();
            this.longitude = photo.getLongitude();
            this.locationName = photo.getCaption();
            if (photo.isGeotagged()) return true;
        }

        return false;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getNote() {
        return note;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeLong(eventId);
        // A null name is written as "", so the receiving side gets "" rather than null.
        parcel.writeString(name == null ? "" : name);
        parcel.writeLong(dateTaken);
        // The count comes before the photos so the Parcel constructor knows how many to read.
        parcel.writeInt(photos.size());

        for (Iterator iterator = photos.iterator(); iterator.hasNext();) {
            Photo photo = (Photo) iterator.next();
            parcel.writeParcelable(photo, 0);
        }
    }

}
