/*
 * Background service that uploads pending shares from the ContentRepository. Each start request,
 * with its start ID, is queued as a message to an UploaderHandler running on a private
 * HandlerThread. In handleShareIntent, each share first has its photos and event recording
 * uploaded, then is sent either through the messaging call or the general share call, and its
 * result is saved or the share is deleted. Progress and failures appear as notifications: ID 1 is
 * shared by the photo count bar, the share failure notice and cancelNotification, while per-file
 * failures use the file's hash code.
 */
package com.landatia.photovoice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.api.AlbumIdResponse;
import com.landatia.photovoice.api.PhotoAnnotation;
import com.landatia.photovoice.api.ShareResult;
import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.image.ShareUtils;
import com.landatia.photovoice.models.ContentRepository;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.Photo;
import com.landatia.photovoice.models.Share;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class UploaderService extends Service {

    /**
     * Both fields are written in onCreate and read from other threads, hence volatile. onDestroy
     * quits this looper, which ends the handler thread.
     */
    private volatile Looper looper;
    private volatile UploaderHandler handler;
    private NotificationManager notificationManager;
    /**
     * Time of the last progress bar refresh, used by updateProgress to keep refreshes at least 500
     * ms apart. It starts at 0, so the first refresh always goes through.
     */
    private long lastProgressTime;
    /**
     * Created with the instance but registered only in onCreate and unregistered in onDestroy, so
     * it hears connectivity changes only while the service lives.
     */
    BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    public UploaderService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Uploads run on this dedicated thread so network work stays off the main thread. The
        // thread must be started before getLooper can return its looper.
        HandlerThread thread = new HandlerThread("photovoice.UploaderService");
        thread.start();

        looper = thread.getLooper();
        // Messages are handled in order on that thread, so start requests are processed one at a
        // time.
        handler = new UploaderHandler(this, looper);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);

        Log.d("photovoice.UploaderService", "Service Created");
    }

    @Override
    public void onDestroy() {
        Log.d("photovoice.UploaderService", "Service destroyed");
        // This reverses onCreate: the receiver is removed, and quitting the looper ends the
        // handler thread and drops any messages still queued.
        unregisterReceiver(connectivityReceiver);
        looper.quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Hand the start request and its start ID to the handler thread
        Message msg = handler.obtainMessage();
        // The start ID travels in arg1 and the intent in obj. The intent may be null, which
        // handleShareIntent checks.
        msg.arg1 = startId;
        msg.obj = intent;
        handler.sendMessage(msg);

        Log.d("photovoice.UploaderService", "Service started");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * A photo with both tushuo id and annotation is skipped. One with only a tushuo id gets just
     * its annotation uploaded. One without one gets a full upload.
     */
    private void uploadPhotos(ContentRepository contentRepository,
            List<Photo> photoList) {
        // get filename from file path and upload it
        int totalCount = photoList.size();
        // Every photo counts, skipped ones included, so the bar reaches the end with the list. For
        // 3 photos, progress goes 33, 66, 100, and the last value equals the total and switches
        // the bar to indeterminate.
        int processedCount = 0;
        // An empty list still posts the count notification, but the loop body never runs, so the
        // division by totalCount never sees zero.
        Notification countNotification = buildCountNotification(totalCount);

        for (Photo photo : photoList) {

            processedCount++;
            int progress = (int) (processedCount * 100.0 / totalCount);
            // Progress is updated before the skip checks, so skipped photos still advance the bar.
            updateProgress(countNotification, progress, 100);
            if (!TextUtils.isEmpty(photo.getTushuoId())
                    && !TextUtils.isEmpty(photo.getAnnotation())) {
                // skip update if it's already uploaded
                continue;
            }
            Log.i("photovoice.UploaderService",
                    "Starting upload to VoiceAlbum: " + photo.getDataPath());
            String imagePath = photo.getDataPath();
            // A null data path is logged like a missing file, and the photo is left unchanged.
            if (imagePath != null) {
                File uploadFile = new File(imagePath);

                if (!uploadFile.exists()) {
                    // file does not exist anymore. cancel
                    Log.i("photovoice.UploaderService",
                            "Upload canceled, because file does not exist anymore.");
                    continue;
                }

                // In this branch only the annotation is missing, so just the voice file is sent.
                // The branch always ends with continue, so a photo with a tushuo id never reaches
                // the full upload below.
                if (!TextUtils.isEmpty(photo.getTushuoId())
                        && TextUtils.isEmpty(photo.getAnnotation())) {
                    // update annotation
                    File voiceFile = PhotoUtils.getVoiceFile(photo);

                    try {
                        // The annotation test repeats the outer one, so the real gate is whether
                        // the voice file exists; without it, nothing is sent or saved.
                        if (TextUtils.isEmpty(photo.getAnnotation())
                                && voiceFile.exists()) {
                            AlbumIdResponse annotatePhoto = ShareUtils
                                    .getApiClient(this).addAnnotation(photo,
                                            voiceFile);
                            // On an unsuccessful response the photo is saved with its annotation
                            // still empty, so a later pass tries the annotation again.
                            if (annotatePhoto.isSuccess()) {
                                photo.setAnnotation(annotatePhoto.getId());
                            }
                            contentRepository.updatePhoto(photo);
                        }
                    } catch (Exception e) {
                        contentRepository.logEvent(photo.getDataPath(), e
                                .getClass().getSimpleName()
                                + ": "
                                + e.getMessage());
                        Log.e("photovoice.UploaderService",
                                "Could not upload the annotation", e);
                        // This notice is keyed by the voice file's hash code, apart from the photo
                        // file ID that cancelFileNotification clears.
                        showPhotoNotification(photo, voiceFile);
                    }

                    continue;
                }

                // Clears any earlier failure notice that showPhotoNotification posted for this
                // file under the same hash-code ID, before trying again.
                cancelFileNotification(uploadFile);

                try {

                    File voiceFile = PhotoUtils.getVoiceFile(photo);

                    // Sends the image and its voice file in one call. The listener, built with
                    // this service, is handed to the upload for progress reporting.
                    PhotoAnnotation photoAnnotation = ShareUtils
                            .getApiClient(this)
                            .uploadPhoto(
                                    uploadFile,
                                    photo,
                                    voiceFile,
                                    new UploadProgressListener(UploaderService.this));

                    Log.i("photovoice.UploaderService",
                            "Upload to VoiceAlbum completed for: "
                                    + photo.getDataPath());

                    // Both returned IDs are stored together, so a later pass sees both set and
                    // skips this photo.
                    photo.setTushuoId(photoAnnotation.getPhotoId());
                    photo.setAnnotation(photoAnnotation.getAnnotId());
                    contentRepository.updatePhoto(photo);
                    com.umeng.a.a.a(UploaderService.this, getResources().getString(R.string.stat_photo_upload));
                } catch (Exception e) {
                    com.umeng.a.a.a(UploaderService.this, getResources().getString(R.string.stat_photo_upload));
                    // The failure is logged against the photo's path as the exception's simple
                    // class name and message, for example "IOException: <message>".
                    contentRepository.logEvent(photo.getDataPath(), e.getClass()
                            .getSimpleName() + ": " + e.getMessage());
                    Log.e("photovoice.UploaderService",
                            "Could not upload the photo taken", e);

                    // The photo keeps its empty IDs, so a later pass gives it a full upload again.
                    showPhotoNotification(photo, uploadFile);
                }
            } else {
                Log.i("photovoice.UploaderService",
                        "Upload canceled, because file does not exist anymore.");
            }
        }
    }

    /**
     * Uploads an event's recording once. A null subtitle marks an event not yet uploaded; after
     * success the subtitle holds the server's event_id and the note holds its annot_id.
     */
    private void uploadEventData(ContentRepository repo, Event event) {
        if (event.getSubtitle() == null) {
            // The path is rebuilt from the event title the same way AudioRecorder names files, so
            // a title of "trip" maps to "<external storage>/memori/trip.3gp".
            File eventSoundFile = new File(AudioRecorder.buildFilePath(event
                    .getTitle()));

            try {
                JSONObject createEvent = ShareUtils.getApiClient(this)
                        .uploadEvent(event.getName(), eventSoundFile, null);

                if (createEvent.has("event_id")) {
                    event.setSubtitle(createEvent.getString("event_id"));
                }

                if (createEvent.has("annot_id")) {
                    event.setNote(createEvent.getString("annot_id"));
                }

                // When an error code is present, the fields set above stay only in memory, because
                // the event is saved only when error_code is absent.
                if (!createEvent.has("error_code")) {
                    // update event if there's no error code
                    repo.updateEvent(event);
                }

            } catch (ClientProtocolException e) {
                // Each caught failure is only printed. The stored subtitle stays null, so a later
                // call tries the upload again.
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs one pass over all pending shares. It makes network calls through the API client, so it
     * must run off the main thread.
     */
    public void handleShareIntent(Intent intent) {
        // Location resolution runs before the null check, so it happens even for a null intent.
        MediaImporter.resolveLocations(UploaderService.this);
        if (intent == null) {
            return;
        }

        // With no network, the pass stops after an error toast and leaves every share untouched.
        if (!ShareUtils.isNetworkConnected(this)) {
            PhotoUtils.showErrorToast(UploaderService.this);
            return;
        }

        String loginName = AccountPrefs.getLoginName(this);
        ContentRepository contentRepository = new ContentRepository(
                UploaderService.this);
        List<Share> shares = contentRepository.loadPendingShares();
        for (Share share : shares) {
            List<Photo> photoList = contentRepository.loadPhotos(share);
            Event event = contentRepository.loadEvent(share);

            // Photos go first, so their tushuo ids exist before they are joined into the messaging
            // request below.
            uploadPhotos(contentRepository, photoList);

            // The event upload comes before both share calls, so event.getSubtitle() carries its
            // server ID into share().
            if (event.getEventId() > 0) {
                uploadEventData(contentRepository, event);
            }

            // These three message values take the messaging path; every other value uses the
            // general share call below.
            if (share.getMessage().equals("weixin")
                    || share.getMessage().equals("weixin_timeline")
                    || share.getMessage().equals("sms")) {

                // Joins the tushuo ids with a trailing comma; for example, two photos give
                // "a,b,".
                StringBuffer allPhotos = new StringBuffer();

                for (Photo photo : photoList) {
                    allPhotos.append(photo.getTushuoId());
                    allPhotos.append(",");
                }

                // Stays false on any caught exception, so an exception counts the same as a
                // response without an id.
                boolean result = false;
                try {
                    JSONObject createShare = ShareUtils.getApiClient(this)
                            .shareToWeixin(null, share, allPhotos.toString(),
                                    event, null);
                    if (createShare.has("id")) {
                        result = true;
                        com.umeng.a.a.a(this, getResources().getString(
                                R.string.stat_shared_event_success));
                    } else {
                        result = false;
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!result) {
                    com.umeng.a.a.a(this, getResources().getString(
                            R.string.stat_shared_event_fail));
                    if (share.getMessage().equals("weixin")) {
                        Toast.makeText(UploaderService.this,
                                R.string.msg_failed_to_share_weixin,
                                Toast.LENGTH_SHORT).show();
                    } else if (share.getMessage().equals("weixin_timeline")) {
                        Toast.makeText(UploaderService.this,
                                R.string.msg_failed_to_share_weixin_timeline,
                                Toast.LENGTH_SHORT).show();
                    } else if (share.getMessage().equals("sms")) {
                        Toast.makeText(UploaderService.this,
                                R.string.msg_failed_to_share_sms,
                                Toast.LENGTH_SHORT).show();
                    }
                }

                // The share is deleted whether or not it succeeded, and the progress notification
                // is then cleared.
                contentRepository.deleteShare(share);
                cancelNotification();
                Log.d("weixin", "share result: " + result + "!");

                // Returns right after the first messaging share, so any shares after it in the
                // list are not handled in this call.
                return;
            }

            try {
                ShareResult shareEvent = ShareUtils
                        .getApiClient(this)
                        .share(share, loginName, event.getName(),
                                event.getSubtitle());
                // Any result other than error code 6501 counts as sent, and the share is saved
                // with its result; with 6501 the share is deleted instead.
                if (shareEvent.getErrorCode() != 6501) {
                    if (share.getMessage().equals("email")) {
                        com.umeng.a.a.a(this, getResources().getString(R.string.stat_shared_event_email_success));
                        Toast.makeText(this, R.string.msg_email_sent,
                                Toast.LENGTH_SHORT).show();
                    } else if (share.getMessage().equals("weibo")) {
                        com.umeng.a.a.a(this, getResources().getString(R.string.stat_shared_event_weibo_success));
                        Toast.makeText(this, R.string.msg_weibo_sent,
                                Toast.LENGTH_SHORT).show();
                    }

                    contentRepository.saveShare(share, shareEvent);
                } else {
                    contentRepository.deleteShare(share);
                }
                // Reached only without an exception. On failure, the notice below takes ID 1 and
                // replaces the progress notification instead.
                cancelNotification();
            } catch (Exception e) {
                if (share.getMessage().equals("email")) {
                    com.umeng.a.a.a(this, getResources().getString(R.string.stat_shared_event_email_fail));
                } else if (share.getMessage().equals("weibo")) {
                    com.umeng.a.a.a(this, getResources().getString(R.string.stat_shared_event_weibo_fail));
                }
                Log.e("photovoice.UploaderService", "Failed to share", e);
                // The share is neither saved nor deleted on this path.
                showShareNotification(share);
            }

        }
    }

    /**
     * Builds and posts the count notification under ID 1, then returns it so updateProgress can
     * change its custom view's bar and post it again.
     */
    private Notification buildCountNotification(int totalCount) {

        // TODO: localize message "photos"
        String title = getString(R.string.photo_upload_title,
                Integer.toString(totalCount) + " photos");
        long when = System.currentTimeMillis();

        String message = getString(R.string.photo_upload_title,
                Integer.toString(totalCount) + " photos");
        Intent notificationIntent = new Intent(this, GalleryActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Notification notification = new NotificationCompat.Builder(
                this)
                .setSmallIcon(R.drawable.ic_stat_notify_photovoice)
                .setWhen(when)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent).getNotification();

        RemoteViews rv = new RemoteViews(getPackageName(),
                R.layout.view_upload_progress);
        rv.setImageViewResource(R.id.uploadStatusImage,
                R.drawable.ic_stat_notify_photovoice);
        rv.setTextViewText(R.id.uploadStatusText, message);
        // The bar starts indeterminate; updateProgress switches it to a determinate bar out of
        // 100.
        rv.setProgressBar(R.id.uploadProgressBar, 100, 0, true);
        // The custom view replaces the builder's standard layout, so the bar shown is the one in
        // view_upload_progress.
        notification.contentView = rv;
        notification.contentIntent = contentIntent;
        notificationManager.notify(1, notification);
        return notification;
    }

    private void cancelNotification() {
        notificationManager.cancel(1);
    }

    private void showPhotoNotification(Photo photo, File uploadFile) {
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                new Intent(this,
                        GalleryActivity.class), 0);

        String title = getString(R.string.photo_upload_failed_title);
        long when = System.currentTimeMillis();
        String message = getString(R.string.photo_upload_failed_message,
                uploadFile.getName());

        Notification notification = new NotificationCompat.Builder(
                this)
                .setSmallIcon(R.drawable.ic_stat_notify_photovoice)
                .setWhen(when)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent).getNotification();

        // Auto-cancel removes the notice when it is tapped, which opens the gallery.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Keyed by the file's hash code, so each file gets its own failure notice and
        // cancelFileNotification can clear it.
        notificationManager.notify(uploadFile.hashCode(), notification);
    }

    private void showShareNotification(Share share) {
        String title = getString(R.string.photo_upload_failed_title);
        long when = System.currentTimeMillis();
        String message = getString(R.string.photo_upload_failed_message,
                "Share");

        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                new Intent(this,
                        GalleryActivity.class), 0);
        Notification notification = new NotificationCompat.Builder(
                this)
                .setSmallIcon(R.drawable.ic_stat_notify_photovoice)
                .setWhen(when)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent).getNotification();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Uses ID 1, the same as the progress notification, so it replaces that notification.
        notificationManager.notify(1, notification);
    }

    private void cancelFileNotification(File uploadFile) {
        notificationManager.cancel(uploadFile.hashCode());
    }

    /**
     * Redraws the bar in the notification from buildCountNotification. Progress below total is
     * limited to one refresh per 500 ms, while progress at or above total always posts. With total
     * 100, calls 300 ms apart showing 33 then 66 post only the first, but 100 posts at once as an
     * indeterminate bar.
     */
    protected void updateProgress(Notification notification, int progress,
            int total) {

        if (progress < total) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastProgressTime < 500) {
                // do not update too frequently
                return;
            }

            lastProgressTime = currentTime;
            notification.contentView.setProgressBar(R.id.uploadProgressBar,
                    total, progress, false);
        } else {
            // uploading completed; show an indeterminate bar
            notification.contentView.setProgressBar(R.id.uploadProgressBar, 0,
                    0, true);
        }

        notificationManager.notify(1, notification);
    }
}
