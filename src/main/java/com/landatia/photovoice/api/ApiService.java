/*
 * Declares the calls the app makes to its server: registration and login, password and email
 * changes, Weibo linking, device registration, photo, annotation and event upload, sharing and
 * profile updates. Results come back either as ApiResponse subclasses in this package, which read
 * their fields from JSON only on success, or as raw JSONObject replies the caller must read
 * itself. Upload-style calls take a ProgressListener. Most methods let JSONException escape, and
 * several also IOException, so callers must handle both.
 */
package com.landatia.photovoice.api;

import android.net.Uri;

import com.weibo.sdk.android.a_2;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.Photo;
import com.landatia.photovoice.models.Share;
import com.landatia.photovoice.net.ProgressListener;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API Service interface.
 * 
 */
public interface ApiService {

	/**
	 * Registers an email account.
	 * 
	 * @param email
	 *            the email
	 * @param password
	 *            the password
	 * @param nickname
	 *            the nickname
	 * @param avatar
	 *            the avatar
	 * @param adSrc
	 *            the ad src
	 * @return the token response
	 * @throws JSONException
	 *             the JSON exception
	 */
	TokenResponse register(String email, String password, String nickname,
			Uri avatar, String adSrc) throws JSONException;

	/**
	 * Login with email and password.
	 * 
	 * @param email
	 *            the email
	 * @param password
	 *            the password
	 * @return the token response
	 * @throws JSONException
	 *             the JSON exception
	 */
	TokenResponse login(String email, String password) throws JSONException;

	/**
	 * Change the password of the current account.
	 * 
	 * @param oldPw
	 *            the old password
	 * @param newPw
	 *            the new password
	 * @return true, if successful
	 * @throws JSONException
	 *             the JSON exception
	 */
	boolean changePassword(String oldPw, String newPw) throws JSONException;

	/**
	 * Unbind the Weibo account.
	 * 
	 * @return true, if successful
	 * @throws JSONException
	 *             the JSON exception
	 */
	boolean unbindWeibo() throws JSONException;

	/**
	 * Share the annotation to friends.
	 * 
	 * @param item
	 *            the shared item
	 * @param token
	 *            the token
	 * @param friendList
	 *            the friend list
	 * @param comment
	 *            the comment
	 * @return the share result
	 * @throws JSONException
	 *             the JSON exception
	 */
	ShareResult share(Share item, String token, String friendList, String comment)
			throws JSONException;

	/**
	 * Reset login password.
	 * 
	 * @param email
	 *            the email
	 * @return true, if successful
	 * @throws JSONException
	 *             the JSON exception
	 */
	boolean resetPassword(String email) throws JSONException;

	/**
	 * Registers an account by Weibo.
	 * 
	 * @param uid
	 * @param weibo_access_token
	 * @param nickname
	 * @param avatar
	 * @param adSrc
	 * @return the token response
	 * @throws JSONException
	 */
	TokenResponse registerByWeibo(String uid, String weibo_access_token,
			String nickname, String avatar, String adSrc) throws JSONException;

	/**
	 * Bind the Weibo account.
	 * 
	 * @param authName
	 * @param weiboManager
	 * @throws JSONException
	 */
	boolean bindWeibo(String authName, a_2 weiboManager) throws JSONException;
	
	/**
	 * Registers an android device.
	 * 
	 * @param deviceId
	 * @param regId
	 * @param device
	 * @param osVer
	 * @param appVer
	 */
	EventIdResponse registerDevice(String deviceId, String regId, String device, String osVer,
			String appVer);


/**
 * Uploads a photo with its thumbnail.
 * 
 * @param photo
 * @param photoMeta
 * @param thumbnail
 * @param listener
 * @return the upload result
 * @throws JSONException
 */
PhotoAnnotation uploadPhoto(File photo, Photo photoMeta,
		File thumbnail, ProgressListener listener) 
		throws JSONException;

/**
 * Adds an annotation file to a photo.
 * 
 * @param meta
 * @param annot
 * @return the id response
 * @throws JSONException
 */
AlbumIdResponse addAnnotation(Photo meta, File annot) throws JSONException;

	/**
	 * Reports the outcome only as a boolean and declares no checked exceptions, unlike most calls
	 * here.
	 */
	boolean deletePhoto(String pid);
	
	/**
	 * 
	 * @param name
	 * @param file
	 * @param listener
	 * @return
	 * @throws JSONException
	 */
	JSONObject uploadEvent(String name, File file, ProgressListener listener)
			throws JSONException, IOException;

	/**
	 * Returns the raw JSON reply, so the caller must check success and read fields itself. It also
	 * takes a ProgressListener like the upload calls.
	 */
	JSONObject changeEmail(String email, ProgressListener listener)
			throws JSONException, IOException;

	/**
	 * 
	 * @param serviceToken
	 * @param photo
	 * @param friendList
	 * @param event
	 * @param listener
	 * @return
	 * @throws JSONException
	 */
	JSONObject shareToWeixin(String serviceToken, Share photo,
			String friendList, Event event, ProgressListener listener)
			throws JSONException, IOException;

	/**
	 * 
	 * @param userName
	 * @param photo
	 * @return
	 * @throws JSONException
	 */
	JSONObject updateProfile(String userName, Uri photo)
			throws JSONException, IOException;

}
