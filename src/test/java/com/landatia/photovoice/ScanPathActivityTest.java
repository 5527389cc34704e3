/*
 * Tests ScanPathActivity as AccountActivity's set_root entry opens it, after registering an
 * account and adding two photos in different external-storage folders. The list shows one row per
 * folder, labelled by the folder's name, and the select-all button's label shows whether every row
 * is chosen. Saving stores the chosen folders in AccountPrefs and shows scan_completed once the
 * rescan is done. The imported table then holds a row for each photo.
 */
package com.landatia.photovoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.image.ShareUtils;
import com.landatia.photovoice.models.EventMemberTable;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/** Choosing the folders to import, from the account screen, then the rescan. */
@RunWith(RobolectricTestRunner.class)
public class ScanPathActivityTest {
    private Application app;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = TestHost.startBackend(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String label(ListView list, int position) {
        // A fresh row view is built from the adapter with no view to reuse, so labels can be read
        // without the list having laid out its rows.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.item_label))
                .getText().toString();
    }

    @Test
    public void listsChoosesAndSavesTheFoldersThenRescans() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        TestHost.MediaStoreProvider media = TestHost.mediaStore();
        media.addPhoto(new File(root, "DCIM/Camera"), "a", 1000L, null, null);
        media.addPhoto(new File(root, "Download"), "b", 9000000L, null, null);
        assertTrue(ShareUtils.registerUser(app, "ann", "ann@example.com", "secret1", null).isSuccess());
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.set_root).performClick();
        Intent intent = shadowOf(account).getNextStartedActivity();
        final ScanPathActivity scan = Robolectric.buildActivity(ScanPathActivity.class, intent).setup().get();

        ListView list = (ListView) scan.findViewById(R.id.lst_buckets);
        TextView selectAll = (TextView) scan.findViewById(R.id.btnSelectAll);
        // The labels are compared as sets because the test doesn't fix the row order.
        assertEquals(new HashSet<>(Arrays.asList("Camera", "Download")),
                new HashSet<>(Arrays.asList(label(list, 0), label(list, 1))));
        // Camera is chosen by default; choosing Download too chooses all
        assertEquals(app.getString(R.string.lbl_select_all), selectAll.getText().toString());
        // Download's position is found from its label, and performItemClick is given that position
        // both as position and as id.
        int download = label(list, 0).equals("Download") ? 0 : 1;
        list.performItemClick(null, download, download);
        // With Camera already chosen, choosing Download too flips the button to lbl_unselect_all.
        assertEquals(app.getString(R.string.lbl_unselect_all), selectAll.getText().toString());

        scan.findViewById(R.id.btn_save).performClick();
        // The rescan finishes asynchronously; the screen closes only after it, so idling until
        // finishing also waits for the import.
        TestHost.idleUntil(() -> scan.isFinishing());
        assertEquals(app.getString(R.string.scan_completed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, AccountPrefs.getScanPaths(app).size());
        // Only the image_id column is asked for, since just the row count matters: one row for
        // each of the two photos.
        Cursor imported = app.getContentResolver().query(EventMemberTable.CONTENT_URI,
                new String[] {"image_id"}, null, null, null);
        assertEquals(2, imported.getCount()); // the photos of both folders
        imported.close();
    }
}
