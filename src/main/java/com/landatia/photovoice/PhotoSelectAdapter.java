/*
 * Lets the user pick which of an event's photos to use. selectedIds starts as every non-video
 * photo's media id and can be replaced through setSelectedIds. Positions are a camera slot at each
 * end around one thumbnail per selected id. Ids are mapped back to Photo objects by a linear
 * search of the event's list, skipping ids with no match. photoCount is fixed at construction and
 * compared with the selection size to decide whether the camera slots show.
 */
package com.landatia.photovoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landatia.photovoice.image.ImageWorker;
import com.landatia.photovoice.image.ThumbnailUrls;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.Photo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoSelectAdapter extends BaseAdapter {

	/**
	 * Media ids as Long, in display order; position p from 1 to size shows id p - 1.
	 */
	ArrayList selectedIds;
	final BaseActivity activity;
	Event event;
	private ImageWorker imageLoader;
	/**
	 * Size of the event's list at construction, not updated afterwards.
	 */
	private int photoCount;
	private final List photos;
	private LayoutInflater inflater;

	public PhotoSelectAdapter( BaseActivity activity, Event event ) {
		this.activity = activity;
		this.event = event;
		photos = event.getPhotos();
		photoCount = photos.size();
		setup( activity );
	}

	private OnClickListener createClickListener( PhotoViewHolder viewHolder ) {
		return new PhotoRemoveListener( this, viewHolder );
	}

	/**
	 * Linear search by media id; returns null when nothing matches, including on an empty list.
	 */
	private Photo findPhoto( Long id ) {
		Iterator iterator = photos.iterator();
		Photo photo = null;
		while ( iterator.hasNext() ) {
			photo = (Photo) iterator.next();
			if ( photo.getMediaId() == id.longValue() )
				break;
			photo = null;
		}
		return photo;
	}

	/**
	 * Videos are left out of the starting selection.
	 */
	private void setup( BaseActivity activity ) {
		selectedIds = new ArrayList();

		Iterator iterator = photos.iterator();
		while ( iterator.hasNext() ) {
			Photo photo = (Photo) iterator.next();
			if ( !photo.isVideo() )
				selectedIds.add( Long.valueOf( photo.getMediaId() ) );
		}
		inflater = (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		imageLoader = BaseActivity.getImageLoader( activity );
	}

	public ImageWorker getImageLoader() {
		return imageLoader;
	}

	/**
	 * Replaces the selection with the given ids in their given order, duplicates included, then
	 * redraws.
	 */
	public void setSelectedIds( long[] ids ) {
		selectedIds.clear();
		for ( long id : ids ) {
			selectedIds.add( id );
		}
		notifyDataSetChanged();
	}

	public Context getContext() {
		return activity;
	}

	/**
	 * Follows selectedIds order; ids without a matching photo are dropped, so the result can be
	 * shorter than the selection.
	 */
	public List getSelectedPhotos() {
		List selectedPhotos = new ArrayList( selectedIds.size() );
		Iterator iterator = selectedIds.iterator();
		do {
			if ( !iterator.hasNext() )
				break;
			long id = ( (Long) iterator.next() ).longValue();
			Photo photo = findPhoto( Long.valueOf( id ) );
			if ( photo != null )
				selectedPhotos.add( photo );
		}
		while ( true );
		return selectedPhotos;
	}

	public long[] getSelectedIds() {
		long selectedPhotoIds[] = new long[ selectedIds.size() ];
		int i = 0;
		Iterator iterator = selectedIds.iterator();
		do {
			if ( !iterator.hasNext() )
				break;
			long id = ( (Long) iterator.next() ).longValue();
			selectedPhotoIds[ i ] = id;
			i++;
		}
		while ( true );
		return selectedPhotoIds;
	}

	@Override
	public int getCount() {
		// Two extra slots, one before and one after the selected thumbnails.
		return selectedIds.size() + 2;
	}

	@Override
	public Object getItem( int position ) {
		return position;
	}

	@Override
	public long getItemId( int position ) {
		// Both end slots report -1, which getView uses to show the camera image.
		if ( position != 0 && position != selectedIds.size() + 1 ) {
			return ( (Long) selectedIds.get( position - 1 ) ).longValue();
		}
		return -1L;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {

		PhotoViewHolder holder;

		// Every position uses the same layout, so any recycled view fits; the holder's position is
		// updated on each call for its listeners.
		if ( convertView == null ) {
			convertView = inflater.inflate( R.layout.photo_select_item, null );
			holder = new PhotoViewHolder( this );
			holder.imageView = (ImageView) convertView.findViewById( R.id.image );
			holder.imageView.setOnClickListener( new PhotoStripClickListener( this, holder ) );
			holder.deleteView = (ImageView) convertView.findViewById( R.id.deleteButton );
			holder.deleteView.setOnClickListener( createClickListener( holder ) );
			convertView.setTag( holder );
		}
		else {
			holder = (PhotoViewHolder) convertView.getTag();
		}

		holder.position = position;
		// True when the selection size differs from the count at construction; e.g. 5 photos
		// including one video give 4 ids, so the camera slots show from the start.
		boolean ephoto = selectedIds.size() != photoCount;

		if ( getItemId( position ) == -1L ) {
			holder.deleteView.setVisibility( View.GONE );
			holder.imageView.setImageResource( R.drawable.camera );
			holder.imageView.setVisibility( !ephoto ? View.GONE : View.VISIBLE );
		}
		else {
			imageLoader.loadImage( ThumbnailUrls.getThumbnailUrl( findPhoto( (Long) selectedIds.get( position - 1 ) ),
					3 ), holder.imageView );
			holder.imageView.setVisibility( View.VISIBLE );
			// The last selected photo shows no delete button.
			holder.deleteView.setVisibility( selectedIds.size() <= 1 ? View.GONE : View.VISIBLE );
		}

		return convertView;
	}
}
