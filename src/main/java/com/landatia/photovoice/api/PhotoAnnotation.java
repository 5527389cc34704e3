/*
 * Result of ApiService.uploadPhoto. On success it reads pid and annot_id, and both must be present
 * or the constructor throws JSONException. After a failed reply both getters return null.
 */
package com.landatia.photovoice.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAnnotation extends ApiResponse {
	
	private String photoId;
	
	private String annotId;

	public PhotoAnnotation(JSONObject json) throws JSONException {
		super(json);
		if (isSuccess()) {
			setPhotoId(json.getString("pid"));
			setAnnotId(json.getString("annot_id"));
		}
	}

	public String getAnnotId() {
		return annotId;
	}

	private void setAnnotId(String annotId) {
		this.annotId = annotId;
	}

	public String getPhotoId() {
		return photoId;
	}

	private void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

}
