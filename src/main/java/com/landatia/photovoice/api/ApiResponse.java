/*
 * Reads error_code and error_message from a JSON reply; a reply without error_code counts as
 * success.
 */
package com.landatia.photovoice.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

	private String errorMessage;
	/**
	 * Stays -1 unless the reply has error_code, so isSuccess is false for {"error_code":3}.
	 */
	private int errorCode = -1;

	public ApiResponse(JSONObject res) throws JSONException {
		Log.d("photovoice.VoiceAlbumResponse", res.toString());
		if (res.has("error_code")){
			errorMessage = res.getString("error_message");
			errorCode = res.getInt("error_code");
		}
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public int getErrorCode() {
		return errorCode;
	}
	
	public boolean isSuccess(){
		return errorCode == -1;
	}
}
