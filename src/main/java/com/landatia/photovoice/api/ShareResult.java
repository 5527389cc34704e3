/*
 * Result of ApiService.share, read only on success. The share id comes from email_share_id or
 * weibo_share_id, with the latter winning when both exist, and stays null when neither does.
 * annot_id is required, and JSONException is thrown if it is missing.
 */
package com.landatia.photovoice.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareResult extends ApiResponse {

	private String shareId;
	
	private String annotId;
	
	public ShareResult(JSONObject json) throws JSONException {
		super(json);
		if (isSuccess()) {
			if (json.has("email_share_id")) {
				setShareId(json.getString("email_share_id"));
			}
			if (json.has("weibo_share_id")) {
				setShareId(json.getString("weibo_share_id"));
			}
			setAnnotId(json.getString("annot_id"));
		}
	}

	public String getShareId() {
		return shareId;
	}

	private void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public String getAnnotId() {
		return annotId;
	}

	private void setAnnotId(String annotId) {
		this.annotId = annotId;
	}
}
