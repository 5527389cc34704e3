/*
 * Shows the event list from the events content URI in a pull-to-refresh list, and swaps in an
 * empty-text view when the query returns no rows. Taps lead to the account or login screen, or
 * open a sort spinner. A content observer drives reloads: it is registered in onCreate, fired by
 * hand on each resume and removed in onDestroy, while requestRefresh posts to a separate handler.
 * Weibo sign-in sets loading, and onActivityResult forwards each result to the SSO handler and
 * opens a progress dialog that dismissProgress later closes. A wx_transaction extra puts the
 * screen in a picking mode, where the add button is hidden and the done button finishes the
 * activity.
 */
package com.landatia.photovoice;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.b.a;
import com.weibo.sdk.android.e;
import com.landatia.photovoice.image.AvatarSource;
import com.landatia.photovoice.image.ImageResizer;
import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.image.ShareUtils;
import com.landatia.photovoice.image.WeiboAuthListener;
import com.landatia.photovoice.image.WeiboHelper;
import com.landatia.photovoice.models.EventColumns;
import com.landatia.photovoice.views.MemoriSpinner;
import com.landatia.photovoice.views.PullToRefreshListView;

public class GalleryActivity extends BaseVoiceActivity implements View.OnClickListener, a {
	PullToRefreshListView refreshListView;
	EventListAdapter photoAdapter;
	private ImageResizer imageLoader2;
	private ImageView addButton;
	private ImageView spinnerButton;
	boolean exitPending;
	private MemoriSpinner spinner;
	private DropDownAdapter spinnerAdapter;
	private GalleryWeiboBindHandler handler;
	private com.weibo.sdk.android.b.a ssoHandler;
	private boolean loading;
    GalleryHandler observerHelper;
	// created with the instance, before onCreate assigns observerHelper
	private ContentObserver contentObserver = new GalleryContentObserver(this, observerHelper);
	private String transaction;
	private ProgressDialog progressDialog;

	public String getTransaction() {
		return transaction;
	}

	@Override
	public void a(int error) {
		if (error != 1) {
			Toast.makeText(this, R.string.umeng_common_no_network, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Requeries all events and gives the new cursor to the adapter, then picks the list or the
	 * empty text by row count. Unlike onCreate, which only hides the list on zero rows, this sets
	 * both views each time, so a list that fills up again becomes visible.
	 */
	public void refreshCursor() {
		photoAdapter.changeCursor(EventListAdapter.queryAll(this));
		if (photoAdapter.getCount() == 0) {
			refreshListView.setVisibility(View.GONE);
			findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
		} else {
			refreshListView.setVisibility(View.VISIBLE);
			findViewById(R.id.empty_text).setVisibility(View.GONE);
		}
	}

	public void startWeiboAuth() {
		// Marks the sign-in as in progress so that the next result reaching onActivityResult opens
		// the progress dialog. The SSO handler is kept in a field because every later activity
		// result is forwarded to it.
		loading = true;
		e weiboClient = WeiboHelper.getWeiboClient();

		this.ssoHandler = new com.weibo.sdk.android.b.a(this, weiboClient);
		ssoHandler.a(new WeiboAuthListener(this, 2));
	}

	 void showWebDialog(String url) {
		 AlertDialog.Builder alert = new AlertDialog.Builder(this);
		 alert.setTitle("");
		 WebView wv = new WebView(this);
		 wv.loadUrl(url);
		 wv.setWebViewClient(new GalleryWebViewClient(this));
		 alert.setView(wv);
		 alert.setNegativeButton("Close", new GalleryDialogListener(this));
		 alert.show();
	 }

	private void registerObserver() {
		// With notifyForDescendants false, only changes reported for the events URI itself reach
		// the observer, not changes on URIs beneath it; onDestroy unregisters this same observer.
		getContentResolver().registerContentObserver(EventColumns.CONTENT_URI, false, contentObserver);
	}

	private void openAccountOrLogin() {
		Intent intent;
		// Opens the account screen when a share session exists and the login screen otherwise,
		// both for result with request code 102; the add button and the menu key both lead here.
		if (ShareUtils.hasSession(this)) {
			intent = new Intent(this, AccountActivity.class);
		} else {
			intent = new Intent(this, LoginActivity.class);
		}
		startActivityForResult(intent, 102);
	}

	public void requestRefresh() {
		// Posts message 0 to the handler built in onCreate, so this must not be called before
		// onCreate has run.
		handler.sendEmptyMessage(0);
	}

	public void dismissProgress() {
		// The sign-in has ended, whether or not a dialog was shown.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		loading = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An EVENT_EMPTIED extra, which ImagePagerActivity returns after deleting an event's last
		// photo, reloads the list; an exit flag in the extras closes this activity too.
		if (resultCode == RESULT_OK && requestCode == 104) {
			if (data.getBooleanExtra("photovoice.EVENT_EMPTIED", false)) {
				photoAdapter.changeCursor(EventListAdapter.queryAll(this));
			}
			final Bundle extras = data.getExtras();
			if (extras != null) {
				final boolean logOut = extras.getBoolean("exit");
				if (logOut) {
					finish();
				}
			}
		}
		// Request 107 results close this activity when their extras carry exit set to true.
		if (resultCode == RESULT_OK && requestCode == 107) {
			final Bundle extras = data.getExtras();
			if (extras != null) {
				final boolean exit = extras.getBoolean("exit");
				if (exit) {
					finish();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Once a sign-in has started, every result is forwarded to the SSO handler whatever its
		// request code, and the dialog opens only for RESULT_OK while loading is set.
		if (ssoHandler != null) {
			ssoHandler.a(requestCode, resultCode, data);
			if (resultCode == RESULT_OK && loading) {
				progressDialog = PhotoUtils.showProgressDialog(this);
			}
			// Only the sign-in's own result, the first after it started, shows the dialog.
			loading = false;
		}
	}

	@Override
	public void onBackPressed() {
		// Back needs two presses: the first only sets exitPending and shows a toast, and a second
		// press while the flag is still set leaves. GalleryResetRunnable is posted to run 2000 ms
		// after the first press.
		if (exitPending) {
			super.onBackPressed();
		} else {
			exitPending = true;
			Toast.makeText(this, R.string.exit_pending, Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new GalleryResetRunnable(this), 2000);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_button: {
			openAccountOrLogin();
			break;
		}
		case R.id.done_button: {
			finish();
			break;
		}
		case R.id.sort_button: {
			// Before the spinner opens, its entries are enabled up to the adapter's selected
			// period, and the adapter is invalidated so the drop-down is redrawn with the new
			// states.
			spinnerAdapter.setEnabledUpTo(photoAdapter.getSelectedPeriod());
			spinnerAdapter.notifyDataSetInvalidated();
			spinner.performClick();
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 0. umeng statistics
        com.umeng.a.a.c(this);
        com.umeng.b.b.a((Context) this);
        com.umeng.b.b.a((a) this);
		
		// 1. setup view
		this.setContentView(R.layout.activity_gallery);

		// 2. set up pull to refresh view.
		refreshListView = (PullToRefreshListView)findViewById(R.id.list);
		refreshListView.setOnRefreshListener(new GalleryImportListener(this));
		photoAdapter = new EventListAdapter(this, EventListAdapter.queryAll(this));
		// Only the empty case is set here; refreshCursor handles later changes in both directions.
		if (photoAdapter.getCount() == 0) {
			refreshListView.setVisibility(View.GONE);
			findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
		}
		refreshListView.setAdapter(photoAdapter);

		// 3. set up onclick listeners
		addButton = (ImageView) findViewById(R.id.add_button);
		addButton.setOnClickListener(this);
		spinnerButton = (ImageView)findViewById(R.id.sort_button);
		spinnerButton.setOnClickListener(this);
		
		// 4. set up spinner.
		spinner = (MemoriSpinner)findViewById(R.id.spinner);
		
		spinnerAdapter = DropDownAdapter.create(this, R.array.sort_options, android.R.layout.simple_spinner_item);
		spinnerAdapter.setEnabledUpTo(photoAdapter.getSelectedPeriod());
		spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
		spinnerAdapter.setEnabledResource(R.layout.spinner_item);
		spinnerAdapter.setDisabledResource(R.layout.spinner_item_disabled);
		
		spinner.setAdapter(spinnerAdapter);
		spinner.setOnItemSelectedEvenIfUnchangedListener(new GallerySortListener(this));
		
		// 5. sets up avatar and image loader.
		imageLoader2 = new ImageResizer(this, 50);
		imageLoader2.setLoadingImage(R.drawable.ic_default_avatar);
		imageLoader2.setImageCache(new AvatarSource(this, "profiles"));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
		// 6. sets up handlers and content observers.
		handler = new GalleryWeiboBindHandler(this);
		observerHelper = new GalleryHandler(this);
		registerObserver();
		Bundle b = getIntent().getExtras();
		// The follow dialog appears only when the intent asks for it and the account does not
		// already follow.
		if (b != null && b.getBoolean("ask_following") && !WeiboHelper.isFollowed())
			WeiboHelper.showFollowDialog(this);
		
		if (b != null && b.containsKey("url")) {
			final String weiboId = b.getString("url");
			// A url extra is given to GalleryNameRunnable after a 200 ms delay; onNewIntent does
			// the same for later intents, using GalleryShowRunnable and a 50 ms delay.
			new Handler().postDelayed(new GalleryNameRunnable(this, weiboId), 200);
		}
		
		if (b != null && b.containsKey("wx_transaction")) {
			transaction = b.getString("wx_transaction");
		}
		// In picking mode only the done button is wired to onClick; otherwise it is hidden and
		// never gets a listener.
		if (transaction != null) {
			addButton.setVisibility(View.INVISIBLE);
			findViewById(R.id.done_button).setOnClickListener(this);
		} else {
			findViewById(R.id.done_button).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(contentObserver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key opens the account or login screen but still passes the event to super,
			// so the default handling runs as well.
			openAccountOrLogin();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle b = intent.getExtras();
		if (b != null && b.containsKey("url")) {
			final String weiboId = b.getString("url");
			new Handler().postDelayed(new GalleryShowRunnable(this, weiboId), 50);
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
		com.umeng.a.a.b(this);
		// Calls the observer's callback directly with selfChange true, so the same path as a real
		// content change runs on every resume, even if no change was reported while the activity
		// was paused.
		contentObserver.onChange(true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.remove("url");
		super.onSaveInstanceState(outState);
	}
}
