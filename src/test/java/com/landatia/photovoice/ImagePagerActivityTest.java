/*
 * Exercises the full-screen pager: paging through a video, photos and the event's info page,
 * recording, playing and deleting a voice note, a photo's details and map, and deleting photos
 * against a local backend. setUp starts a fresh process and fake MediaStore. Each test adds media,
 * and most call openNewestEvent, which imports the media, builds the gallery and builds the pager
 * from the intent the gallery starts. The gallery controller and that intent stay in fields for
 * handing the pager's result back. The recorder's file, media durations and WebView page loads are
 * supplied by hand.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landatia.photovoice.api.PhotoAnnotation;
import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.image.ShareUtils;
import com.landatia.photovoice.models.ContentRepository;
import com.landatia.photovoice.models.EventColumns;
import com.landatia.photovoice.models.Photo;
import com.landatia.photovoice.models.PhotoTable;
import com.landatia.photovoice.views.HorizontalListView;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The full-screen pager, opened by tapping the newest event's first photo in the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {
    private static final long HOUR = 3600 * 1000L;
    /**
     * Queried for photo rows; it also returns rows flagged deleted, as the deletion test reads one
     * back.
     */
    private static final Uri ALL_PHOTOS = Uri.withAppendedPath(PhotoTable.CONTENT_URI, "all");
    private Application app;
    private TestHost.MediaStoreProvider media;
    private File camera;
    private long now;
    /**
     * Kept so the deletion test can stop and restart the gallery around the pager's result.
     */
    private ActivityController<GalleryActivity> galleryController;
    private GalleryActivity gallery;
    /**
     * The intent that opened the pager, needed to route its result back to the gallery.
     */
    private Intent opened;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestHost.newProcess();
        media = TestHost.mediaStore();
        camera = TestHost.cameraFolder();
        now = System.currentTimeMillis();
    }

    /** Imports the media added, opens the gallery and taps the newest event's first thumbnail. */
    private ImagePagerActivity openNewestEvent() throws Exception {
        MediaImporter.getInstance(app).sync();
        galleryController = Robolectric.buildActivity(GalleryActivity.class).setup();
        gallery = galleryController.get();
        ListView events = (ListView) gallery.findViewById(R.id.list);
        events.setSelection(0);
        ShadowLooper.idleMainLooper();
        // Row 0 is the pull-to-refresh header; in an event's strip, item 0 holds the share buttons.
        ViewGroup strip = (ViewGroup) events.getChildAt(1).findViewById(R.id.rowListView);
        // Child 1 is the first photo; its click starts the pager with an intent rather than
        // opening it here.
        strip.getChildAt(1).findViewById(R.id.image).performClick();
        opened = shadowOf(gallery).getNextStartedActivity();
        return Robolectric.buildActivity(ImagePagerActivity.class, opened).setup().get();
    }

    /** Whether the view shows the drawable resource (drawables of one resource share their state). */
    private static boolean shows(ImageView view, int drawable) {
        return view.getDrawable().getConstantState() == view.getContext().getDrawable(drawable).getConstantState();
    }

    @Test
    public void pagesThroughPhotosAndVideosAndSavesTheEventName() throws Exception {
        // IMG_1, VID_1 and IMG_2 at 60, 65 and 70 minutes back make one event of three items.
        media.addPhoto(camera, "IMG_1", now - HOUR, null, null);
        media.addVideo(camera, "VID_1", now - HOUR - 5 * 60 * 1000L);
        media.addPhoto(camera, "IMG_2", now - HOUR - 10 * 60 * 1000L, null, null);
        ImagePagerActivity pager = openNewestEvent();
        TextView counter = (TextView) pager.findViewById(R.id.counter_text);
        ImageView voice = (ImageView) pager.findViewById(R.id.bottom_bar).findViewById(R.id.image);
        ViewPager pages = (ViewPager) pager.findViewById(R.id.pager);

        // Videos come first in an event: the first page is the video, with a play button.
        assertEquals("1 / 3", counter.getText().toString());
        assertTrue(shows(voice, R.drawable.play_button));
        // Page 1 is a photo with no note yet, which shows the empty speaker.
        pages.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("2 / 3", counter.getText().toString());
        assertTrue(shows(voice, R.drawable.speaker2));
        // The page after the last photo is the event's info page.
        pages.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, voice.getVisibility());
        ((TextView) pages.findViewById(R.id.edtEventTitle)).setText("Beach");
        pager.findViewById(R.id.back_button).performClick();

        // No selection is needed: the test made only one event.
        Cursor event = app.getContentResolver().query(EventColumns.CONTENT_URI, new String[] {"name"},
                null, null, null);
        assertTrue(event.moveToFirst());
        assertEquals("Beach", event.getString(0));
        event.close();
    }

    /** A photo before the tapped one was removed from the phone: the tapped photo opens, the strip drops the other. */
    @Test
    public void tapOpensItsPhotoAfterAnEarlierFileIsGone() throws Exception {
        // Four photos, one to four minutes before the hour mark, make one event.
        for (int i = 1; i <= 4; i++) {
            media.addPhoto(camera, "IMG_" + i, now - HOUR - i * 60 * 1000L, null, null);
        }
        MediaImporter.getInstance(app).sync();
        gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        ListView events = (ListView) gallery.findViewById(R.id.list);
        events.setSelection(0);
        ShadowLooper.idleMainLooper();
        HorizontalListView strip = (HorizontalListView) events.getChildAt(1).findViewById(R.id.rowListView);
        EventPhotosAdapter photos = (EventPhotosAdapter) strip.getAdapter();
        // tapped is the second photo; the first one's file is deleted before the tap.
        Photo tapped = (Photo) photos.event.getPhotos().get(1);
        assertTrue(new File(((Photo) photos.event.getPhotos().get(0)).getDataPath()).delete());
        // The strip: the share buttons, the first photo alone, then pairs.
        strip.getChildAt(2).findViewById(R.id.leftImage).performClick();
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        // With the first file gone the pager drops it, so the tapped photo shows as page 1 of 3
        // rather than 2 of 4.
        assertEquals(tapped.getMediaId(),
                ((Photo) pager.event.getPhotos().get(pager.pager.getCurrentItem())).getMediaId());
        assertEquals("1 / 3", ((TextView) pager.findViewById(R.id.counter_text)).getText().toString());
        // Share buttons, the tapped photo alone, the other two paired, share buttons.
        assertEquals(4, photos.getCount());
    }

    @Test
    public void holdToRecordTapToPlayThenDelete() throws Exception {
        long imageId = media.addPhoto(camera, "IMG_1", now - HOUR, null, null);
        // Storage is reported mounted before the pager opens, the state in which this test
        // records.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImagePagerActivity pager = openNewestEvent();
        ImageView voice = (ImageView) pager.findViewById(R.id.bottom_bar).findViewById(R.id.image);
        ListView notes = (ListView) pager.findViewById(R.id.thumbnail_list);
        assertTrue(shows(voice, R.drawable.speaker2));

        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The touch listener leads to the controller's recorder, whose shadow reports its state
        // and output path.
        RecordTouchListener recording = (RecordTouchListener) shadowOf(voice).getOnTouchListener();
        MediaRecorder microphone = recording.controller.currentPlayer.recorder;
        ShadowMediaRecorder shadowMic = shadowOf(microphone);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowMic.getState());
        // The device's recorder writes the file while the button is held; Robolectric's writes none.
        String path = shadowMic.getOutputPath();
        FileOutputStream out = new FileOutputStream(path);
        // A few bytes so the note file exists with content.
        out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n'});
        out.close();
        // Registers a 3000 ms duration for the path, which MediaMetadataRetriever returns when the
        // app reads the note.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 5, 5, 0));
        // Release comes 200 ms after the press; advancing the looper 200 ms runs work delayed
        // after it before the recorder state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowMic.getState());
        assertEquals(1, notes.getAdapter().getCount());
        // With a note recorded the button changes from the empty speaker to the speaker.
        assertTrue(shows(voice, R.drawable.speaker));

        // A tap on a note the player cannot open shows play again; a later tap loads it anew.
        voice.performClick();
        assertTrue(shows(voice, R.drawable.player_play));
        // A tap plays the note.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        voice.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(recording.controller.mediaPlayer.isPlaying());
        assertTrue(shows(voice, R.drawable.player_pause));

        // Its delete button removes the file and clears the photo's annotation.
        notes.getAdapter().getView(0, null, notes).findViewById(R.id.delete_annot).performClick();
        assertFalse(new File(path).exists());
        assertEquals(0, notes.getAdapter().getCount());
        // Deleting the only note puts the button back to the empty speaker.
        assertTrue(shows(voice, R.drawable.speaker2));
        Cursor photo = app.getContentResolver().query(ALL_PHOTOS, new String[] {"annotation_id"},
                "image_id = ?", new String[] {String.valueOf(imageId)}, null);
        assertTrue(photo.moveToFirst());
        assertEquals("", photo.getString(0));
        photo.close();
    }


    @Test
    @Config(shadows = TestHost.Places.class)
    public void showsPathDateAndPlaceWithTheMapOfAGeotaggedPhoto() throws Exception {
        TestHost.Places.places.put("48.8584,2.2945", "Champ de Mars, Paris");
        media.addPhoto(camera, "IMG_1", now - HOUR, 48.8584, 2.2945);
        ImagePagerActivity pager = openNewestEvent();

        // The info button starts ImageInfoActivity, built here from that intent.
        pager.findViewById(R.id.photo_info_button).performClick();
        ImageInfoActivity info = Robolectric.buildActivity(ImageInfoActivity.class,
                shadowOf(pager).getNextStartedActivity()).setup().get();
        assertEquals(new File(camera, "IMG_1.jpg").getPath(), text(info, R.id.path_value));
        assertEquals(DateFormat.format("yyyy.MM.dd E kk:mm", now - HOUR).toString(), text(info, R.id.date_value));
        assertEquals("Champ de Mars, Paris", text(info, R.id.addr_value));
        assertEquals(View.GONE, info.findViewById(R.id.addr_label).getVisibility());
        assertMapCentredAt((WebView) info.findViewById(R.id.map), "javascript:centerAt(48.8584,2.2945)");

        // The event's info page, after the last photo, shows the same map.
        ViewPager pages = (ViewPager) pager.findViewById(R.id.pager);
        // With a single photo, page 1 is the info page.
        pages.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        WebView eventMap = (WebView) pages.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, eventMap.getVisibility());
        assertMapCentredAt(eventMap, "javascript:centerAt(48.8584,2.2945)");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The map page is loaded, then centred once it has loaded. Robolectric's WebView runs no page:
     * the test reports the page load finished, as the device's WebView would.
     */
    private static void assertMapCentredAt(WebView map, String centre) {
        assertEquals("file:///android_asset/map_view.html", shadowOf(map).getLastLoadedUrl());
        // Reporting the finish is what makes the page call centerAt, so the last loaded URL
        // becomes the script.
        shadowOf(map).getWebViewClient().onPageFinished(map, "file:///android_asset/map_view.html");
        assertEquals(centre, shadowOf(map).getLastLoadedUrl());
    }

    /** Shows the photo in the pager and deletes it with the delete button's OK. */
    private static void delete(ImagePagerActivity pager, Photo photo) {
        // Pages are indexed like the event's photo list, so indexOf gives the page to show.
        pager.pager.setCurrentItem(pager.event.getPhotos().indexOf(photo));
        ShadowLooper.idleMainLooper();
        pager.findViewById(R.id.delete_button).performClick();
        // Deletion asks for confirmation; pressing the positive button carries it out, and the
        // idle lets its effects reach the views.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void deletingPhotosDropsEachOnesOwnUploadThenTheNoteRowAndEmptiedEvent() throws Exception {
        BackendServer backend = TestHost.startBackend(app);
        try {
            // A registered user is needed before the uploads below.
            assertTrue(ShareUtils.registerUser(app, "ann", "ann@example.com", "secret", null).isSuccess());
            for (int i = 1; i <= 3; i++) {
                media.addPhoto(camera, "IMG_" + i, now - HOUR - i * 60 * 1000L, null, null);
            }
            ImagePagerActivity pager = openNewestEvent();
            // The photos in the table's row order: the first two uploaded as the upload service does,
            // the first with a voice note recorded on it; the third never.
            Cursor rows = app.getContentResolver().query(ALL_PHOTOS, new String[] {"_id"}, null, null, "_id");
            Photo[] photos = new Photo[3];
            for (int i = 0; rows.moveToNext(); i++) {
                photos[i] = pager.event.getPhotoById(rows.getLong(0));
            }
            rows.close();
            // Creates an empty file at the first photo's voice path, so it has a note to upload
            // and later to delete.
            File note = PhotoUtils.getVoiceFile(photos[0]);
            note.getParentFile().mkdirs();
            new FileOutputStream(note).close();
            // Each upload's photo and annotation ids are stored on the photo and written to the
            // table, so a later delete knows what to remove on the backend.
            for (int i = 0; i < 2; i++) {
                PhotoAnnotation uploaded = ShareUtils.getApiClient(app).uploadPhoto(
                        new File(photos[i].getDataPath()), photos[i], PhotoUtils.getVoiceFile(photos[i]), null);
                photos[i].setTushuoId(uploaded.getPhotoId());
                photos[i].setAnnotation(uploaded.getAnnotId());
                new ContentRepository(app).updatePhoto(photos[i]);
            }
            // Both uploads reached the backend before any delete.
            assertEquals(2, backend.photos().size());

            // The photo never uploaded tells the backend nothing; the second row's takes its own upload.
            delete(pager, photos[2]);
            delete(pager, photos[1]);
            TestHost.idleUntil(() -> backend.photos().size() == 1);
            // The remaining upload is photos[0]'s, matched by its tushuo id against the backend's
            // pid.
            assertEquals(photos[0].getTushuoId(), backend.photos().get(0).get("pid"));

            // The last photo's delete also removes its note file and flags its row deleted rather
            // than dropping it.
            delete(pager, photos[0]);
            assertFalse(note.exists());
            Cursor row = app.getContentResolver().query(ALL_PHOTOS, new String[] {"deleted"}, "_id = ?",
                    new String[] {String.valueOf(photos[0].getMediaId())}, null);
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(0));
            row.close();
            // The last upload leaves the backend only after a delay, hence the wait.
            TestHost.idleUntil(() -> backend.photos().isEmpty());

            // The emptied event leaves the gallery.
            assertTrue(pager.isFinishing());
            // Android hands the pager's result to the gallery underneath and resumes it.
            galleryController.pause().stop();
            shadowOf(gallery).receiveResult(opened, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
            galleryController.restart().resume();
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, gallery.findViewById(R.id.empty_text).getVisibility());
            // No rows remain in the gallery's adapter once its only event is emptied.
            assertEquals(0, gallery.photoAdapter.getCount());
        } finally {
            backend.stop();
        }
    }
}
