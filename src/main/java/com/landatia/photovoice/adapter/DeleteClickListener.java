/*
 * Handles a row's delete control for AnnotationAdapter through its items, activity and photoId
 * fields. It always acts on the first annotation in the list and treats that annotation's label as
 * a file path.
 */
package com.landatia.photovoice.adapter;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.view.View;

import com.landatia.photovoice.R;
import com.landatia.photovoice.models.Annotation;
import com.landatia.photovoice.models.PhotoTable;

import java.io.File;

class DeleteClickListener implements View.OnClickListener {

		final AnnotationAdapter adapter;

		DeleteClickListener(AnnotationAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			// 1. delete file in system
			File annot = new File(((Annotation) adapter.items
					.get(0)).getLabel());
			// Only a file that exists and that File.delete actually removes leads to the later
			// steps; otherwise the list and the database stay untouched.
			if (annot.exists()) {
				if (annot.delete()) {
					com.umeng.a.a.a(adapter.activity,
							adapter.activity.getResources().getString(
									R.string.umeng_event_annotation_delete));
					// 2. remove item from list
					adapter.items.remove(0);
					// 3. if exist, delete the annot in database
					if (adapter.photoId != -1) {
						ContentValues values = new ContentValues();
						// The photo's annotation_id is set to an empty string rather than removed.
						values.put("annotation_id", "");
						Uri contentUri = ContentUris.withAppendedId(
								PhotoTable.CONTENT_URI, adapter.photoId);
						adapter.activity.getContentResolver().update(
								contentUri, values, null, null);
					}
					// 4. refresh list item UI
					adapter.notifyDataSetChanged();
				}
			}

		}

	}
