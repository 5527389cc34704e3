package com.landatia.photovoice.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.landatia.photovoice.models.ContactColumns;
import com.landatia.photovoice.models.EventColumns;
import com.landatia.photovoice.models.EventMemberTable;
import com.landatia.photovoice.models.PhotoTable;
import com.landatia.photovoice.models.ShareMemberTable;
import com.landatia.photovoice.models.ShareTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The provider as the app reaches it: through a ContentResolver and the manifest's authority. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAlbumProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private long photo(long imageId, String location) {
        ContentValues v = new ContentValues();
        v.put("image_id", imageId);
        v.put("_data", "/sdcard/DCIM/" + imageId + ".jpg");
        v.put("location", location);
        v.put("deleted", true);
        return ContentUris.parseId(resolver.insert(PhotoTable.CONTENT_URI, v));
    }

    private long event(String name) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        return ContentUris.parseId(resolver.insert(EventColumns.CONTENT_URI, v));
    }

    private void member(long eventId, long photoId, int order) {
        ContentValues v = new ContentValues();
        v.put("event_id", eventId);
        v.put("photo_id", photoId);
        v.put("image_id", photoId);
        v.put("map_order", order);
        v.put("media_type", 1);
        resolver.insert(EventMemberTable.CONTENT_URI, v);
    }

    private List<Long> ids(Uri uri) {
        Cursor c = resolver.query(uri, new String[] {"_id"}, null, null, "_id");
        List<Long> ids = new ArrayList<Long>();
        while (c.moveToNext()) {
            ids.add(c.getLong(0));
        }
        c.close();
        return ids;
    }

    private static Uri withParam(String name, Object value) {
        return PhotoTable.CONTENT_URI.buildUpon().appendQueryParameter(name, String.valueOf(value)).build();
    }

    @Test
    public void insertsStartNotDeletedAndEventsAutoMerge() {
        long p = photo(1, null);
        long e = event("Trip");
        Cursor c = resolver.query(Uri.withAppendedPath(PhotoTable.CONTENT_URI, "all"),
                new String[] {"deleted"}, "_id = ?", new String[] {String.valueOf(p)}, null);
        assertTrue(c.moveToFirst());
        assertEquals(0, c.getInt(0));
        c.close();
        c = resolver.query(EventColumns.CONTENT_URI, new String[] {"deleted", "auto_merge"},
                "_id = " + e, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(0, c.getInt(0));
        assertEquals(1, c.getInt(1));
        c.close();
    }

    @Test
    public void photosFilteredByEventShareAndMissingPlace() {
        long a = photo(1, null);
        long b = photo(2, "Paris");
        long other = photo(3, null);
        long e = event("Trip");
        member(e, a, 0);
        member(e, b, 1);
        ContentValues share = new ContentValues();
        share.put("share_type", "email");
        long s = ContentUris.parseId(resolver.insert(ShareTable.CONTENT_URI, share));
        ContentValues sm = new ContentValues();
        sm.put("share_id", s);
        sm.put("photo_id", b);
        resolver.insert(ShareMemberTable.CONTENT_URI, sm);

        assertEquals(List.of(a, b), ids(withParam("event_id", e)));
        assertEquals(List.of(b), ids(withParam("share_id", s)));
        assertEquals(List.of(a, other), ids(withParam("query_address_lookup", true)));
        // Filters combine, and with none every photo not deleted comes back.
        assertEquals(List.of(b), ids(withParam("event_id", e).buildUpon()
                .appendQueryParameter("share_id", String.valueOf(s)).build()));
        assertEquals(List.of(a, b, other), ids(PhotoTable.CONTENT_URI));

        // A photo marked deleted leaves the filtered lists; photos/all still has it.
        ContentValues del = new ContentValues();
        del.put("deleted", true);
        assertEquals(1, resolver.update(ContentUris.withAppendedId(PhotoTable.CONTENT_URI, a), del, null, null));
        assertEquals(List.of(b), ids(withParam("event_id", e)));
        assertEquals(List.of(a, b, other), ids(Uri.withAppendedPath(PhotoTable.CONTENT_URI, "all")));
    }

    @Test
    public void idUrisLimitTheirRowsAndCollectionUrisTakeTheSelection() {
        long a = photo(1, null);
        long b = photo(2, null);
        event("Lone");
        ContentValues v = new ContentValues();
        v.put("title", "first");
        assertEquals(1, resolver.update(ContentUris.withAppendedId(PhotoTable.CONTENT_URI, a), v, null, null));
        // A caller's selection is combined with the id.
        assertEquals(0, resolver.update(ContentUris.withAppendedId(PhotoTable.CONTENT_URI, a), v,
                "title = ?", new String[] {"none"}));
        assertEquals(List.of(a), ids(ContentUris.withAppendedId(PhotoTable.CONTENT_URI, a)));
        // The collection URIs act on every row the selection picks.
        assertEquals(2, resolver.update(PhotoTable.CONTENT_URI, v, null, null));
        assertEquals(1, resolver.delete(EventColumns.CONTENT_URI, "name = ?", new String[] {"Lone"}));
        assertEquals(1, resolver.delete(PhotoTable.CONTENT_URI, "image_id = ?", new String[] {"1"}));
        assertEquals(List.of(b), ids(PhotoTable.CONTENT_URI));
    }

    @Test
    public void deletingLastPhotoOfEventDropsEventAndMembership() {
        long a = photo(1, null);
        long b = photo(2, null);
        long lone = event("Lone");
        long pair = event("Pair");
        member(lone, a, 0);
        member(pair, b, 0);
        member(pair, a, 1);
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(PhotoTable.CONTENT_URI, a), null, null));
        assertEquals(List.of(pair), ids(EventColumns.CONTENT_URI));
        assertEquals(List.of(b), ids(withParam("event_id", pair)));
        assertEquals(1, ids(EventMemberTable.CONTENT_URI).size());
    }

    @Test
    public void eventMembersSelectionDeleteDropsEmptiedEventsAndUpdateMergesEvents() {
        long a = photo(1, null);
        long b = photo(2, null);
        long first = event("First");
        long second = event("Second");
        member(first, a, 0);
        member(second, b, 0);
        // Moving second's members into first deletes second.
        ContentValues v = new ContentValues();
        v.put("event_id", first);
        resolver.update(EventMemberTable.CONTENT_URI, v, "event_id = ?", new String[] {String.valueOf(second)});
        assertEquals(List.of(first), ids(EventColumns.CONTENT_URI));
        assertEquals(List.of(a, b), ids(withParam("event_id", first)));
        // The count returned is of events removed.
        assertEquals(1, resolver.delete(EventMemberTable.CONTENT_URI, "event_id = ?", new String[] {String.valueOf(first)}));
        assertTrue(ids(EventColumns.CONTENT_URI).isEmpty());
    }

    @Test
    public void eventMembersMediaListsPhotosWithAndWithoutEvent() {
        long a = photo(1, null);
        long b = photo(2, null);
        long e = event("Trip");
        member(e, a, 0);
        Cursor c = resolver.query(Uri.withAppendedPath(EventMemberTable.CONTENT_URI, "media"),
                new String[] {"photos._id", "event_id"}, null, null, "photos._id");
        assertTrue(c.moveToFirst());
        assertEquals(a, c.getLong(0));
        assertEquals(e, c.getLong(1));
        assertTrue(c.moveToNext());
        assertEquals(b, c.getLong(0));
        assertTrue(c.isNull(1));
        c.close();
    }

    @Test
    public void deletingShareRemovesItsPhotoRows() {
        ContentValues share = new ContentValues();
        share.put("share_type", "sms");
        long s = ContentUris.parseId(resolver.insert(ShareTable.CONTENT_URI, share));
        ContentValues sm = new ContentValues();
        sm.put("share_id", s);
        sm.put("photo_id", photo(1, null));
        resolver.insert(ShareMemberTable.CONTENT_URI, sm);
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(ShareTable.CONTENT_URI, s), null, null));
        assertTrue(ids(withParam("share_id", s)).isEmpty());
        assertTrue(ids(ShareTable.CONTENT_URI).isEmpty());
    }

    @Test
    public void unknownUrisQueryNullAndOtherwiseThrow() {
        Uri byEvent = Uri.withAppendedPath(EventMemberTable.CONTENT_URI, "event/1");
        assertNull(resolver.query(byEvent, null, null, null, null));
        try {
            resolver.insert(byEvent, new ContentValues());
            fail("insert on event_members/event/# must throw");
        } catch (UnsupportedOperationException expected) {
        }
        try {
            resolver.update(Uri.withAppendedPath(ShareMemberTable.CONTENT_URI, "x"), new ContentValues(), null, null);
            fail("update on an unknown URI must throw");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void updatesNotifyTheirUriAndBatchesNotifyEventsOnce() throws Exception {
        final List<Uri> changes = new ArrayList<Uri>();
        ContentObserver observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        };
        resolver.registerContentObserver(Uri.parse("content://com.landatia.photovoice.providers.VoiceAlbumProvider"),
                true, observer);
        ContentValues c = new ContentValues();
        c.put("email", "ann@example.com");
        Uri contact = resolver.insert(ContactColumns.CONTENT_URI, c);
        c.put("name", "Ann");
        resolver.update(contact, c, null, null);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(contact), changes);

        changes.clear();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(EventColumns.CONTENT_URI).withValue("name", "A").build());
        ops.add(ContentProviderOperation.newUpdate(contact).withValue("name", "Bo").build());
        resolver.applyBatch("com.landatia.photovoice.providers.VoiceAlbumProvider", ops);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(EventColumns.CONTENT_URI), changes);
    }
}
