/*
 * Shows the photos of one event, passed in the intent together with a photo id array, in a grid
 * whose adapter tracks which items are selected. The confirm, back, select-all and item-tap
 * listeners are each given this activity. updateSelectIcon keeps the select-all button's icon in
 * step with the selection.
 */
package com.landatia.photovoice;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;

import com.landatia.photovoice.adapter.ImageGridAdapter;
import com.landatia.photovoice.models.Event;

public class ImageGridActivity extends BaseActivity {
	int thumbnailSize = 96;
	int columnCount = 2;
	GridView gridView;
	ImageGridAdapter adapter;
	private ImageView selectAllButton;

	public void updateSelectIcon() {
		// The clear-all icon appears only when the selected count equals the item count. An empty
		// grid gives 0 == 0, so it shows clear-all too.
		if (adapter.getSelectedCount() == adapter.getCount()) {
			selectAllButton.setImageResource(R.drawable.ic_clear_all);
		} else {
			selectAllButton.setImageResource(R.drawable.ic_select_all);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 0. umeng analysis
        com.umeng.a.a.c(this);
		
		// 1. set up layout
		this.setContentView(R.layout.activity_image_grid);
		Bundle extras = getIntent().getExtras();
		Event event = (Event)extras.get("photovoice.GROUP");
		long[] photoIds = extras.getLongArray("photovoice.PHOTO_IDS");
		
		// 2. set up grid view.
		gridView = (GridView)findViewById(R.id.image_grid);
		adapter = new ImageGridAdapter(this, event, photoIds);
		gridView.setAdapter(adapter);
		// A global layout listener runs after layout passes, once the grid has real sizes.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this));
				
		ImageView button = (ImageView)findViewById(R.id.confirm_button);
		button.setOnClickListener(new ConfirmClickListener(this));
		button = (ImageView)findViewById(R.id.grid_back_button);
		button.setOnClickListener(new CancelClickListener(this));
		gridView.setOnItemClickListener(new ItemClickListener(this));
		selectAllButton = (ImageView)findViewById(R.id.clear_button);
		// Called once here so the icon matches the adapter's starting selection before any click.
		updateSelectIcon();
		selectAllButton.setOnClickListener(new ClearClickListener(this));
		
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
		
	}
}
