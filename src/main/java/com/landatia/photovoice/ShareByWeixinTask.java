/*
 * Creates a server share of the activity's share type in the background. Then, on the UI thread,
 * it queues the selected photos and hands the share to WeixinHelper or to an SMS app before
 * finishing the activity with a result. onPreExecute shows the activity's progress dialog;
 * doInBackground returns the share id or null; onPostExecute passes that to onShareCreated, which
 * dismisses the dialog first. It reads the activity's apiService, shareType, photoAdapter, event,
 * position and transaction fields directly.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.image.ThumbnailUrls;
import com.landatia.photovoice.image.WeixinHelper;
import com.landatia.photovoice.models.Photo;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

class ShareByWeixinTask extends AsyncTask<Void, Void, String> {
	final ShareByWeixinActivity activity;
	
	ShareByWeixinTask(ShareByWeixinActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Any of the caught exceptions, including a response with no id, yields null, which
	 * onShareCreated reports as a share error.
	 */
	protected String createShare(Void... params) {
		try {
			JSONObject response = this.activity.apiService.shareToWeixin(this.activity.shareType, null, null, null, null);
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
		
		this.activity.progressDialog.dismiss();
		
		if (shareId == null) {
			Toast.makeText(this.activity, 
				R.string.create_share_error, 
				Toast.LENGTH_SHORT).show();
			
			return;
		}

		@SuppressWarnings("unchecked")
		List<Photo> selectedPhotos = this.activity.photoAdapter.getSelectedPhotos();
		if (selectedPhotos.size() == 0) {
			Toast.makeText(this.activity, 
				R.string.has_not_select_photo, 
				Toast.LENGTH_SHORT).show();
			
			return;
		}  
		
		// When queueShare returns false, the activity stays open with no result set and nothing is
		// shared.
		if (!PhotoUtils.queueShare(
			this.activity, 
			shareId, 
			this.activity.shareType, 
			selectedPhotos,
			this.activity.event.getEventId())) {
			return;
		}
		
		if (this.activity.shareType.equals("weixin") 
				|| this.activity.shareType.equals("weixin_timeline")) {
			WeixinHelper.getWxApi(this.activity.getApplicationContext());
			// The thumbnail is looked up in the adapter's image cache by the micro thumbnail URL
			// of the photo at the activity's position, so position must index selectedPhotos.
			Bitmap thumbnail = this.activity.photoAdapter.getImageLoader().getImageCache().getBitmap(
				String.valueOf(ThumbnailUrls.getThumbnailUrl(selectedPhotos.get(this.activity.position), MediaStore.Images.Thumbnails.MICRO_KIND)));
			
			String title = null;
			if (this.activity.shareType.equals("weixin")) {
				title = this.activity.getResources().getString(R.string.weixin_share_title);
			} else {
				title = this.activity.getResources().getString(R.string.weixin_timeline_share_title);				
			}
			
			String name = this.activity.event.getName();
			// An empty name adds nothing; otherwise the name is followed by a line break. The
			// location below is handled the same way, so a location of Park becomes Park plus a
			// newline.
			String nameString = TextUtils.isEmpty(name) ? "" : name + "\n";
			// The event is refreshed from its photos before the location name is read.
			this.activity.event.updateFromPhotos();
			String location = this.activity.event.getLocationName();
			String locationString = TextUtils.isEmpty(location) ? "" : location + "\n";
			
			String description = 
				String.format(this.activity.getResources().getString(R.string.share_event_description_template2), 
					nameString,
					DateFormat.format("yyyy/MM/dd", this.activity.event.getDateTaken()),
					locationString,
					selectedPhotos.size());
			
			// For weixin_timeline this condition is always false, so that share goes through
			// shareWebpage. In this branch the timeline flag passed on is always false.
			if (this.activity.transaction != null 
					&& this.activity.shareType.equals("weixin")) {
				// response with transaction id
				
				WeixinHelper.shareWebpageToScene(
					title,
					description, 
					thumbnail, 
					String.format("http://www.sharehost.example/share/weixin/%s/", shareId), 
					this.activity.shareType.equals("weixin_timeline"),
					this.activity.transaction);
			} else {
				// response w/o transaction id
				
				WeixinHelper.shareWebpage(
					title,
					description, 
					thumbnail, 
					String.format("http://www.sharehost.example/share/weixin/%s/", shareId), 
					this.activity.shareType.equals("weixin_timeline"));
			}
		} else if (this.activity.shareType.equals("sms")) {
			// send message immediately
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
			// The SMS body is the description template followed directly by the share URL built
			// from the id.
			intent.putExtra("sms_body",  
				this.activity.getString(R.string.share_event_description_template) 
					+ String.format("http://www.sharehost.example/share/sms/%s/", shareId));
			this.activity.startActivity(intent);
		}
		
		// exit is true only for a weixin share made with a transaction; sms and timeline shares
		// report false.
		Bundle result = new Bundle();
		result.putBoolean(
			"exit", 
			this.activity.transaction != null && this.activity.shareType.equals("weixin"));
		this.activity.setResult(Activity.RESULT_OK, this.activity.getIntent().putExtras(result));
		this.activity.finish();	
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
