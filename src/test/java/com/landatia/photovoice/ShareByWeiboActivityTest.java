/*
 * Robolectric test of sharing an event to Weibo, with a local backend started and stopped around
 * it and WeiboStandIn holding the Weibo side's friends. Pressing the Weibo button without a
 * session opens a sign-in offer. Accepting it binds Weibo in the background and ends with a follow
 * dialog; only a second press starts ShareByWeiboActivity. That screen syncs the friends into
 * WeiboFriendTable, checks the length counter, inserts an @mention, drops a photo and records a
 * note through ShareByEmailActivityTest.recordVoiceNote. Then the upload service is run by hand
 * and the backend's record is checked.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.image.ShareUtils;
import com.landatia.photovoice.models.ContentRepository;
import com.landatia.photovoice.models.WeiboFriendTable;
import com.landatia.photovoice.views.HorizontalListView;
import com.weibo.sdk.android.WeiboStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareByWeiboActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = TestHost.startBackend(app);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * From an event's Weibo button without a Weibo session: the sign-in is offered and binds Weibo
     * to the account; then a post with an @mention picked from the friends list, the chosen photos
     * and a voice note is queued, sent by the upload service and recorded by the backend.
     */
    @Test
    public void weiboPostOfAnEventAfterSigningIn() throws Exception {
        TestHost.cameraPhotos(app, 1700000000000L, 1700000060000L, 1700000120000L);
        assertTrue(ShareUtils.registerUser(app, "Ann", "ann@example.com", "secret1", null).isSuccess());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();

        TestHost.tap(gallery.findViewById(R.id.weiboButton));
        // Without a Weibo session the button starts no activity and shows the offer dialog
        // instead.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Signed in, the binding done in the background ends with the follow dialog.
        TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        AlertDialog follow = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.follow_us), shadowOf(follow).getTitle().toString());
        // Accepting the offer left the user both logged in and bound.
        assertTrue(ShareUtils.isLoggedIn(app));
        assertTrue(ShareUtils.isBound(app));
        follow.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The Weibo account's friends, on Weibo.
        long me = Long.parseLong(AccountPrefs.getUserId(app));
        WeiboStandIn.follow(me, 501, "Lily Li");
        WeiboStandIn.follow(me, 502, "Mark Ma");
        // Now bound, the same button starts the share screen.
        TestHost.tap(gallery.findViewById(R.id.weiboButton));
        Intent next = shadowOf(gallery).getNextStartedActivity();
        ShareByWeiboActivity share = Robolectric.buildActivity(ShareByWeiboActivity.class, next).setup().get();
        // The friends are copied into WeiboFriendTable in the background; both rows must be there
        // before the mention list is opened.
        TestHost.idleUntil(() -> count(WeiboFriendTable.CONTENT_URI) == 2);

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 130; i++) {
            text.append('x');
        }
        // The counter follows the text: 130 characters show 3 with sending disabled, while "Our
        // trip " (9 characters) shows 118 and enables it.
        share.contentEdit.setText(text);
        TextView counter = share.findViewById(R.id.title_number);
        assertEquals("3", counter.getText().toString());
        assertFalse(share.sendButton.isEnabled());
        share.contentEdit.setText("Our trip ");
        assertEquals("118", counter.getText().toString());
        assertTrue(share.sendButton.isEnabled());

        share.findViewById(R.id.mention_users).performClick();
        AlertDialog mentions = ShadowAlertDialog.getLatestAlertDialog();
        ListView friends = mentions.findViewById(R.id.recipients_list);
        ((EditText) mentions.findViewById(R.id.input_search_query)).setText("Li");
        // Searching "Li" leaves Lily Li as the one match, with column 1 holding the name; clicking
        // it appends "@Lily Li " to the text.
        TestHost.idleUntil(() -> friends.getAdapter().getCount() == 1);
        assertEquals("Lily Li", ((Cursor) friends.getAdapter().getItem(0)).getString(1));
        shadowOf(friends).performItemClick(0);
        assertEquals("Our trip @Lily Li ", share.contentEdit.getText().toString());

        HorizontalListView strip = share.findViewById(R.id.photo_list);
        PhotoSelectAdapter photos = (PhotoSelectAdapter) strip.getAdapter();
        // As in the email test, removing strip child 1 leaves two selected photos.
        TestHost.tap(strip.getChildAt(1).findViewById(R.id.deleteButton));
        assertEquals(2, photos.getSelectedPhotos().size());
        ShareByEmailActivityTest.recordVoiceNote(share);

        // Sending queues the post and finishes the screen; the upload service it started is then
        // run by hand until no share is pending.
        share.sendButton.performClick();
        assertTrue(share.isFinishing());
        Robolectric.buildService(UploaderService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1);
        TestHost.idleUntil(() -> new ContentRepository(app).loadPendingShares().isEmpty());

        List<Map<String, Object>> shares = backend.shares();
        assertEquals(1, shares.size());
        Map<String, Object> sent = shares.get(0);
        assertEquals("weibo", sent.get("type"));
        // The backend keeps the post text exactly, mention and trailing space included.
        assertEquals("Our trip @Lily Li ", sent.get("status"));
        assertEquals(2, ((List<?>) sent.get("photos")).size());
        assertFalse(((String) sent.get("annot_id")).isEmpty());
    }

    /**
     * Counts every row the provider returns for the uri and closes the cursor each time, since
     * idleUntil calls this repeatedly.
     */
    private int count(android.net.Uri uri) {
        Cursor c = app.getContentResolver().query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
