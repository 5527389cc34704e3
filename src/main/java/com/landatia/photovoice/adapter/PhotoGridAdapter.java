/*
 * Lays out an event's visible photos four to a row and marks the selected ones. Row r covers photo
 * indexes r*4 to r*4+3, so getCount is the row count and getView fills up to four cells, hiding
 * the unused cells of the last row. Selection lives in the shared selectedIds list of media ids.
 * This class reads it to draw check marks, and PhotoClickListener edits it on each tap.
 */
package com.landatia.photovoice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.landatia.photovoice.BaseActivity;
import com.landatia.photovoice.R;
import com.landatia.photovoice.image.ImageWorker;
import com.landatia.photovoice.image.ThumbnailUrls;
import com.landatia.photovoice.listener.PhotoSelectionListener;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.Photo;

import java.util.ArrayList;

/**
 * The photo list adapter for a grid where each row holds 4 photos.
 * 
 */
public class PhotoGridAdapter extends BaseAdapter {

	Context context;
	/**
	 * The last toast shown by PhotoClickListener, kept so that the next toast can cancel it.
	 */
	Toast toast;
	PhotoSelectionListener selectionListener;

	private LayoutInflater inflater;
	private ImageWorker imageLoader;
	
	/** The photo data list. */
	private ArrayList photos = new ArrayList();
	/**
	 * Media ids of the selected photos. The caller's list object is kept, so changes made here are
	 * visible to the caller.
	 */
	ArrayList selectedIds;

	/**
	 * Instantiates a photo grid adapter.
	 * 
	 * @param context
	 *            the context
	 * @param event
	 *            the event
	 * @param selected
	 *            the selected
	 */
	public PhotoGridAdapter(Context context, Event event, ArrayList selected) {
		// Copies only the first countVisiblePhotos() photos of the event.
		for (int i = 0; i < event.countVisiblePhotos(); i++) {
			photos.add(event.getPhoto(i));
		}

		this.selectedIds = selected;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = BaseActivity.getImageLoader(context);

		this.context = context;
	}

	public void setSelectionListener(PhotoSelectionListener listener) {
		this.selectionListener = listener;
	}

	@Override
	public int getCount() {
		// Row count, rounded up: 10 photos give ceil(2.5) = 3 rows, and the last row holds 2.
		return (int) Math.ceil(photos.size() / 4.0);
	}

	@Override
	public Object getItem(int position) {
		// Takes a flat photo index, not a row position; getView passes position*4+i.
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ShowToast")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.event_detail_grid_item, null);
		}

		int[] imageResources = { R.id.item_photo_1, R.id.item_photo_2,
				R.id.item_photo_3, R.id.item_photo_4 };
		for (int i = 0; i < 4; i++) {
			View group = view.findViewById(imageResources[i]);
			ImageView photo = (ImageView) group.findViewById(R.id.grid_photo);
			ImageView checkMark = (ImageView) group
					.findViewById(R.id.item_check);
			// With 10 photos, row 2 shows indexes 8 and 9 and hides the cells for 10 and 11.
			if ((position * 4 + i) < photos.size()) {
				group.setVisibility(View.VISIBLE);
				Photo p = (Photo) getItem(position * 4 + i);
				if (selectedIds.contains(p.getMediaId())) {
					checkMark.setVisibility(View.VISIBLE);
				} else {
					checkMark.setVisibility(View.INVISIBLE);
				}

				final ThumbnailUrls url = ThumbnailUrls.getThumbnailUrl(p, 3);
				imageLoader.loadImage(url, photo);

				PhotoViewHolder holder = new PhotoViewHolder(this);
				holder.photo = p;
				holder.checkMark = checkMark;
				photo.setTag(holder);

				photo.setOnClickListener(new PhotoClickListener(this, holder));
			} else {
				group.setVisibility(View.INVISIBLE);
			}
		}

		return view;
	}
}
