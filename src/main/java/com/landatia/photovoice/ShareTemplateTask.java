/*
 * Creates a weixin share on the server in the background. If photos are selected, it then merges
 * the images of the activity's photoIds with a watermark into one bitmap, compresses it and passes
 * it, with a preview, to WeixinHelper.shareImageToWeixin before finishing with a result. The
 * progress dialog shown in onPreExecute is dismissed on every path through onShareCreated, and the
 * share id is only checked for null.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.landatia.photovoice.image.ImageCompressor;
import com.landatia.photovoice.image.WeixinHelper;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

class ShareTemplateTask extends AsyncTask<Void, Void, String> {

	final ShareTemplateActivity activity;
	
	ShareTemplateTask(ShareTemplateActivity activity) {
		this.activity = activity;
	}
	
	protected String createShare(Void... params) {
		try {
			JSONObject response = this.activity.apiService.shareToWeixin("weixin", null, null, null, null);
			return response.getString("id");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	protected void onShareCreated(String shareId) {
		super.onPostExecute(shareId);
		
		if (shareId == null) {
			Toast.makeText(this.activity, 
				R.string.create_share_error, 
				Toast.LENGTH_SHORT).show();
			
			this.activity.progressDialog.dismiss();
			
			return;
		}
		
		// Only the selection count is checked here; the images merged below come from photoIds.
		if (this.activity.getSelectedPhotos().size() != 0) {

			WeixinHelper.getWxApi(this.activity.getApplicationContext());
			
			byte[] previewData = this.activity.compressPreview();
			ArrayList<Uri> uris = new ArrayList<Uri>();
			// The URIs come from photoIds, and each id must resolve through
			// event.getPhotoById.
			for (long id : this.activity.photoIds) {
				uris.add(Uri.parse(this.activity.event.getPhotoById(id).getDataPath()));	
			}
			
			Bitmap watermark = BitmapFactory.decodeStream(this.activity.getResources().openRawResource(R.drawable.watermark));
			Bitmap bmp = ImageCompressor.mergeImages(this.activity, uris, 310, 5, watermark);
			 
			// 500 * 1024 = 512000 is passed as the size argument to compress.
			int size = 500 * 1024;
			byte[] data = ImageCompressor.compress(bmp, size);
			this.activity.progressDialog.dismiss();
			WeixinHelper.shareImageToWeixin(null, null, previewData, data, this.activity.transaction);
			  
			Bundle result = new Bundle();
			// The share type is fixed here, so exit depends only on whether a transaction is
			// present.
			result.putBoolean("exit", this.activity.transaction != null);
			this.activity.setResult(Activity.RESULT_OK, this.activity.getIntent().putExtras(result));
			this.activity.finish();

		} else {
			// With no selection, the activity stays open with no result set.
			Toast.makeText(this.activity, 
				R.string.has_not_select_photo, 
				Toast.LENGTH_SHORT).show();
		
			this.activity.progressDialog.dismiss();
			
			return;
		} 
	}

	@Override
	protected String doInBackground(Void... params) {
		return createShare(params);
	}
		
	@Override
	protected void onPostExecute(String result) {
		onShareCreated(result);
	}	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		this.activity.progressDialog = this.activity.showProgress(this.activity);
		this.activity.progressDialog.show();
	}
}
