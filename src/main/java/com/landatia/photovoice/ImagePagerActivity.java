/*
 * Pages through the photos and videos of one event passed in the intent, and treats any position
 * at or past the photo count as a page with no photo. onPageSelected keeps the counter, the shared
 * photoView overlay, the thumbnail list and the buttons in step with the page. It starts the
 * playback controller for photos and pauses every video on each change. Sharing goes through a
 * pop-up menu, through Weibo with a sign-in that sets sharing and a progress dialog, or through
 * Weixin when a wx_transaction extra is present, which also hides delete. deletePhoto flags rows
 * deleted, rebuilds the pager, and once the event is empty reports EVENT_EMPTIED to the caller and
 * finishes.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weibo.sdk.android.b.a;
import com.weibo.sdk.android.e;
import com.landatia.photovoice.adapter.PhotoPagerAdapter;
import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.image.ShareUtils;
import com.landatia.photovoice.image.WeiboAuthListener;
import com.landatia.photovoice.image.WeiboHelper;
import com.landatia.photovoice.image.WeixinHelper;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.EventColumns;
import com.landatia.photovoice.models.Photo;
import com.landatia.photovoice.models.PhotoTable;
import com.landatia.photovoice.views.ImageViewTouchViewPager;

public class ImagePagerActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	Event event;
	PhotoPagerAdapter pagerAdapter;
	private TextView counterText;
	private View bottomBar;
	private View infoBar;
	private boolean chromeShown;
	private ImageView deleteButton;
	private View navButton;
	ImageViewTouchViewPager pager;
	private int currentPosition;
	private ImageView infoButton;
	private Handler handler;
	private PlaybackController statsTracker;
	private ListView thumbnailList;
	private a weiboAuth;
	private ProgressDialog progressDialog;
	private boolean sharing;
	 String transaction;
	 ImageView photoView;

	private void shareCurrent(int index) {
		// An index of -1 stands for the page past the photos. Videos get a toast, and everything
		// else, including -1, goes to Weixin with the event, the index and the transaction.
		if (index != -1 && ((Photo) event.getPhotos().get(index)).isVideo()) {
			Toast.makeText(this, R.string.cannot_share_videos, Toast.LENGTH_SHORT).show();
		} else {
			WeixinHelper.shareToWeixin(this, event, index, false, transaction);
		}
	}

	private void showMenu(int currentItem) {
		// Same video check as shareCurrent, but a shareable item opens the menu overlay instead.
		if (currentItem != -1 && ((Photo) event.getPhotos().get(currentItem)).isVideo()) {
			Toast.makeText(this, R.string.cannot_share_videos, Toast.LENGTH_SHORT).show();
		} else {
			findViewById(R.id.menu).setVisibility(View.VISIBLE);
		}
	}

	final void sharePhoto(int currentItem) {
		// Logged-in users go straight to the Weibo share screen with the event and position;
		// others get a dialog whose OK button goes to ActionConfirmListener.
		if (ShareUtils.isLoggedIn(this)) {
			final Intent intent = new Intent(this, ShareByWeiboActivity.class);
			intent.putExtra("photovoice.GROUP", event);
			intent.putExtra("photovoice.IMAGE_POSITION", currentItem);
			this.startActivity(intent);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.share_selected_images);
			builder.setMessage(R.string.login_to_share_images);
			builder.setPositiveButton(android.R.string.ok, new ActionConfirmListener(this));
			builder.setNegativeButton(android.R.string.cancel, new EmptyClickListener(this));
			builder.create().show();

		}
	}

	private void setupMenu() {
		View v = findViewById(R.id.menu);
		v.setVisibility(View.GONE);
		// One ImageMenuListener serves all five share entries. The overlay starts hidden, and
		// onResume and the back key hide it again.
		ImageMenuListener listener = new ImageMenuListener(this);
		v.findViewById(R.id.close_button).setOnClickListener(new HideViewListener(this, v));
		v.findViewById(R.id.menu_share).setOnClickListener(listener);
		v.findViewById(R.id.menu_sms).setOnClickListener(listener);
		v.findViewById(R.id.menu_email).setOnClickListener(listener);
		v.findViewById(R.id.menu_weixin_friend).setOnClickListener(listener);
		v.findViewById(R.id.menu_weixin_timeline).setOnClickListener(listener);
	}

	/**
	 * chromeShown == true makes both bars visible, and false hides them.
	 */
	private void updateChrome() {
		if (chromeShown) {
			bottomBar.setVisibility(View.VISIBLE);
			infoBar.setVisibility(View.VISIBLE);
		} else {
			bottomBar.setVisibility(View.GONE);
			infoBar.setVisibility(View.GONE);
		}
	}

	private void confirmDelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// currentPosition must index a photo here. Whether it is a video picks the dialog wording,
		// and one DeleteConfirmListener takes both buttons.
		final boolean isVideo = ((Photo) event.getPhotos().get(currentPosition)).isVideo();
		if (isVideo) {
			builder.setTitle(R.string.confirm_discarding_video_title);
			builder.setMessage(R.string.confirm_discarding_video_message);
		} else {
			builder.setTitle(R.string.confirm_discarding_image_title);
			builder.setMessage(R.string.confirm_discarding_image_message);
		}
		DeleteConfirmListener listener = new DeleteConfirmListener(this);
		builder.setPositiveButton(android.R.string.ok, listener);
		builder.setNegativeButton(android.R.string.cancel, listener);
		builder.create().show();
	}

	public void refreshTracker() {
		statsTracker.stop();
	}

	@Override
	public void onPageSelected(int arg0) {
		// Stored first, since confirmDelete, refreshCurrent and onResume read currentPosition.
		currentPosition = arg0;
		
		if (arg0 < event.getPhotos().size()) {
			// The counter is 1-based: index 0 of 5 photos shows "1 / 5".
			counterText.setText(new StringBuffer().append(arg0+1).append(" / ").append(event.getPhotos().size()));
			Photo bztPhoto = (Photo) event.getPhotos().get(arg0);

			// For a video, the shared photoView becomes a play button tagged with the page index
			// and the thumbnail list is hidden. For a photo, the controller is started with the
			// photo's title and media id.
			if (bztPhoto.isVideo()) {
				photoView.setTag(arg0);
				photoView.setImageResource(R.drawable.play_button);
				photoView.setOnTouchListener(new FavoriteTouchListener(this));
				thumbnailList.setVisibility(View.GONE);
			} else {
				thumbnailList.setVisibility(View.VISIBLE);
				statsTracker.start(this,bottomBar, bztPhoto.getTitle(), thumbnailList, photoView, null, bztPhoto.getMediaId());
			}
			infoButton.setVisibility(View.VISIBLE);
			// Delete is shown only outside Weixin mode, where onCreate hides it.
			if (transaction == null) {
				deleteButton.setVisibility(View.VISIBLE);
			}
			photoView.setVisibility(View.VISIBLE);
			navButton.setVisibility(View.VISIBLE);
		} else {
			// A page with no photo forces the bars on and hides the photo controls. The share
			// button stays only while the event still has a visible photo.
			chromeShown = true;
			updateChrome();
			infoButton.setVisibility(View.INVISIBLE);
			if (transaction == null) {
				deleteButton.setVisibility(View.INVISIBLE);
			}
			photoView.setVisibility(View.INVISIBLE);
			thumbnailList.setVisibility(View.GONE);
			if (event.hasVisiblePhoto()) {
				navButton.setVisibility(View.VISIBLE);
			} else {
				navButton.setVisibility(View.INVISIBLE);
			}
		}
		// Runs in both branches, so a video left playing on the previous page is paused.
		pagerAdapter.pauseAllVideos();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	public void toggleChrome() {
		chromeShown = !chromeShown;
		updateChrome();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Only the flag changes here; the bars change when updateChrome next runs. Because idle
		// sets the flag to true, a toggleChrome after a swipe settles hides the bars.
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			chromeShown = true;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
		case ViewPager.SCROLL_STATE_SETTLING:
			chromeShown = false;
			break;
		}
	}

	public void startWeiboAuth() {
		// Marks a sign-in in progress, so the next RESULT_OK reaching onActivityResult opens the
		// progress dialog.
		sharing = true;
		e weiboClient = WeiboHelper.getWeiboClient();
		weiboAuth = new a(this, weiboClient);
		weiboAuth.a(new WeiboAuthListener(this, 4));
	}

	protected void deletePhoto(final int pos) {
		// The photo leaves the in-memory list before any storage change, and its voice file is
		// deleted straight away.
		Photo bztPhoto = (Photo) event.getPhotos().remove(pos);
		PhotoUtils.getVoiceFile(bztPhoto).delete();
		// hand the photo's story id to a background task
		Cursor c = getContentResolver().query(ContentUris.withAppendedId(PhotoTable.CONTENT_URI, bztPhoto.getMediaId()),
				new String[] {"tushuo_id"}, "_id = ?", new String[] {String.valueOf(bztPhoto.getMediaId())}, null);
		// A non-empty tushuo_id is handed to UrlRunnable on a new thread, so the main thread does
		// not wait for it.
		if (c.moveToFirst()) {
			String tushuoId = c.getString(0);
			if (!TextUtils.isEmpty(tushuoId)) {
				new Thread(new UrlRunnable(this, tushuoId)).start();
			}
		}
		c.close();
		// delete in database.
		ContentValues values = new ContentValues();
		// Rows are flagged deleted rather than removed; the event row is flagged the same way once
		// its last photo is gone.
		values.put("deleted", true);
		final int res = getContentResolver().update(ContentUris.withAppendedId(PhotoTable.CONTENT_URI, bztPhoto.getMediaId()), values, null, null);
		if (res >= 1) {
			if (event.getPhotos().isEmpty()) {
				values.clear();
				values.put("deleted", true);
				getContentResolver().update(ContentUris.withAppendedId(EventColumns.CONTENT_URI, event.getEventId()), values, null, null);
				Intent intent = new Intent();
				// GalleryActivity reads this extra for request 104 and reloads its list.
				intent.putExtra("photovoice.EVENT_EMPTIED", true);
				setResult(RESULT_OK, intent);
				this.finish();
			} else {
				// Setting the adapter again makes the pager rebuild its pages from the shortened
				// list.
				pager.setAdapter(pagerAdapter);
				// The same index now shows the next photo, unless the deleted photo was the last
				// one. With 3 photos, deleting index 2 leaves 2, and since 2 >= 2, index 1 is
				// selected.
				final int p = pos >= event.getPhotos().size() ? pos - 1 : pos;
				onPageSelected(p);
			}
			
		}
	}
	
	public void dismissProgress() {
		if(progressDialog!=null) {
			progressDialog.cancel();
		}
		sharing = false;
	}
	
	public void requestRefresh() {
		handler.sendEmptyMessage(0);
	}
	
	public void refreshCurrent() {
		// Puts the overlay back to the play icon and asks the adapter to reset the thumbnail of
		// the current video.
		photoView.setImageResource(R.drawable.play_button);
		pagerAdapter.resetVideoThumbnail(currentPosition);
	}
	
	@Override
	public void finish() {
		super.finish();
		// The caption is saved after super.finish().
		pagerAdapter.saveCaption();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 107) {
			final Bundle extras = data.getExtras();
			if (extras != null) {
				final boolean exit = extras.getBoolean("exit");
				if (exit) {
					// With exit set, the data is passed on as this activity's own result, so the
					// caller sees the same exit flag.
					this.setResult(RESULT_OK, data);
					finish();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the Weibo handler once one exists, whatever its request
		// code. The dialog opens only for RESULT_OK while sharing is set.
		if (weiboAuth != null) {
			weiboAuth.a(requestCode, resultCode, data);
			if (resultCode == RESULT_OK && sharing) {
				progressDialog = PhotoUtils.showProgressDialog(this);
			}
			sharing = false;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the share menu if it is open; the next back leaves the activity.
		if (this.findViewById(R.id.menu).getVisibility() == View.VISIBLE) {
			this.findViewById(R.id.menu).setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Positions at or past the photo count map to -1, which the share and info paths check.
		final int currentItem = pager.getCurrentItem() < event.getPhotos().size() ? pager.getCurrentItem() : -1;
		switch (v.getId()) {
		case R.id.back_button: {
			finish();
			break;
		}
		case R.id.share_button: {
			// The share menu is withheld while the adapter reports that the current page failed to
			// load.
			if (!pagerAdapter.isLoadFailed(currentPosition)) {
				showMenu(currentItem);
			}
			break;
		}
		case R.id.share_wx_button: {
			shareCurrent(currentItem);
			break;
		}
		case R.id.photo_info_button:
			if (currentItem != -1) {
				PhotoUtils.openImageInfo(this, (Photo) event.getPhotos().get(currentItem));
			} else {
				Toast.makeText(this, R.string.no_image_to_save, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.delete_button: {
			confirmDelete();
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 0. umeng analysis
        com.umeng.a.a.c(this);
		
		// 1. setup view.
		this.setContentView(R.layout.activity_photo_gallery);
		// Start with the bars visible.
		chromeShown = true;
		Bundle b = getIntent().getExtras();
		event = (Event) b.getParcelable("photovoice.GROUP");
		transaction = b.getString("wx_transaction");
		int pos = b.getInt("photovoice.IMAGE_POSITION", 0);
		pager = (ImageViewTouchViewPager)findViewById(R.id.pager);
		pagerAdapter = new PhotoPagerAdapter(this, event);
		pager.setAdapter(pagerAdapter);
		// setCurrentItem runs before the listener is set, so the pager does not report this first
		// page; the explicit onPageSelected call below covers it.
		pager.setCurrentItem(pos);
		pager.setPageMargin(100);
		pager.setOnPageChangeListener(this);

		infoBar = findViewById(R.id.info_bar);
		counterText = (TextView)infoBar.findViewById(R.id.counter_text);
		bottomBar = findViewById(R.id.bottom_bar);
		
		thumbnailList = (ListView)findViewById(R.id.thumbnail_list);
		photoView = (ImageView)findViewById(R.id.image);

		// 2. setup buttons
		navButton = findViewById(R.id.share_button);
		findViewById(R.id.extra_button).setVisibility(View.INVISIBLE);
		findViewById(R.id.back_button).setOnClickListener(this);
		navButton.setOnClickListener(this);
		setupMenu();
		infoButton = (ImageView)findViewById(R.id.photo_info_button);
		infoButton.setOnClickListener(this);
		deleteButton = (ImageView)findViewById(R.id.delete_button);
		deleteButton.setOnClickListener(this);
		statsTracker = new PlaybackController();
		// Must run after the views and statsTracker are assigned, since onPageSelected uses them.
		// The position is clamped to the last photo, for example 3 photos with pos 7 give 2.
		onPageSelected(Math.min(event.getPhotos().size() - 1, pos));
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		handler = new AvatarUpdateHandler(this);

		// Weixin mode hides Weibo sharing and delete, and wires the Weixin share button; otherwise
		// the Weixin button is hidden.
		if (transaction != null) {
			findViewById(R.id.share_button).setVisibility(View.INVISIBLE);
			deleteButton.setVisibility(View.INVISIBLE);
			findViewById(R.id.share_wx_button).setOnClickListener(this);
		} else {
			findViewById(R.id.share_wx_button).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		findViewById(R.id.menu).setVisibility(View.GONE);
		com.umeng.a.a.b(this);

		// In landscape the bars are hidden on every resume.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			chromeShown = false;
			updateChrome();
		}
		
		pagerAdapter.showControls(currentPosition);
		// Restores the overlay icon from the adapter's video state: 1 gives the play icon, 2 the
		// pause icon, and any other value leaves the icon as it was.
		switch(pagerAdapter.getVideoState(currentPosition)) {
		case 1:
			photoView.setImageResource(R.drawable.play_button);
			break;
		case 2:
			photoView.setImageResource(R.drawable.pause_button);
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The player is set up in onStart and released in onStop, so it exists only while the
		// activity is visible.
		statsTracker.initPlayer();
	}

	@Override
	protected void onStop() {
		super.onStop();
		statsTracker.release();
	}
}
