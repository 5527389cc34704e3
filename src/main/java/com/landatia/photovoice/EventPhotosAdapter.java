/*
 * Shows one event's photos as sections: the first photo alone, then pairs, with a lone trailing
 * photo also shown single. refreshSections rebuilds the sections from the photos list, and getView
 * draws each section as a single or a double thumbnail row. When plain is false, a share-button
 * header is added before and after the sections. Thumbnail clicks then open the image pager
 * through openPhoto, and share buttons route through onClick to Weibo, SMS, email or Weixin. The
 * cursor constructor loads the photos into the event and closes the cursor.
 */
package com.landatia.photovoice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.landatia.photovoice.image.ImageWorker;
import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.image.ShareUtils;
import com.landatia.photovoice.image.ThumbnailUrls;
import com.landatia.photovoice.image.WeixinHelper;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.PhotoGroup;
import com.landatia.photovoice.models.PhotoTable;
import com.landatia.photovoice.models.Photo;

import java.io.File;
import java.util.ArrayList;

public class EventPhotosAdapter extends BaseAdapter implements OnClickListener {

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_PHOTO_SINGLE = 1;
	private static final int TYPE_PHOTO_DOUBLE = 2;
	/**
	 * True only through the id-and-list constructor; then no header rows exist and
	 * PhotoClickListener ignores taps.
	 */
	boolean plain;
	final BaseVoiceActivity activity;
	private ImageWorker imageLoader;
	/**
	 * In the cursor constructor this is the event's own list, so removals made in openPhoto are
	 * seen by refreshSections.
	 */
	private final ArrayList photos;
	/**
	 * PhotoGroup entries from refreshSections; section i sits at position i in plain mode and at i
	 * + 1 otherwise.
	 */
	private ArrayList sections;
	Event event;
	private LayoutInflater inflater;
	/**
	 * Set only by the cursor constructor; headers, share buttons and openPhoto read the
	 * transaction and reload through it.
	 */
	private EventListAdapter listAdapter;
	private Intent shareIntent;

	public EventPhotosAdapter( BaseVoiceActivity activity, long eventId, ArrayList photos ) {
		this.activity = activity;
		this.event = new Event( eventId );
		this.plain = true;
		this.photos = photos;
		setup( activity );
	}

	public EventPhotosAdapter( BaseVoiceActivity activity, Event event, Cursor photosCursor,
			EventListAdapter listAdapter ) {
		this.activity = activity;
		this.event = event;
		this.listAdapter = listAdapter;
		// Photos are appended into the event's own list, which then becomes this adapter's list;
		// the cursor is closed here, so callers must not reuse it.
		event.loadPhotosFromCursor( activity, photosCursor, event.getPhotos() );
		this.photos = event.getPhotos();
		photosCursor.close();
		setup( activity );
	}

	/**
	 * Must run after photos is assigned, because refreshSections reads it at once.
	 */
	private void setup( BaseActivity activity ) {
		sections = new ArrayList();
		refreshSections();
		imageLoader = BaseActivity.getImageLoader( activity );
		inflater = (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	/**
	 * Before opening the pager, drops every photo whose file no longer exists, from the list, the
	 * rows and the content provider. If none remain, the whole event list reloads and a toast shows
	 * instead.
	 */
	void openPhoto( Event event, int selectedIndex ) {

		// let's check that all photos exists at first
		for ( int i = 0; i < event.getPhotos().size(); i++ ) {
			Photo photo = (Photo) event.getPhotos().get( i );
			File file = new File( photo.getDataPath() );
			if ( !file.exists() ) {
				// The provider row is addressed by the photo's media id appended to the table URI.
				activity.getContentResolver().delete(
						Uri.withAppendedPath( PhotoTable.CONTENT_URI, photo.getMediaId() + "" ), null, null );
				event.getPhotos().remove( i );
				// The tapped photo moves down with the rest, or to the new last one if it was last.
				if ( i < selectedIndex || selectedIndex == event.getPhotos().size() ) {
					// E.g. photos A, B and C with C tapped at 2 and A missing: A is removed, 0 <
					// 2, so the index becomes 1 and still points at C.
					selectedIndex--;
				}
				// Steps back so the photo that shifted into slot i is checked too.
				i--;
			}
		}
		// Rebuilt after the removals so the strip matches the shortened list, even when the list
		// ends up empty.
		refreshSections();

		if ( event.getPhotos().isEmpty() ) {
			listAdapter.reloadAll();
			Toast.makeText( activity, R.string.noPhotos, Toast.LENGTH_SHORT ).show();
			return;
		}

		// it exists, let's launch image pager
		Intent pagerIntent = new Intent( activity, ImagePagerActivity.class );
		// The pager is started for a result with request code 104, and its position is the
		// adjusted index into the event's photos.
		pagerIntent.putExtra( "photovoice.GROUP", event );
		pagerIntent.putExtra( "photovoice.IMAGE_POSITION", selectedIndex );
		pagerIntent.putExtra( "wx_transaction", listAdapter.getTransaction() );
		activity.startActivityForResult( pagerIntent, 104 );
	}

	/**
	 * If ShareUtils reports a login, the whole event (position -1) goes to ShareByWeiboActivity;
	 * otherwise a dialog asks the user to log in, and its OK button starts authorization through
	 * ConfirmDialogListener.
	 */
	private void shareToWeibo() {
		if ( ShareUtils.isLoggedIn( activity ) ) {
			Intent shareIntent = new Intent( activity, ShareByWeiboActivity.class );
			shareIntent.putExtra( "photovoice.GROUP", event );
			shareIntent.putExtra( "photovoice.IMAGE_POSITION", -1 );
			activity.startActivity( shareIntent );
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder( activity );
			builder.setTitle( R.string.need_login_title );
			builder.setMessage( R.string.need_login_message );
			builder.setPositiveButton( android.R.string.ok, new ConfirmDialogListener( this ) );
			builder.setNegativeButton( android.R.string.cancel, new CancelDialogListener( this ) );
			builder.create().show();
		}
	}

	/**
	 * Turns a section index and a slot within it into a photo index by summing the sizes of
	 * earlier sections; e.g. section 2, slot 1, after sections of 1 and 2 photos gives 1 + 2 + 1 =
	 * 4.
	 */
	public int getPhotoPosition( int position, long id ) {
		int count = 0;
		for ( int i = 0; i < position; i++ ) {
			count += ( (PhotoGroup) sections.get( i ) ).getPhotos().size();
		}
		return (int) ( count + id );
	}

	public boolean isPlain() {
		return plain;
	}

	/**
	 * Photo 0 goes alone into a flagged group, and a new group starts at each odd index, giving
	 * pairs (1,2), (3,4) and so on. A group started at the last index is flagged too. E.g. 4
	 * photos give [0], [1,2], [3], with the first and last shown as single rows.
	 */
	public void refreshSections() {
		sections.clear();

		if ( photos.size() > 0 ) {
			PhotoGroup group = new PhotoGroup( true );
			group.addPhoto( (Photo) photos.get( 0 ) );
			sections.add( group );

			for ( int i = 1; i < photos.size(); i++ ) {
				if ( i % 2 == 1 ) {
					group = new PhotoGroup( i == photos.size() - 1 );
					sections.add( group );
				}
				group.addPhoto( (Photo) photos.get( i ) );
			}
			notifyDataSetChanged();
		}
		else {
			notifyDataSetChanged();
		}
	}

	public int getPhotoCount() {
		return photos.size();
	}

	@Override
	public int getCount() {
		// Plain mode shows sections only; otherwise there is one header before them and one after.
		return sections.size() + ( plain ? 0 : 2 );
	}

	@Override
	public Object getItem( int position ) {
		return position;
	}

	@Override
	public long getItemId( int position ) {
		return position;
	}

	@Override
	public int getItemViewType( int position ) {
		// Header positions exist only when not plain: 0 and sections.size() + 1. Any other
		// position maps to a section, shown single when its group is flagged and as a two-up row
		// otherwise.
		if ( ( plain || position != 0 ) && ( plain || position != sections.size() + 1 ) ) {
			int sectionIndex = plain ? position : position - 1;
			return ( (PhotoGroup) sections.get( sectionIndex ) ).isFlagged() ? TYPE_PHOTO_SINGLE : TYPE_PHOTO_DOUBLE;
		}
		return TYPE_HEADER;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent ) {
		EventPhotoHolder holder = null;
		int viewType = getItemViewType( position );
		
		// A recycled view's tag tells which layout it holds.
		if( convertView != null ) {
			holder = (EventPhotoHolder) convertView.getTag();
		}

		if ( viewType == TYPE_HEADER ) {
			// Inflates again when nothing can be reused or the recycled view belongs to another
			// type.
			if ( convertView == null || holder != null && holder.viewType != TYPE_HEADER ) {
				// With a transaction present only the Weixin button is wired; otherwise all five
				// share buttons route to onClick.
				if ( listAdapter.getTransaction() != null ) {
					convertView = inflater.inflate( R.layout.event_list_share_buttons_wx, null );
					holder = new EventPhotoHolder( this, TYPE_HEADER );
					convertView.findViewById( R.id.weixinButton ).setOnClickListener( this );
				}
				else {
					convertView = inflater.inflate( R.layout.event_list_share_buttons, null );
					holder = new EventPhotoHolder( this, TYPE_HEADER );
					convertView.findViewById( R.id.weiboButton ).setOnClickListener( this );
					convertView.findViewById( R.id.smsButton ).setOnClickListener( this );
					convertView.findViewById( R.id.emailButton ).setOnClickListener( this );
					convertView.findViewById( R.id.weixinButton ).setOnClickListener( this );
					convertView.findViewById( R.id.timelineButton ).setOnClickListener( this );
				}
				convertView.setTag( holder );
			}
		}
		else {
			// Removes the leading header from the position so it indexes sections; holder.position
			// then keeps that section index for the click listeners.
			position = plain ? position : position - 1;
			PhotoGroup photoGroup = (PhotoGroup) sections.get( position );
			Photo photo = (Photo) photoGroup.getPhotos().get( 0 );

			if ( viewType == TYPE_PHOTO_SINGLE ) {
				if ( convertView == null || holder != null && holder.viewType != TYPE_PHOTO_SINGLE ) {
					convertView = inflater.inflate( R.layout.event_item, null );
					holder = new EventPhotoHolder( this, TYPE_PHOTO_SINGLE );
					holder.thumbnail = (ImageView) convertView.findViewById( R.id.image );
					holder.thumbnail.setOnClickListener( new PhotoClickListener( this, holder, 0 ) );
					holder.overlay = convertView.findViewById( R.id.videoOverlay );
					convertView.setTag( holder );
				}
				holder.position = position;
				if ( photoGroup.getPhotos().size() > 0 ) {
					imageLoader.loadImage( ThumbnailUrls.getThumbnailUrl( photo, 4 ),
							holder.thumbnail );
					holder.overlay.setVisibility( photo.isVideo() ? View.VISIBLE : View.GONE );
				}
			}
			else if ( viewType == TYPE_PHOTO_DOUBLE ) {
				if ( convertView == null || holder != null && holder.viewType != TYPE_PHOTO_DOUBLE ) {
					convertView = inflater.inflate( R.layout.event_item_row, null );
					holder = new EventPhotoHolder( this, TYPE_PHOTO_DOUBLE );
					holder.leftImage = (ImageView) convertView.findViewById( R.id.leftImage );
					holder.rightImage = (ImageView) convertView.findViewById( R.id.rightImage );
					holder.leftOverlay = convertView.findViewById( R.id.leftVideoOverlay );
					holder.rightOverlay = convertView.findViewById( R.id.rightVideoOverlay );
					holder.leftImage.setOnClickListener( new PhotoClickListener( this, holder, 0 ) );
					holder.rightImage.setOnClickListener( new PhotoClickListener( this, holder, 1 ) );
					convertView.setTag( holder );
				}

				holder.position = position;
				
				imageLoader.loadImage( ThumbnailUrls.getThumbnailUrl( photo, 3 ), holder.leftImage );
				holder.leftOverlay.setVisibility( photo.isVideo() ? View.VISIBLE : View.GONE );
				// A section with one photo hides the right image with INVISIBLE, which keeps its
				// space in the row, and hides its overlay.
				if ( photoGroup.getPhotos().size() == 2 ) {
					Photo rightPhoto = (Photo) photoGroup.getPhotos().get( 1 );
					imageLoader.loadImage( ThumbnailUrls.getThumbnailUrl( rightPhoto, 3 ),
							holder.rightImage );
					holder.rightOverlay.setVisibility( rightPhoto.isVideo() ? View.VISIBLE : View.GONE );
					holder.rightImage.setVisibility( View.VISIBLE );
				}
				else {
					holder.rightImage.setVisibility( View.INVISIBLE );
					holder.rightOverlay.setVisibility( View.GONE );
				}
			}
		}

		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		// Matches the three type constants returned by getItemViewType.
		return 3;
	}

	/**
	 * While the event has no visible photo, every share button only shows a toast. Each share
	 * covers the whole event, marked by position -1.
	 */
	@Override
	public void onClick( View v ) {
		if ( !event.hasVisiblePhoto() ) {
			Toast.makeText( activity, R.string.errorShareNoPhotos, Toast.LENGTH_SHORT ).show();
		}
		else {
			switch ( v.getId() ) {
				case R.id.weiboButton:
					shareToWeibo();
					break;
				case R.id.smsButton:
					// If no app handles sms: links, a toast shows and the SMS share is skipped.
					if ( !PhotoUtils.canOpenUrl( activity, "sms:" ) ) {
						Toast.makeText( activity, R.string.error_share_by_weixin, Toast.LENGTH_SHORT ).show();
						break;
					}

					shareIntent = new Intent( activity, ShareByWeixinActivity.class );
					shareIntent.putExtra( "photovoice.GROUP", event );
					shareIntent.putExtra( "photovoice.IMAGE_POSITION", -1 );
					shareIntent.putExtra( "type", "sms" );
					activity.startActivity( shareIntent );
					break;
				case R.id.emailButton:
					PhotoUtils.startShareByEmail( activity, event, -1 );
					break;
				case R.id.weixinButton:
					// The Weixin and timeline buttons make the same call except for the boolean
					// flag, both passing the list's transaction.
					WeixinHelper.shareToWeixin( activity, event, -1, false, listAdapter.getTransaction() );
					break;
				case R.id.timelineButton:
					WeixinHelper.shareToWeixin( activity, event, -1, true, listAdapter.getTransaction() );
					break;
			}
		}
	}
}
