/*
 * Edits one photo event passed in the "event" extra: its name and which photos belong to it.
 * onCreate takes a snapshot of the starting photo ids, fills the header and the horizontal strip,
 * and lists all filtered photos newest first. The gallery adapter reports selection changes
 * through onSelectionChanged, which refreshes the counts and scrolls the strip. Done runs
 * saveEvent, which compares the current photos with the snapshot, writes membership and name
 * through the content resolver, and starts the background task only when membership changed.
 */
package com.landatia.photovoice;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landatia.photovoice.adapter.EventPhotoCursorAdapter;
import com.landatia.photovoice.callback.GalleryCallback;
import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.EventColumns;
import com.landatia.photovoice.models.EventMemberTable;
import com.landatia.photovoice.models.Photo;
import com.landatia.photovoice.views.HorizontalListView;

import java.util.ArrayList;

public class EventEditActivity extends BaseVoiceActivity implements
		View.OnClickListener, GalleryCallback {
	private Event event;
	private EventPhotosAdapter selectionAdapter;
	private TextView countView;
	HorizontalListView photoList;

	// keeps track of original photo ids
	private ArrayList<Long> originalPhotoIds;
	private EditText nameInput;

	private TextView photoCountView;

	private void initViews() {
		TextView dateLayout = (TextView) findViewById(R.id.date_layout);
		countView = (TextView) findViewById(R.id.photo_count);
		TextView monthView = (TextView) findViewById(R.id.month_text);
		TextView dayView = (TextView) findViewById(R.id.day_text);
		nameInput = (EditText) findViewById(R.id.event_name);

		nameInput.setVisibility(View.VISIBLE);
		findViewById(R.id.time_layout).setVisibility(View.GONE);
		photoList = (HorizontalListView) findViewById(R.id.photo_layout);
		findViewById(R.id.time_separator).setVisibility(View.INVISIBLE);

		monthView.setText(DateFormat.format("MMM", event.getDateTaken()));
		dayView.setText(DateFormat.format("dd", event.getDateTaken()));
		dateLayout.setText(DateFormat.format("E kk:mm", event.getDateTaken()));

		selectionAdapter = new EventPhotosAdapter(this, event.getEventId(),
				event.getPhotos());

		final String eventName = event.getName();
		// With no name, the field is left empty and italic so the hint shows. The hint is the
		// location name when updateFromPhotos returns true and gives one, and the generic hint
		// otherwise.
		if (TextUtils.isEmpty(eventName)) {
			nameInput.setText("");
			nameInput.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
			if (event.updateFromPhotos() && !TextUtils.isEmpty(event.getLocationName())) {
				nameInput.setHint(event.getLocationName());
			} else {
				nameInput.setHint(R.string.event_name_hint);
			}
		} else {
			nameInput.setTypeface(Typeface.MONOSPACE, Typeface.NORMAL);
			nameInput.setText(eventName);
		}

		int count = selectionAdapter.getPhotoCount();
		countView.setText(String.valueOf(count));

		photoList.setAdapter(selectionAdapter);
	}

	private void saveEvent() {
		// An event with no photos is never saved, and the user stays on the screen.
		if (event.getPhotos().size() == 0) {
			Toast.makeText(this, R.string.event_empty, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// insert photo->event links for new added ones
		// remove photo->event links for unselected ones
		ArrayList<Long> addedIds = new ArrayList<Long>();
		ArrayList<Long> removedIds = new ArrayList<Long>();

		// Membership is compared by image id. For example, original ids 1, 2, 3 and current ids 2,
		// 3, 4 give added [4] and removed [1].
		for (Photo photo : (ArrayList<Photo>) event.getPhotos()) {
			if (!originalPhotoIds.contains(photo.getImageId())) {
				addedIds.add(photo.getImageId());
			}
		}

		for (Long photoId : originalPhotoIds) {
			if (!event.containsPhoto(photoId)) {
				removedIds.add(photoId);
			}
		}

		// Added photos get this event's id written onto their existing member rows, and the rows
		// of removed photos are deleted. Both where clauses are built by joining the ids into an
		// IN list.
		ContentValues values = new ContentValues();
		values.put("event_id", event.getEventId());
		String where = "image_id IN ( "
				+ TextUtils.join(", ", addedIds) + " )";
		getContentResolver().update(EventMemberTable.CONTENT_URI, values, where,
				null);

		where = "image_id IN ( "
				+ TextUtils.join(",", removedIds) + " )";
		getContentResolver().delete(EventMemberTable.CONTENT_URI, where, null);

		String eventName = nameInput.getText().toString();
		values.clear();
		// The typed name, which may be empty, is saved along with auto_merge set to false.
		values.put("name", eventName);
		values.put("auto_merge", false);
		getContentResolver().update(
				ContentUris.withAppendedId(EventColumns.CONTENT_URI, event.getEventId()),
				values, null, null);

		// A rename alone does not start the background task.
		if (addedIds.size() > 0 || removedIds.size() > 0) {
			PhotoUtils.startBackgroundTask(this);
		}

		finish();
	}

	int scrollPage;

	public void refreshSelection(int update) {
		// An update of -1 only shows the empty-event toast and leaves the counts and the strip
		// unchanged.
		if (update == -1) {
			Toast.makeText(this, R.string.event_empty, Toast.LENGTH_SHORT)
					.show();
		} else {
			selectionAdapter.refreshSections();
			int count = selectionAdapter.getPhotoCount();
			countView.setText(String.valueOf(count));
			photoCountView.setText(String.format(
					getString(R.string.event_and_photo_count), count));

			// Integer division maps the update value to a page: 0 gives 1, 3 gives 3 and 4 gives
			// 3. scrollPage is stored before the runnable is posted, and the runnable runs on the
			// UI thread after this refresh returns.
			scrollPage = (update + 1) / 2 + 1;
			photoList.post(new EventEditLayoutRunnable(this));
		}
	}

	@Override
	public void onSelectionChanged(int update) {
		refreshSelection(update);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
			break;
		}
		case R.id.done: {
			saveEvent();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		com.umeng.a.a.c(this);

		setContentView(R.layout.activity_edit);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		// All setup depends on the extras. photoCountView is assigned after initViews and before
		// the gallery adapter gets its callback, so refreshSelection can use it.
		if (extras != null) {
			event = (Event) extras.get("event");

			originalPhotoIds = new ArrayList<Long>();
			for (Photo photo : (ArrayList<Photo>) event.getPhotos()) {
				originalPhotoIds.add(photo.getImageId());
			}

			initViews();

			photoCountView = (TextView) findViewById(R.id.total_photo_count);
			photoCountView.setText(String.format(
					getString(R.string.event_and_photo_count),
					event.getPhotos().size()));

			ListView galleryList = (ListView) findViewById(R.id.gallery);
			// The gallery lists every photo that matches Event.getPhotoFilter, newest first, and
			// starts at the row that findRowForEvent picks for this event.
			Cursor cur = getContentResolver().query(EventColumns.CONTENT_URI,
					null, Event.getPhotoFilter(), null,
					"date_added DESC");
			EventPhotoCursorAdapter cursorAdapter = new EventPhotoCursorAdapter(
					this, cur, event);
			cursorAdapter.setCallback(this);
			galleryList.setAdapter(cursorAdapter);
			galleryList.setSelection(cursorAdapter.findRowForEvent(event.getEventId()));
		}
	}
}
