/*
 * Dialog OK listener that starts Weibo authorization from the photos adapter's activity, which
 * must be a GalleryActivity because the click casts to it.
 */
package com.landatia.photovoice;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final EventPhotosAdapter adapter;

	ConfirmDialogListener( EventPhotosAdapter adapter ) {
		this.adapter = adapter;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		( (GalleryActivity) adapter.activity ).startWeiboAuth();
	}
}
