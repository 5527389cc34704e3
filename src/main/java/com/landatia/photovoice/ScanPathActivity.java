/*
 * Lists media buckets through BucketAdapter and lets the user tick them one by one or all at once.
 * On save it stores the choice and rescans on a new thread behind a progress dialog.
 * ScanPathRunnable calls requestRefresh when it is done, and the handler carries that to the main
 * thread.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.landatia.photovoice.adapter.BucketAdapter;
import com.landatia.photovoice.image.PhotoUtils;

/**
 * Chooses the media folders to import, then rescans them.
 */
public class ScanPathActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	ScanPathHandler handler = new ScanPathHandler(this);
	private BucketAdapter adapter;
	private TextView selectAllView;
	private ProgressDialog progressDialog;

	// Called from the scan thread once the sync is done.
	void requestRefresh() {
		handler.sendEmptyMessage(0);
	}

	/**
	 * The label names the action the button will take: unselect when all are ticked, select
	 * otherwise.
	 */
	private void updateSelectAllLabel() {
		selectAllView.setText(adapter.isAllChecked() ? R.string.lbl_unselect_all
				: R.string.lbl_select_all);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.toggleItem(position);
		updateSelectAllLabel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSelectAll: {
			adapter.toggleAll();
			updateSelectAllLabel();
			break;
		}
		case R.id.btn_save: {
			// The selection is saved before the thread starts, so the scan sees the new choice.
			adapter.saveSelection();
			progressDialog = PhotoUtils.createProgressDialog(this, R.string.msg_scanning);
			progressDialog.show();
			new Thread(new ScanPathRunnable(this)).start();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_path);

		adapter = new BucketAdapter(this);
		ListView list = (ListView) findViewById(R.id.lst_buckets);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

		selectAllView = (TextView) findViewById(R.id.btnSelectAll);
		selectAllView.setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		// Sets the label for the initial selection.
		updateSelectAllLabel();
	}

	@Override
	protected void onDestroy() {
		// The handler finishes the screen while the dialog is still up.
		if (progressDialog != null) {
			// The dialog exists only after a save, hence the null check.
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
