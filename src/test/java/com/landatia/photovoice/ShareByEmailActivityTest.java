/*
 * End-to-end Robolectric tests of the email share screen, run against a local backend that is
 * started before each test and stopped after it. Each test seeds camera photos and registers a
 * user, then opens the gallery. It follows the intent from the email button into
 * ShareByEmailActivity. The first test drives recipients, photos and a voice note, runs
 * UploaderService by hand until nothing is pending and checks what the backend received; the
 * second only inspects the queue. recordVoiceNote is shared with the Weibo test and needs the
 * screen's voice helper to hold a recorder once the button is pressed.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import backend.BackendServer;

import com.landatia.photovoice.image.ShareUtils;
import com.landatia.photovoice.models.ContentRepository;
import com.landatia.photovoice.models.Share;
import com.landatia.photovoice.views.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShareByEmailActivityTest {
    /**
     * T is the first photo's time and MINUTE is 60000 ms, so T, T + MINUTE and T + 2 * MINUTE give
     * three photos one minute apart.
     */
    private static final long T = 1700000000000L, MINUTE = 60000;
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private TestHost.ContactsProvider contacts;

    @Before
    public void startBackend() throws Exception {
        // A fresh backend per test, so backend.shares() holds only this test's shares and
        // shares.get(0) is the one just sent.
        backend = TestHost.startBackend(app);
        contacts = TestHost.contacts();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * From an event's email button: a bad address is refused, one is typed, a contact is picked
     * from the suggestions, a photo is taken out and a voice note recorded; the queued share is
     * sent by the upload service and the backend records it for both recipients.
     */
    @Test
    public void emailShareOfAnEventReachesItsRecipients() throws Exception {
        // Of these two contacts only "Bob Brown" contains "bro", so the later filter leaves
        // exactly one suggestion.
        contacts.addEmail("Dave Dow", "dave@example.com");
        contacts.addEmail("Bob Brown", "bob@example.com");
        TestHost.cameraPhotos(app, T, T + MINUTE, T + 2 * MINUTE);
        assertTrue(ShareUtils.registerUser(app, "Ann", "ann@example.com", "secret1", null).isSuccess());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        TestHost.tap(gallery.findViewById(R.id.emailButton));
        ShareByEmailActivity share = Robolectric.buildActivity(ShareByEmailActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();

        AutoCompleteTextView field = share.findViewById(R.id.email);
        field.setText("carol@example");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(app.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
        assertEquals("carol@example", field.getText().toString());
        assertEquals(0, share.recipientAdapter.getCount());
        field.setText("carol@example.com");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(1, share.recipientAdapter.getCount());

        field.requestFocus();
        field.setText("bro");
        // The suggestions are filtered asynchronously, so the test idles until the adapter holds
        // the single match; column 2 of its cursor holds the address.
        TestHost.idleUntil(() -> field.getAdapter().getCount() == 1);
        assertEquals("bob@example.com", ((Cursor) field.getAdapter().getItem(0)).getString(2));
        // Robolectric reports the window as not visible (getWindowVisibility() is GONE), so the
        // field does not open its drop-down when the filter completes, as it does on a device.
        field.showDropDown();
        ShadowLooper.idleMainLooper();
        // Selecting row 0 and completing adds Bob's address as the second recipient, after the
        // typed one.
        field.setListSelection(0);
        field.performCompletion();
        assertEquals(2, share.recipientAdapter.getCount());

        HorizontalListView strip = share.findViewById(R.id.photo_list);
        PhotoSelectAdapter photos = (PhotoSelectAdapter) strip.getAdapter();
        // Removing the photo at strip child 1 leaves two of the three selected.
        TestHost.tap(strip.getChildAt(1).findViewById(R.id.deleteButton));
        assertEquals(2, photos.getSelectedPhotos().size());
        recordVoiceNote(share);
        // The recorded note shows as the one item in the screen's list.
        assertEquals(1, share.listView.getAdapter().getCount());

        // The title bar's right button queues the share and closes the screen; the upload service
        // it started is not run by Robolectric, so the test builds it from that intent and starts
        // it by hand.
        share.findViewById(R.id.title_bar_right).performClick();
        assertTrue(share.isFinishing());
        Robolectric.buildService(UploaderService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1);
        // An empty pending queue means the uploader has sent everything, so the backend's record
        // can be checked next.
        TestHost.idleUntil(() -> new ContentRepository(app).loadPendingShares().isEmpty());

        List<Map<String, Object>> shares = backend.shares();
        assertEquals(1, shares.size());
        Map<String, Object> sent = shares.get(0);
        assertEquals("email", sent.get("type"));
        // Recipients arrive in the order they were added, the typed one first; Dave, never picked,
        // is absent.
        assertEquals(List.of("carol@example.com", "bob@example.com"), sent.get("emails"));
        assertEquals(2, ((List<?>) sent.get("photos")).size());
        assertFalse(((String) sent.get("annot_id")).isEmpty());
    }

    /** An address emailed before is offered as a frequent recipient next time, and a tap picks it. */
    @Test
    public void frequentRecipientIsPickedFromTheList() throws Exception {
        TestHost.cameraPhotos(app, T);
        assertTrue(ShareUtils.registerUser(app, "Ann", "ann@example.com", "secret1", null).isSuccess());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        // The first share goes to a typed address and stays queued, since this test never runs the
        // upload service.
        ShareByEmailActivity first = openEmailShare(gallery);
        AutoCompleteTextView field = first.findViewById(R.id.email);
        field.setText("carol@example.com");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        first.findViewById(R.id.title_bar_right).performClick();

        ShareByEmailActivity second = openEmailShare(gallery);
        // Because carol was emailed before, the second screen's list is headed as common
        // recipients.
        assertEquals(app.getString(R.string.common_recipients), second.recipientsHeader.getText().toString());
        ListView recipients = second.findViewById(R.id.recipients_list);
        // Position 0 is the header.
        shadowOf(recipients).performItemClick(1);
        second.findViewById(R.id.title_bar_right).performClick();
        assertTrue(second.isFinishing());
        List<Share> queued = new ContentRepository(app).loadPendingShares();
        // Both shares are still pending; the second, at index 1, names the picked address in angle
        // brackets in its link.
        assertEquals(2, queued.size());
        assertTrue(queued.get(1).getLink().contains("<carol@example.com>"));
    }

    /**
     * Each call takes the next intent the gallery started, so two calls open two separate share
     * screens.
     */
    private static ShareByEmailActivity openEmailShare(GalleryActivity gallery) {
        TestHost.tap(gallery.findViewById(R.id.emailButton));
        return Robolectric.buildActivity(ShareByEmailActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
    }

    /** Holds the share screen's record button while the microphone records. */
    static void recordVoiceNote(BaseVoiceActivity screen) throws Exception {
        // External storage is reported as mounted before the press that starts recording.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View record = screen.findViewById(R.id.result_icon);
        // Down at time 0 and up at time 200 make a 200 ms hold of the record button.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The device's recorder writes the file while the button is held; Robolectric's writes none.
        FileOutputStream out = new FileOutputStream(
                shadowOf(screen.voiceHelper.currentPlayer.recorder).getOutputPath());
        // These bytes leave a non-empty file at the recorder's output path before the button is
        // released.
        out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n'});
        out.close();
        record.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 0, 0, 0));
        // The main looper moves 200 ms on, so work posted on release runs before the caller checks
        // the screen.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }
}
