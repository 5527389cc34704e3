/*
 * Shows the annotations of one photo as list rows, each with the annotation id followed by a
 * double quote, then its text. Every row's delete control gets a DeleteClickListener, which reads
 * this adapter's activity, photoId and items fields directly, so those fields stay
 * package-visible. The rows themselves never take clicks.
 */
package com.landatia.photovoice.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatia.photovoice.R;
import com.landatia.photovoice.models.Annotation;

import java.util.List;

public class AnnotationAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	final Activity activity;
	/**
	 * Database id of the photo; DeleteClickListener skips its database update when this is -1.
	 */
	long photoId;

	List items;

	public AnnotationAdapter(Activity activity, List annot, long photoId) {
		this.activity = activity;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.photoId = photoId;
		items = annot;
	}

	/**
	 * Replaces the list wholesale and asks the view to redraw; the given list is kept as is, not
	 * copied.
	 */
	public void setItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.event_detail_annotations_item,
					null);
		}
		TextView id = (TextView) view.findViewById(R.id.annotation_id);
		TextView name = (TextView) view.findViewById(R.id.annotation_text);
		// The cast relies on items holding only Annotation objects; anything else fails when the
		// row is drawn.
		Annotation annot = (Annotation) items.get(position);
		id.setText(String.valueOf(annot.getId()) + "\"");
		name.setText(annot.getText());

		View delete = view.findViewById(R.id.delete_annot);
		delete.setOnClickListener(new DeleteClickListener(this));
		return view;
	}

	@Override
	public boolean isEnabled(int position) { // Disable list item click
		return false;
	}

}
