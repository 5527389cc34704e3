/*
 * Pages through one event's photos and videos, plus one extra information page after the last
 * photo that shows the caption, date and map. instantiateItem builds photo pages, stores them in
 * pageViews by position with a PageHolder tag, and destroyItem removes them. The video and
 * load-status queries look pages up in that map, so they see only pages that are currently
 * instantiated. Taps reach onSingleTapUp through the gesture detector that the touch listeners
 * feed. Each finishUpdate writes an edited caption back to the event's content provider row.
 */
package com.landatia.photovoice.adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.landatia.photovoice.ImagePagerActivity;
import com.landatia.photovoice.MapViewActivity;
import com.landatia.photovoice.image.BitmapDecoder;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.EventColumns;
import com.landatia.photovoice.models.Photo;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PhotoPagerAdapter extends PagerAdapter
    implements android.media.MediaPlayer.OnCompletionListener, GestureDetector.OnGestureListener {

    private Context context;
    /**
     * Null until the information page is first built. saveCaption does nothing before then.
     */
    private EditText captionEdit;
    /**
     * Time of the last accepted tap in milliseconds. It starts at construction, so taps within 200
     * ms of construction are ignored.
     */
    private long lastTapTime;
    /**
     * Maps each page position to its photo page view. The information page is never put here.
     */
    private Map pageViews = new HashMap();
    /**
     * Fed by ImageTouchListener and VideoTouchListener, and reports gestures back to this adapter.
     */
    GestureDetector gestureDetector;
    private final Event event;
    private LayoutInflater inflater;
    /**
     * Information page view, created once and reused each time that page is instantiated again.
     */
    private View infoView;

    public PhotoPagerAdapter(Context context1, Event event1) {
        context = context1;
        event = event1;
        inflater = (LayoutInflater)context1.getSystemService("layout_inflater");
        lastTapTime = (new Date()).getTime();
        gestureDetector = new GestureDetector(context1, this);
    }

    // The last page shows the event's name, date and location
    private Object createInfoPage(View view) {
        // A cached info view is detached and added again, so the pager can show it without
        // rebuilding its caption, date and map.
        if (infoView != null) {
            ((ViewPager)view).removeView(infoView);
            ((ViewPager)view).addView(infoView, 0);
            return infoView;
        } else {
            infoView = inflater.inflate(0x7f030046, null);
            captionEdit = (EditText)infoView.findViewById(0x7f0a00d2);
            TextView textview = (TextView)infoView.findViewById(0x7f0a00d3);
            WebView webview = (WebView)infoView.findViewById(0x7f0a0004);
            ImageView imageview = (ImageView)infoView.findViewById(0x7f0a00d4);
            captionEdit.setText(event.getName());
            CharSequence dateTakenStr = DateFormat.format("yyyy/MM/dd MMM kk:mm", event.getDateTaken());
            textview.setText(dateTakenStr);
            // The map loads only when updateFromPhotos returns true. Otherwise the image view is
            // shown in its place.
            if (event.updateFromPhotos()) {
                double latitude = event.getLatitude();
                double longitude = event.getLongitude();
                MapViewActivity.loadMap(context, -1, webview, latitude, longitude);
                imageview.setVisibility(View.GONE);
                webview.setVisibility(View.VISIBLE);
            } else {
                imageview.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
            }
            ((ViewPager)view).addView(infoView, 0);
            return infoView;
        }
    }

    private Object createPhotoPage(View view, final int position) {
        // Each call inflates a fresh page, and the position also becomes the page view's id.
        final View contentView = inflater.inflate(0x7f030022, null);
        ImageViewTouch imageviewtouch = (ImageViewTouch)contentView.findViewById(0x7f0a0076);
        VideoView videoview = (VideoView)contentView.findViewById(0x7f0a0085);
        ImageView imageview = (ImageView)contentView.findViewById(0x7f0a0077);
        View view1 = contentView.findViewById(0x7f0a0084);
        videoview.setOnCompletionListener(this);
        imageviewtouch.setOnTouchListener(new ImageTouchListener(this));
        videoview.setOnTouchListener(new VideoTouchListener(this));
        Photo photo = (Photo)event.getPhotos().get(position);
        PageHolder photoholder = new PageHolder(this);
        photoholder.videoView = videoview;
        photoholder.playIcon = imageview;
        photoholder.imageView = imageviewtouch;
        photoholder.position = position;
        photoholder.photo = photo;
        // Videos hide the zoom view, show the video container and use a mini-kind frame as the
        // background. A video page is never marked as failed.
        if (photo.isVideo()) {
            imageviewtouch.setVisibility(View.GONE);
            view1.setVisibility(View.VISIBLE);
            videoview.setVideoURI(Uri.parse(photo.getDataPath()));
            int kind = android.provider.MediaStore.Video.Thumbnails.MINI_KIND;
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(photo.getDataPath(), kind);
            videoview.setBackgroundDrawable(new BitmapDrawable(context.getResources(), thumb));
            photoholder.loadFailed = Boolean.valueOf(false);
        } else {
            imageviewtouch.setVisibility(View.VISIBLE);
            view1.setVisibility(View.GONE);
            Uri imageUri = Uri.parse(photo.getDataPath());
            // The image is decoded during instantiation with 1280 by 1280 bounds. A null result
            // shows the error view and marks the page as failed, which isLoadFailed then reports.
            Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(context, imageUri, 1280, 1280);
            if (bitmap != null) {
                imageviewtouch.a(bitmap, true, null);
                photoholder.loadFailed = Boolean.valueOf(false);
            } else {
                View errorView = contentView.findViewById(0x7f0a0083);
                errorView.setVisibility(View.VISIBLE);
                photoholder.loadFailed = Boolean.valueOf(true);
            }
        }
        contentView.setTag(photoholder);
        contentView.setId(position);
        ((ViewPager)view).addView(contentView, 0);
        // Registered by position so the video and load-status methods can find it until
        // destroyItem removes it.
        pageViews.put(Integer.valueOf(position), contentView);
        return contentView;
    }

    /**
     * Returns the holder only for an instantiated video page, and null otherwise. showControls and
     * resetVideoThumbnail depend on that null check.
     */
    private PageHolder findVideoHolder(int position) {
        View pageView = (View)pageViews.get(Integer.valueOf(position));
        PageHolder holder = null;
        if (pageView != null && pageView.getTag() instanceof PageHolder) {
            holder = (PageHolder)pageView.getTag();
            if (!holder.photo.isVideo())
                holder = null;
        }
        return holder;
    }

    @Override
    public int getCount() {
        // One page per photo plus the information page. An event with no photos still has the
        // information page at position 0.
        return event.getPhotos().size() + 1;
    }

    @Override
    public Object instantiateItem(View view, int i) {
        // A position equal to the photo count is the information page. Every lower position is a
        // photo.
        if (i == event.getPhotos().size()) {
            return createInfoPage(view);
        } else {
            return createPhotoPage(view, i);
        }
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classloader) {
    }

    @Override
    public void startUpdate(View view) {
    }

    @Override
    public void destroyItem(View view, int i, Object obj) {
        ((ViewPager)view).removeView((View)obj);
        // Removing a key that is not there, as for the information page, leaves the map unchanged.
        pageViews.remove(Integer.valueOf(i));
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself, so an identity comparison matches each
        // page.
        return view == obj;
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, and restoreState ignores what it receives, so pages are always
        // rebuilt from the event.
        return null;
    }

    @Override
    public void finishUpdate(View view) {
        // Runs after each batch of page changes. The hosting activity refreshes its tracker first,
        // then any caption edit is saved.
        if (context instanceof ImagePagerActivity) {
            ((ImagePagerActivity)context).refreshTracker();
        }
        saveCaption();
    }

    // Returns -1 when the page is not a video, 1 when paused and 2 when playing
    public int getVideoState(int i) {
        int j;
        PageHolder photoholder;
        // Pages missing from pageViews, including the information page, report -1.
        View view = (View)pageViews.get(Integer.valueOf(i));
        if ((view != null) && (view.getTag() instanceof PageHolder)){
            photoholder = (PageHolder)view.getTag();
            if (!photoholder.photo.isVideo()) {
                j = -1;
                return j;
            }
            Log.d("video", (new StringBuilder(String.valueOf(photoholder.videoView.getDuration()))).toString());
            if (photoholder.videoView.isPlaying()) {
                j = 2;
            } else {
                j = 1;
            }
        } else {
            j = -1;
        }
        return j;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        // Completion only asks the hosting activity to refresh. The page itself is not reset here.
        if (context instanceof ImagePagerActivity) {
            ((ImagePagerActivity)context).refreshCurrent();
        }
    }

    @Override
    public boolean onDown(MotionEvent motionevent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionevent) {
    }

    @Override
    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionevent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionevent) {
        long l = (new Date()).getTime();
        // A tap within 200 ms of the last accepted tap is ignored and does not move lastTapTime.
        // For example, with taps at 1000, 1150 and 1250 ms, the first and third are accepted.
        if (l - lastTapTime > 200L) {
            lastTapTime = l;
            // Outside ImagePagerActivity, the tap still updates lastTapTime but is reported as
            // unhandled.
            if (context instanceof ImagePagerActivity) {
                ((ImagePagerActivity)context).toggleChrome();
                return true;
            }
        }
        return false;
    }

    public void pauseAllVideos() {
        // Scans every position up to getCount, but only instantiated video pages are paused and
        // get their play icon back.
        for (int i = 0; i < getCount(); i++) {
            View pageView = (View)pageViews.get(Integer.valueOf(i));
            if (pageView != null && pageView.getTag() instanceof PageHolder) {
                PageHolder holder = (PageHolder)pageView.getTag();
                if (holder.photo.isVideo()) {
                    holder.videoView.pause();
                    holder.playIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void saveCaption() {
        // Writes only when the edited text differs from the event's name. It updates the in-memory
        // event and the name column of the row at EventColumns.CONTENT_URI with the event id
        // appended.
        if (captionEdit != null && !captionEdit.getText().toString().equals(event.getName())) {
            event.setName(captionEdit.getText().toString());
            ContentValues values = new ContentValues();
            values.put("name", event.getName());
            ContentResolver cr = context.getContentResolver();
            Uri uri = ContentUris.withAppendedId(EventColumns.CONTENT_URI, event.getEventId());
            cr.update(uri, values, null, null);
        }
    }

    public void showControls(int i) {
        PageHolder pageholder = findVideoHolder(i);
        if (pageholder != null) {
            pageholder.playIcon.setVisibility(View.VISIBLE);
        }
    }

    public Boolean isLoadFailed(int i) {
        Object obj;
        View pageView = (View)pageViews.get(Integer.valueOf(i));

        // Pages that are not instantiated, and the information page, count as failed.
        if (pageView == null || !(pageView.getTag() instanceof PageHolder)) {
            obj = Boolean.valueOf(true);
        } else {
            PageHolder pageholder = (PageHolder)pageView.getTag();
            obj = pageholder.loadFailed;
        }

        return ((Boolean) (obj));
    }

    // Returns -1 when the page is not a video, 1 when paused and 2 when started
    public int toggleVideo(int i) {
        View pageView = (View)pageViews.get(Integer.valueOf(i));
        if (pageView != null && pageView.getTag() instanceof PageHolder) {
            PageHolder holder = (PageHolder)pageView.getTag();
            if (!holder.photo.isVideo()) {
                return -1;
            }
            Log.d("video", (new StringBuilder(String.valueOf(holder.videoView.getDuration()))).toString());
            // The play icon follows the state: it becomes visible after pausing and invisible
            // after starting.
            if (holder.videoView.isPlaying()) {
                holder.videoView.pause();
                holder.playIcon.setVisibility(View.VISIBLE);
                return 1;
            } else {
                holder.videoView.start();
                holder.playIcon.setVisibility(View.INVISIBLE);
                return 2;
            }
        } else {
            return -1;
        }
    }

    /**
     * Rebuilds the video's frame thumbnail as the background, pauses playback and shows the play
     * icon. Pages that are not videos, or not instantiated, are skipped through findVideoHolder.
     */
    public void resetVideoThumbnail(int i) {
        PageHolder pageholder = findVideoHolder(i);
        if (pageholder != null) {
            int kind = android.provider.MediaStore.Video.Thumbnails.MINI_KIND;
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(pageholder.photo.getDataPath(), kind);
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), thumb);
            pageholder.videoView.setBackgroundDrawable(drawable);
            pageholder.videoView.pause();
            pageholder.playIcon.setVisibility(View.VISIBLE);
        }
    }
}
