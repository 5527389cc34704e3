/*
 * Builds a checklist of the device's photo folders so the user can pick which ones to scan. The
 * constructor fills a map from path to label through PhotoUtils.loadBucketNames, and checks each
 * entry whose path is in the saved scan paths. Toggles only flip BucketItem flags in memory.
 * Nothing is stored until saveSelection writes the checked paths back through AccountPrefs. Row
 * order follows HashMap iteration, so it is not sorted.
 */
package com.landatia.photovoice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatia.photovoice.R;
import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.image.PhotoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BucketAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList items;

	private Context mContext;

	public BucketAdapter(Context context) {
		mContext = context;
		items = new ArrayList();
		HashMap buckets = new HashMap();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		PhotoUtils.loadBucketNames(context, buckets);

		Set selectedPaths = AccountPrefs
				.getScanPathsOrDefault(context);
		// Keys are folder paths and values are labels, the same way round that
		// getScanPathsOrDefault stores paths.
		for (String key : (Set<String>) buckets.keySet()) {
			Log.d("buckets", (String) buckets.get(key));
			BucketItem item = new BucketItem((String) buckets.get(key), key,
					selectedPaths.contains(key));
			items.add(item);
		}
	}

	private void setAllChecked(boolean checked) {
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			BucketItem item = (BucketItem) iter.next();
			item.checked = checked;
		}
	}

	/**
	 * Writes only the checked paths and replaces the whole stored set. With nothing checked an
	 * empty array is stored, which getScanPathsOrDefault later treats as no selection and replaces
	 * with the default folders.
	 */
	public void saveSelection() {
		Set selectedPaths = new HashSet();
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			BucketItem item = (BucketItem) iter.next();
			if (item.checked) {
				selectedPaths.add(item.path);
			}
		}
		AccountPrefs.saveScanPaths(mContext, selectedPaths);
	}

	public void toggleItem(int position) {
		BucketItem item = (BucketItem) getItem(position);
		item.checked = !item.checked;
		notifyDataSetInvalidated();
	}

	public boolean isAllChecked() {
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			BucketItem item = (BucketItem) iter.next();
			if (!item.checked)
				return false;
		}
		return true;
	}

	/**
	 * Flips the list as a unit: if every item is checked, all are cleared; otherwise all become
	 * checked. For example, 2 of 3 checked gives 3 of 3. Returns the new state.
	 */
	public boolean toggleAll() {
		boolean all = isAllChecked();
		setAllChecked(!all);
		notifyDataSetChanged();
		return !all;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.bucket_list_item, null);
		}

		BucketItem item = (BucketItem) getItem(position);
		TextView text = (TextView) view.findViewById(R.id.item_label);
		ImageView check = (ImageView) view.findViewById(R.id.item_check);
		text.setText(item.label);
		if (item.checked) {
			check.setImageResource(R.drawable.checked);
			view.setBackgroundColor(0xFFF0F0F0);
		} else {
			check.setImageResource(R.drawable.unchecked);
			view.setBackgroundColor(Color.WHITE);
		}

		return view;
	}

}
