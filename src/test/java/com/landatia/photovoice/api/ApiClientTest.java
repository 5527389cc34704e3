/*
 * Calls the API client the app uses, against a fresh backend for each test. setUp starts the
 * server before fetching the client, because startBackend clears the cached client and stores the
 * new URL. It then registers an account, so every test begins with one known user. The tests log
 * in, upload a camera photo with a voice-note file, share it by email, and read the server's
 * records to check ids, recipients and how the account reacts to a rejected token or a wrong
 * password.
 */
package com.landatia.photovoice.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.landatia.photovoice.TestHost;
import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.image.ShareUtils;
import com.landatia.photovoice.models.Photo;
import com.landatia.photovoice.models.Share;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

/** The v1 API as the app calls it: ShareUtils.getApiClient against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private Application app;
    private BackendServer server;
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestHost.startBackend(app);
        // Must follow startBackend: a client cached before it would still point at the last
        // server.
        api = ShareUtils.getApiClient(app);
        assertTrue(api.register("ann", "ann@example.com", "secret", null, null).isSuccess());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A photo of the phone with its voice note, as UploaderService hands it over. */
    private Photo photoWithVoice() throws Exception {
        File dir = TestHost.cameraFolder();
        // Writes beach.jpg into the camera folder and adds its MediaStore row; the row id becomes
        // the photo's image id.
        long id = TestHost.mediaStore().addPhoto(dir, "beach", 1700000000000L, null, null);
        Photo photo = new Photo();
        photo.setImageId((int) id);
        photo.setBucketId("dcim");
        // The path has to match the file addPhoto wrote, which is the given name plus ".jpg".
        photo.setDataPath(new File(dir, "beach.jpg").getPath());
        photo.setDateTaken(1700000000000L);
        File voice = PhotoUtils.getVoiceFile(photo);
        voice.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(voice);
        // The voice note is given a few header bytes, so it is a non-empty file.
        out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', '3', 'g', 'p', '4'});
        out.close();
        return photo;
    }

    private PhotoAnnotation upload(Photo photo) throws Exception {
        return api.uploadPhoto(new File(photo.getDataPath()), photo, PhotoUtils.getVoiceFile(photo), null);
    }

    @Test
    public void registeredUserLogsInWithAValidSession() throws Exception {
        TokenResponse session = api.login("ann@example.com", "secret");

        assertTrue(session.isValid());
        assertEquals("ann", session.getEmailName());
    }

    @Test
    public void uploadedPhotoAndVoiceNoteGetServerIds() throws Exception {
        ShareUtils.login(app, "ann@example.com", "secret");

        PhotoAnnotation ids = upload(photoWithVoice());

        assertTrue(ids.isSuccess());
        Map<String, Object> stored = server.photos().get(0);
        // The server stores the photo under the same pid the client returned, and the annotation
        // likewise.
        assertEquals(ids.getPhotoId(), stored.get("pid"));
        assertEquals(ids.getAnnotId(), stored.get("annot_id"));
        assertFalse(ids.getAnnotId().isEmpty());
    }

    @Test
    public void emailShareIsRecordedWithItsPhotosAndRecipients() throws Exception {
        ShareUtils.login(app, "ann@example.com", "secret");
        Photo photo = photoWithVoice();
        photo.setTushuoId(upload(photo).getPhotoId());
        Share share = new Share();
        share.setMessage("email");
        // The link holds quoted names with addresses, separated by commas and ending in one. The
        // server must record only the two addresses, in order, with no empty entry for the
        // trailing comma.
        share.setLink("\"Bob\" <bob@example.com>, \"Cy\" <cy@example.com>,");
        share.setPhotos(Arrays.asList(photo));

        ShareResult result = api.share(share, "ann", "Beach day", null);

        assertTrue(result.isSuccess());
        Map<String, Object> recorded = server.shares().get(0);
        assertEquals(result.getShareId(), recorded.get("id"));
        assertEquals("email", recorded.get("type"));
        assertEquals(Arrays.asList("bob@example.com", "cy@example.com"), recorded.get("emails"));
        assertEquals(Arrays.asList(photo.getTushuoId()), recorded.get("photos"));
        assertEquals("Beach day", recorded.get("title"));
    }

    @Test
    public void rejectedTokenLogsTheAccountOut() throws Exception {
        ShareUtils.login(app, "ann@example.com", "secret");
        // A restarted server knows no token the app holds.
        server.stop();
        // The server setting is rewritten to the new port, so the upload reaches a server that
        // never issued the token the app holds.
        server = TestHost.startBackend(app);

        PhotoAnnotation answer = upload(photoWithVoice());

        // The new server answers 401. The client must then drop the login, and the server must
        // store no photo.
        assertEquals(401, answer.getErrorCode());
        assertFalse(AccountPrefs.isLoggedIn(app));
        assertTrue(server.photos().isEmpty());
    }

    @Test
    public void registrationSendsTheGivenWeiboUid() throws Exception {
        assertEquals("1234567", api.register("bo", "bo@example.com", "secret", null, "1234567").getWeiboUid());
    }

    @Test
    public void unreadableAvatarIsLeftOut() throws Exception {
        // This file is never created, so the avatar can't be read.
        Uri gone = Uri.fromFile(new File(app.getCacheDir(), "gone.jpg"));
        assertTrue(api.register("bo", "bo@example.com", "secret", gone, null).isSuccess());
        // Logs in with the user name rather than the email address.
        ShareUtils.login(app, "bo", "secret");
        // Success is judged by an id field in the returned profile JSON.
        assertTrue(api.updateProfile("bob", gone).has("id"));
    }

    @Test
    public void wrongPasswordIsAnErrorThatKeepsTheAccount() throws Exception {
        ShareUtils.login(app, "ann@example.com", "secret");

        TokenResponse answer = api.login("ann@example.com", "wrong");

        assertFalse(answer.isSuccess());
        assertNotNull(answer.getErrorMessage());
        // A failed login leaves the session from the earlier successful login in place.
        assertTrue(AccountPrefs.isLoggedIn(app));
    }
}
