/*
 * Lists events from the content provider, newest first by date_added, and shows each as a row with
 * its date, title, photo count and a horizontal photo strip. newView builds each row view once,
 * with an EventListHolder as its tag and an edit-button listener. bindView then fills that row
 * from the current cursor row and builds an EventPhotosAdapter for the strip. queryByPeriod builds
 * the cursor for a chosen time span. computeBoundaries runs on construction and on every
 * changeCursor, recording where rows cross one-week to one-year age lines, and getSelectedPeriod
 * folds those positions into one period number.
 */
package com.landatia.photovoice;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatia.photovoice.image.DateUtils;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.EventColumns;
import com.landatia.photovoice.views.HorizontalListView;

import java.util.Calendar;
import java.util.Date;

public class EventListAdapter extends CursorAdapter {

	/**
	 * Column indexes are static and resolved only on the first bindView, so every cursor bound
	 * later, in any instance, must have the same column layout.
	 */
	private static int dateColumnIndex = -1;
	private static int nameColumnIndex = -1;
	private static int idColumnIndex = -1;
	private LayoutInflater inflater;
	@SuppressWarnings( "unused" )
	private InputMethodManager inputMethodManager;
	/**
	 * Cursor positions of the first row older than one week, one month, three months, six months
	 * and one year respectively; 0 means no such row was found.
	 */
	private int boundaryPosition1 = 0;
	private int boundaryPosition2 = 0;
	private int boundaryPosition3 = 0;
	private int boundaryPosition4 = 0;
	private int boundaryPosition5 = 0;
	final GalleryActivity activity;

	public EventListAdapter( GalleryActivity activity, Cursor cursor ) {
		super( activity, cursor, true );
		this.activity = activity;
		inflater = (LayoutInflater) ( activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE ) );
		inputMethodManager = (InputMethodManager) activity.getSystemService( Context.INPUT_METHOD_SERVICE );
		computeBoundaries( cursor );
	}

	public static Cursor queryAll( Context context ) {
		return queryByPeriod( context, 0 );
	}

	/**
	 * Periods 0 to 5 stand for all, one week, one month, three months, six months and one year
	 * back from now. Any other value gets no cutoff, like 0. With a cutoff, the photo filter is
	 * joined by AND with date_added being less than the cutoff in epoch milliseconds.
	 */
	public static Cursor queryByPeriod( Context context, int selectedPeriod ) {

		Date date = null;
		switch ( selectedPeriod ) {
			case 0: // ALL
				break;
			case 1: // WEEK
				date = DateUtils.addWeeks( Calendar.getInstance().getTime(), -1 );
				break;
			case 2: // MONTH
				date = DateUtils.addMonths( Calendar.getInstance().getTime(), -1 );
				break;
			case 3: // 3 MONTHS
				date = DateUtils.addMonths( Calendar.getInstance().getTime(), -3 );
				break;
			case 4: // 6 MONTHS
				date = DateUtils.addMonths( Calendar.getInstance().getTime(), -6 );
				break;
			case 5: // YEAR
				date = DateUtils.addYears( Calendar.getInstance().getTime(), -1 );
				break;
		}

		String photoFilter = Event.getPhotoFilter();
		String selectionClause = date != null ? photoFilter + " AND date_added < " + date.getTime() : photoFilter;

		// A null projection returns all columns; the newest-first order is what computeBoundaries
		// relies on to find the first row past each cutoff.
		return ( context.getContentResolver().query( EventColumns.CONTENT_URI, null, selectionClause, null, "date_added DESC" ) );
	}

	/**
	 * Walks the cursor once and stores, for each cutoff, the position of the first row whose
	 * date_added is earlier than it.
	 */
	private void computeBoundaries( Cursor cursor ) {
		boundaryPosition1 = 0;
		boundaryPosition2 = 0;
		boundaryPosition3 = 0;
		boundaryPosition4 = 0;
		boundaryPosition5 = 0;

		// Cutoffs in epoch milliseconds, in the same order as the boundary fields, each taken from
		// a fresh Calendar instance.
		long mDateBoundary[] = { DateUtils.addWeeks( Calendar.getInstance().getTime(), -1 ).getTime(),
				DateUtils.addMonths( Calendar.getInstance().getTime(), -1 ).getTime(),
				DateUtils.addMonths( Calendar.getInstance().getTime(), -3 ).getTime(),
				DateUtils.addMonths( Calendar.getInstance().getTime(), -6 ).getTime(),
				DateUtils.addYears( Calendar.getInstance().getTime(), -1 ).getTime(), };

		// moveToNext follows moveToFirst, so the scan starts at position 1; that is also why 0 can
		// serve as the not-found marker.
		cursor.moveToFirst();
		while ( cursor.moveToNext() ) {
			long date = cursor.getLong( cursor.getColumnIndex( "date_added" ) );

			// Each boundary is set only on its first match, since later rows are older. E.g. rows
			// added 2, 10 and 40 days ago give boundary 1 = 1 and boundary 2 = 2, and the rest
			// stay 0.
			if ( boundaryPosition1 == 0 && mDateBoundary[ 0 ] > date ) {
				boundaryPosition1 = cursor.getPosition();
			}
			if ( boundaryPosition2 == 0 && mDateBoundary[ 1 ] > date ) {
				boundaryPosition2 = cursor.getPosition();
			}
			if ( boundaryPosition3 == 0 && mDateBoundary[ 2 ] > date ) {
				boundaryPosition3 = cursor.getPosition();
			}
			if ( boundaryPosition4 == 0 && mDateBoundary[ 3 ] > date ) {
				boundaryPosition4 = cursor.getPosition();
			}
			if ( boundaryPosition5 == 0 && mDateBoundary[ 4 ] > date ) {
				boundaryPosition5 = cursor.getPosition();
			}
		}
	}

	/**
	 * Reads the current row's _id, so the cursor must already sit on the row being bound;
	 * EventPhotosAdapter's constructor closes the returned cursor.
	 */
	private Cursor loadPhotos( Cursor groupCursor ) {
		long eventId = groupCursor.getLong( groupCursor.getColumnIndexOrThrow( "_id" ) );
		Event event = new Event( eventId );
		return event.queryPhotos( activity );
	}

	public String getTransaction() {
		return activity.getTransaction();
	}

	public int getBoundaryPosition1() {
		return boundaryPosition1;
	}

	@Override
	public void bindView( View view, Context context, Cursor cursor ) {

		// The holder was attached by newView, so the view must come from this adapter.
		EventListHolder holder = (EventListHolder) view.getTag();

		if ( dateColumnIndex == -1 ) {
			dateColumnIndex = cursor.getColumnIndex( "date_added" );
			idColumnIndex = cursor.getColumnIndex( "_id" );
			nameColumnIndex = cursor.getColumnIndex( "name" );
		}
		holder.eventId = cursor.getLong( idColumnIndex );
		long date = cursor.getLong( dateColumnIndex );
		String title = cursor.getString( nameColumnIndex );
		holder.eventName = title;

		holder.monthView.setText( DateFormat.format( "MMM", date ) );
		holder.dayView.setText( DateFormat.format( "dd", date ) );
		holder.dayOfWeekView.setText( DateFormat.format( "E kk:mm", date ) );

		// A new Event is built on every bind from the row's id, name and date; its photo list is
		// filled when EventPhotosAdapter's constructor loads the photo cursor into it.
		Event event = new Event( holder.eventId );
		event.setName( title );
		event.setDateTaken( date );
		holder.imageResId = R.drawable.btn_edit;
		holder.editButton.setImageResource( R.drawable.btn_edit );

		EventPhotosAdapter photosAdapter = new EventPhotosAdapter( activity, event, loadPhotos( cursor ), this );
		
		Log.d( "eventedit", "holder event " + event.getPhotos().size() );

		// Untitled events show the location name derived from their photos, or the default caption
		// when updateFromPhotos returns false or gives no location name; both appear in grey
		// italic, while named events are black and upright.
		if ( TextUtils.isEmpty( title ) ) {
			holder.titleView.setText( "" );
			holder.titleView.setTextColor( 0xff999999 );
			holder.titleView.setTypeface( Typeface.MONOSPACE, Typeface.ITALIC );
			if ( !event.updateFromPhotos() || TextUtils.isEmpty( event.getLocationName() ) ) {
				holder.titleView.setText( R.string.event_default_caption );

			}
			else {
				holder.titleView.setText( event.getLocationName() );
			}
		}
		else {
			holder.titleView.setText( title );
			holder.titleView.setTextColor( Color.BLACK );
			holder.titleView.setTypeface( Typeface.MONOSPACE, Typeface.NORMAL );
		}
		holder.photoCountView.setText( String.valueOf( photosAdapter.getPhotoCount() ) );
		holder.photoList.setAdapter( photosAdapter );

		// Set last, so EventClickListener sends the editor the event that now carries the loaded
		// photos.
		holder.event = event;
	}

	public int getBoundaryPosition2() {
		return boundaryPosition2;
	}

	/**
	 * Boundaries are recomputed from the new cursor before the swap, so getters called afterwards
	 * reflect the new data.
	 */
	@Override
	public void changeCursor( Cursor cursor ) {
		computeBoundaries( cursor );
		super.changeCursor( cursor );
	}

	public int getBoundaryPosition3() {
		return boundaryPosition3;
	}

	public int getBoundaryPosition4() {
		return boundaryPosition4;
	}

	public int getBoundaryPosition5() {
		return boundaryPosition5;
	}
	
	/**
	 * Returns the longest period that has a boundary row, from 5 down to 1, or -2 when none was
	 * found; e.g. boundaries 1 and 2 set and 3 to 5 at 0 give 2.
	 */
	public int getSelectedPeriod() {
		return boundaryPosition5 != 0 ? 5 : boundaryPosition4 != 0 ? 4 : boundaryPosition3 != 0 ? 3
				: boundaryPosition2 != 0 ? 2 : boundaryPosition1 != 0 ? 1 : -2;
	}
	
	/**
	 * Requeries with period 0 so the list holds every event passing the photo filter, and
	 * recomputes the boundaries through changeCursor.
	 */
	public void reloadAll() {
		changeCursor( queryByPeriod( activity, 0 ) );
	}

	/**
	 * Rows are never selectable as list items; interaction goes through the edit button and the
	 * photo strip's own listeners.
	 */
	@Override
	public boolean isEnabled( int positon ) {
		return false;
	}

	@Override
	public View newView( Context context, Cursor cursor, ViewGroup parent ) {

		// Inflated without a parent, so layout_ attributes on the layout's root are not applied.
		View view = inflater.inflate( R.layout.event_list_item, null );

		EventListHolder holder = new EventListHolder( this );

		holder.titleView = (TextView) view.findViewById( R.id.eventTitle );
		holder.photoCountView = (TextView) view.findViewById( R.id.counterView );

		holder.monthView = (TextView) view.findViewById( R.id.monthView );
		holder.dayView = (TextView) view.findViewById( R.id.dayView );
		holder.dayOfWeekView = (TextView) view.findViewById( R.id.dayOfWeekView );

		holder.photoList = (HorizontalListView) view.findViewById( R.id.rowListView );
		holder.editButton = (ImageView) view.findViewById( R.id.noteImage );

		// One listener per row view; it reads the holder at click time, so it acts on whatever
		// event bindView last stored there.
		holder.editButton.setOnClickListener( new EventClickListener( this, holder ) );

		view.setTag( holder );
		return view;
	}
}
