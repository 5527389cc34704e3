/*
 * Sends the app's account, photo, voice and share calls to the server through the BaseApiClient
 * transport, and turns each JSON reply into a response object. Every endpoint method builds an
 * ApiRequest, adds form params and optional files, and then goes through the overridden
 * sendRequest. That method attaches a bearer token and logs the user out on a 401. The session
 * field, set by login, register and registerByWeibo, is the first token source for later calls.
 * Images are re-encoded into temporary files by saveBitmap before upload and deleted after
 * sendRequest returns.
 */
package com.landatia.photovoice.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.weibo.sdk.android.a_2;
import com.landatia.photovoice.image.BitmapDecoder;
import com.landatia.photovoice.image.PhotoUtils;
import com.landatia.photovoice.image.ShareUtils;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.Photo;
import com.landatia.photovoice.models.Share;
import com.landatia.photovoice.net.ApiRequest;
import com.landatia.photovoice.net.BaseApiClient;
import com.landatia.photovoice.net.ProgressListener;
import com.landatia.photovoice.net.ResponseReader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient extends BaseApiClient implements ApiService {

	/**
	 * Returned by getInstance when set; the shown code never assigns it, so getInstance builds a
	 * fresh client each time.
	 */
	private static ApiService instance;
	/**
	 * Cached result of the first getDefaultInstance call; later calls return it whatever context
	 * they pass.
	 */
	private static ApiService defaultInstance;

	/**
	 * Last token parsed from login, register or registerByWeibo, preferred by sendRequest over the
	 * stored account token.
	 */
	private TokenResponse session;
	final Context context;
	/**
	 * Static settings shared by all clients. When compressEnabled is false, avatars are never sent
	 * and uploadPhoto posts the caller's original image file.
	 */
	private static boolean compressEnabled = true;
	private static Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	private static int compressQuality = 70;
	private static int imageSize = 480;

	public ApiClient(Context context) {
		super(context);
		this.context = context;
	}

	public static ApiService getInstance(Context context) {
		return instance != null ? instance : new ApiClient(context);
	}

	/**
	 * Posts the share text, joined photo ids, optional title and event, and any recorded voice as
	 * one multipart request; a reply that is not JSON surfaces as JSONException.
	 */
	private ShareResult shareToWeibo(Share share, String classTitle,
			String classId) throws JSONException {
		ApiRequest apiRequest = new ApiRequest(2,
				"/v1/share/weibo/", 2);
		apiRequest.setMultipart(true);
		
		apiRequest.addParam("status", share.getText());
		apiRequest.addParam("photos", share.joinTushuoIds());
		// An empty title is dropped, but classId is sent whenever it is non-null, even if empty.
		if (null != classTitle && classTitle.length() > 0)
			apiRequest.addParam("title", classTitle);
		if (classId != null) {
			apiRequest.addParam("event", classId);
		}
		// The voice part is optional: it is added only if the share's voice file already exists on
		// disk.
		File voiceFile = PhotoUtils.getVoiceFile(share);
		if (voiceFile.exists()) {
			apiRequest.addFile("voice", voiceFile);
		}
		ResponseReader rdr = sendRequest(apiRequest);
		String responseText = rdr.getBody();
		Log.d("photovoice.API", responseText + " for weibo share");
		ShareResult shareResult = new ShareResult(new JSONObject(responseText));
		return shareResult;
	}

	/**
	 * Returns compress's own success flag, and callers use the temp file only when it is true; the
	 * finally block closes the stream even if compress throws.
	 */
	private boolean saveBitmap(Bitmap thumbBitmap, File tempFile)
			throws IOException {
		OutputStream os = null;
		try {
			os = new BufferedOutputStream(new FileOutputStream(tempFile),
					8 * 1024);
			return thumbBitmap.compress(compressFormat, compressQuality, os);

		} finally {
			if (os != null) {
				os.close();
			}
		}
	}

	/**
	 * Lazily fills defaultInstance on the first call and returns that same object from then on.
	 */
	public static ApiService getDefaultInstance(Context context) {
		return (defaultInstance == null) ? defaultInstance = getInstance(context)
				: defaultInstance;
	}

	/**
	 * Same multipart layout as shareToWeibo, but the recipients come from share.getLink() and
	 * email_name is added.
	 */
	private ShareResult shareByEmail(Share share, String emailName,
			String classTitle, String classId) throws JSONException {
		ApiRequest apiRequest = new ApiRequest(2,
				"/v1/share/email/", 2);
		apiRequest.setMultipart(true);
		apiRequest.addParam("emails", share.getLink());
		apiRequest.addParam("photos", share.joinTushuoIds());
		if (null != classTitle && classTitle.length() > 0)
			apiRequest.addParam("title", classTitle);
		if (classId != null) {
			apiRequest.addParam("event", classId);
		}
		File voiceFile = PhotoUtils.getVoiceFile(share);
		if (voiceFile.exists()) {
			apiRequest.addFile("voice", voiceFile);
		}
		apiRequest.addParam("email_name", emailName);
		ResponseReader rdr = sendRequest(apiRequest);
		String responseText = rdr.getBody();
		Log.d("photovoice.API", responseText + " for email share");
		ShareResult shareResult = new ShareResult(new JSONObject(responseText));
		return shareResult;
	}

	
	/**
	 * Unlike the share methods, the voice file is attached without an existence check, so the
	 * caller must pass a real file.
	 */
	@Override
	public AlbumIdResponse addAnnotation(Photo photoVoice, File voiceFile)
			throws JSONException {
		ApiRequest apiRequest = new ApiRequest(2,
				"/v1/photo/add_annotation/", 2);

		apiRequest.setMultipart(true);
		apiRequest.addFile("voice", voiceFile);
		apiRequest.addParam("photo", photoVoice.getTushuoId());

		ResponseReader rdr = sendRequest(apiRequest);
		String responseText = rdr.getBody();
		AlbumIdResponse albumIdResponse = new AlbumIdResponse(new JSONObject(
				responseText));
		return albumIdResponse;
	}

	/**
	 * On success the parsed token becomes the in-memory session, so later sendRequest calls
	 * authorize with it while the account is logged in.
	 */
	@Override
	public TokenResponse login(String username, String password)
			throws JSONException {

		ApiRequest apiRequest = new ApiRequest(2, "/v1/account/login/");

		apiRequest.addParam("username", username);
		apiRequest.addParam("password", password);
		apiRequest.addParam("client_id", "YOUR_CLIENT_ID");
		// dev_id is sent only when a non-empty stored session id exists, so a first login goes
		// without it.
		String devId = AccountPrefs.getSessionId(context);
		if (!TextUtils.isEmpty(devId)) {
			apiRequest.addParam("dev_id", devId);
		}

		String responseText = sendRequest(apiRequest).getBody();

		session = new TokenResponse(new JSONObject(responseText));
		return session;
	}

	@Override
	public TokenResponse register(String emailName, String email,
			String password, Uri avatarPath, String weibo_uid) throws JSONException {

		ApiRequest apiRequest = new ApiRequest(2, "/v1/account/register/");

		apiRequest.addParam("email_name", emailName);
		apiRequest.addParam("email", email);

		// The same password fills both pwd1 and pwd2, which satisfies a confirmation check without
		// asking the user twice.
		apiRequest.addParam("pwd1", password);
		apiRequest.addParam("pwd2", password);

		apiRequest.addParam("client_id", "YOUR_CLIENT_ID");

		File avatarFile = null;
		// The avatar is decoded only when a Uri is given and compression is on; otherwise bmImg
		// stays null and registration goes without an avatar.
		Bitmap bmImg = avatarPath != null && compressEnabled
				? BitmapDecoder.decodeSampledBitmap(this.context, avatarPath, 800, 800) : null;
		if (bmImg != null) {
			int width = bmImg.getWidth();
			int height = bmImg.getHeight();

			// Center-crops to a square on the shorter side; for example an 800x600 image gives
			// offset 100, and a 600x600 square starting at x=100 is kept.
			if (width > height) {
			    // landscape
			    int offset = (width - height) / 2;
			    bmImg = Bitmap.createBitmap(bmImg, offset, 0, height, height);
			} else {
			    // portrait or square
			    int offset = (height - width) / 2;
			    bmImg = Bitmap.createBitmap(bmImg, 0, offset, width, width);
			}
			
			// The square is scaled to 160x160 whatever its size, so even small images are enlarged
			// to that size.
			bmImg = Bitmap.createScaledBitmap(bmImg, 160, 160, false);
			if (bmImg != null) {
				try {
					// An IOException leaves avatarFile null, so the request is still sent, just
					// without the avatar.
					File tempFile = File.createTempFile("memori_avatar", ".jpg");
					if (saveBitmap(bmImg, tempFile)) {
						avatarFile = tempFile;
					}
				} catch (IOException e) {
				}
			}
		} 
		
		// The request becomes multipart only when an avatar file is attached; otherwise it stays a
		// plain form post.
		if (avatarFile != null) {
			apiRequest.setMultipart(true);
			apiRequest.addFile("avatar", avatarFile);
		}
		
		// weibo_uid is sent only when one is given.
		if (!TextUtils.isEmpty(weibo_uid)) {
			apiRequest.addParam("weibo_uid", weibo_uid);
		}
		

		ResponseReader rdr = sendRequest(apiRequest);
		// The temp avatar is removed as soon as the request has been sent, before the body is
		// parsed.
		if (avatarFile != null) {
			avatarFile.delete();
		}
		String responseText = rdr.getBody();
		session = new TokenResponse(new JSONObject(responseText));
		return session;
	}

	@Override
	public TokenResponse registerByWeibo(String uid, String screen_name,
			String avatar, String token, String expires_in)
			throws JSONException {
		
		// Registers from Weibo account data passed as plain strings, then stores the returned
		// token as the session the same way login does.
		ApiRequest apiRequest = new ApiRequest(2, "/v1/account/register_by_weibo/");

		apiRequest.addParam("uid", uid);
		apiRequest.addParam("screen_name", screen_name);
		apiRequest.addParam("avatar", avatar);		
		apiRequest.addParam("expires_in", expires_in);
		apiRequest.addParam("token", token);
		
		apiRequest.addParam("client_id", "YOUR_CLIENT_ID");
		String devId = AccountPrefs.getSessionId(context);
		if (!TextUtils.isEmpty(devId)) {
			apiRequest.addParam("dev_id", devId);
		}

		String responseText = sendRequest(apiRequest).getBody();
		session = new TokenResponse(new JSONObject(responseText));
		return session;
	}

	@Override
	public ShareResult share(Share share, String emailName,
			String classTitle, String classId) throws JSONException {
		// Any message other than exactly "email", null included, goes to Weibo; calling equals on
		// the literal avoids a NullPointerException.
		return "email".equals(share.getMessage()) ? 
				shareByEmail(share, emailName, classTitle, classId) : 
				shareToWeibo(share, classTitle, classId);
	}

	/**
	 * Uploads the photo with its capture time and optional voice, reporting upload progress to
	 * progressListener.
	 */
	@Override
	public PhotoAnnotation uploadPhoto(File imageFile,
			Photo photoVoice, File voiceFile, ProgressListener progressListener) throws JSONException {
		ApiRequest apiRequest = new ApiRequest(2,
				"/v1/photo/upload/", 2);

		apiRequest.setMultipart(true);
		
		File imgFile = null;
		// With compression on, the image at the photo's data path is re-decoded and re-encoded. If
		// decoding or saving fails, imgFile stays null and the original imageFile is uploaded
		// instead.
		if (compressEnabled){
			Uri img = Uri.parse(photoVoice.getDataPath());
			Bitmap bm = BitmapDecoder.decodeSampledBitmap(this.context, img, 800, 800);
			if (bm != null) {
				try {
					File tempFile = File.createTempFile("photoVoice", ".jpg");
					if (saveBitmap(bm, tempFile)) {
						imgFile = tempFile;
					}
				} catch (IOException e) {
				}
			}
		}
		
		apiRequest.addParam("shotted_at", DateFormat.format("yyyy-MM-dd kk:mm:ss", photoVoice.getDateTaken()).toString());
		
		if (imgFile != null) {
			apiRequest.addFile("photo", imgFile);
		} else {
			apiRequest.addFile("photo", imageFile);
		}

		// voiceFile must be non-null; the voice part is sent only if the file exists.
		if (voiceFile.exists()) {
			apiRequest.addFile("voice", voiceFile);
		}

		ResponseReader rdr = sendRequest(apiRequest, progressListener);
		// Only the temp re-encoded image is deleted; the caller's imageFile is left alone.
		if (imgFile != null) {
			imgFile.delete();
		}
		String responseText = rdr.getBody();
		PhotoAnnotation photoResponse = new PhotoAnnotation(
				new JSONObject(responseText));
		return photoResponse;
	}

	/**
	 * Header priority: the in-memory session if valid while an account is logged in, then the stored
	 * account token, otherwise no AUTHORIZATION header.
	 */
	@Override
	public ResponseReader sendRequest(ApiRequest request, ProgressListener progressListener) {
		if (session != null && session.isValid() && AccountPrefs.isLoggedIn(context)) {
			request.addHeader("AUTHORIZATION",  "Bearer " + session.getToken());
		} else {
			TokenInfo tokenInfo = ShareUtils.getAccountInfo(context);
			if (tokenInfo != null) {
				request.addHeader("AUTHORIZATION",  "Bearer " + tokenInfo.getToken());
			}
		}
		ResponseReader rdr = super.sendRequest(request, progressListener);
		// A 401 clears stored data and logs the user out. The toast runs on a new thread because
		// ToastTask prepares its own Looper. The response is still returned, so callers go on to
		// parse its body.
		if (rdr.getStatusCode() == 401) {
			// token is not valid, force re-login
			ShareUtils.resetData(context);
			ShareUtils.logout(context);
			new Thread(new ToastTask(this)).start();
		}
		return rdr;
	}
	/**
	 * Uses the same avatar pipeline as register: center crop, 160x160 scale and a temp file
	 * deleted after sending. A null emailName leaves the name unchanged in the request.
	 */
	@Override
	public JSONObject updateProfile(String emailName, Uri avatarPath)
			throws JSONException, IOException {
		ApiRequest apiRequest = new ApiRequest(2,
				"/v1/profile/update/");

		if (emailName != null) {
			apiRequest.addParam("email_name", emailName);
		}
		
		File avatarFile = null;
		Bitmap bmImg = avatarPath != null && compressEnabled
				? BitmapDecoder.decodeSampledBitmap(this.context, avatarPath, 800, 800) : null;
		if (bmImg != null) {
			int width = bmImg.getWidth();
			int height = bmImg.getHeight();

			if (width > height) {
			    // landscape
			    int offset = (width - height) / 2;
			    bmImg = Bitmap.createBitmap(bmImg, offset, 0, height, height);
			} else {
			    // portrait or square
			    int offset = (height - width) / 2;
			    bmImg = Bitmap.createBitmap(bmImg, 0, offset, width, width);
			}			
			bmImg = Bitmap.createScaledBitmap(bmImg, 160, 160, false);
			if (bmImg != null) {
				try {
					File tempFile = File.createTempFile("memori_avatar", ".jpg");
					if (saveBitmap(bmImg, tempFile)) {
						avatarFile = tempFile;
					}
				} catch (IOException e) {
				}
			}
		} 
		
		if (avatarFile != null) {
			apiRequest.setMultipart(true);
			apiRequest.addFile("avatar", avatarFile);
		}
		ResponseReader rdr = sendRequest(apiRequest);
		if (avatarFile != null) {
			avatarFile.delete();
		}
		String responseText = rdr.getBody();
		return new JSONObject(responseText);
	}

	/**
	 * Sends the new address as a multipart request and returns the raw JSON reply without checking
	 * for errors.
	 */
	@Override
	public JSONObject changeEmail(String email, ProgressListener progressListener)
			throws JSONException, IOException {
		ApiRequest apiRequest = new ApiRequest(2,
				"/v1/account/change_email/", 2);

		apiRequest.setMultipart(true);
		
		apiRequest.addParam("email", email);

		ResponseReader rdr = sendRequest(apiRequest, progressListener);
		return new JSONObject(rdr.getBody());
	}

	@Override
	public JSONObject shareToWeixin(String fplId, Share shareFpl,
			String photoIds, Event eventVoice, ProgressListener progressListener) throws JSONException, IOException {
		// With no share, a plain request with an optional "type" param is sent; otherwise the
		// sharer is put into the path and the event, photos and voice are attached.
		if (shareFpl == null) {
			ApiRequest apiRequest = new ApiRequest(2,
					"/v1/share/weixin/");

			if (fplId != null) {
				apiRequest.addParam("type", fplId);
			}
			ResponseReader rdr = sendRequest(apiRequest, progressListener);
			return new JSONObject(rdr.getBody());
		}
		
		ApiRequest apiRequest = new ApiRequest(2,
				String.format("/v1/share/weixin/%s/", shareFpl.getSharedBy()), 2);
		
		apiRequest.setMultipart(true);
		
		if (eventVoice != null) {
			// The event's subtitle is sent as "event", and its name as "title" only when it is
			// non-empty.
			apiRequest.addParam("event", eventVoice.getSubtitle());
			if (!TextUtils.isEmpty(eventVoice.getName()))
				apiRequest.addParam("title", eventVoice.getName());			
		}

		if (photoIds != null)
			apiRequest.addParam("photos", photoIds);
		
		File voiceFile = PhotoUtils.getVoiceFile(shareFpl);
		if (voiceFile.exists()) {
			apiRequest.addFile("voice", voiceFile);
		}
		
		ResponseReader rdr = sendRequest(apiRequest, progressListener);
		
		return new JSONObject(rdr.getBody());
	}

	/**
	 * Creates an event from a title, adding the voice file only when it exists.
	 */
	@Override
	public JSONObject uploadEvent(String eventName, File voiceFile, ProgressListener progressListener) throws JSONException, IOException {
		ApiRequest apiRequest = new ApiRequest(2,
				"/v1/event/upload/", 2);

		apiRequest.setMultipart(true);
		
		apiRequest.addParam("title", eventName);
		

		if (voiceFile.exists()) {
			apiRequest.addFile("voice", voiceFile);
		}

		ResponseReader rdr = sendRequest(apiRequest, progressListener);
		return new JSONObject(rdr.getBody());
	}

	@Override
	public boolean unbindWeibo() throws JSONException {
		ApiRequest apiRequest = new ApiRequest(2,
				"/v1/account/unbind_weibo/");

		ResponseReader rdr = sendRequest(apiRequest);
		JSONObject jobj = new JSONObject(rdr.getBody());
		// Success means the reply merely contains a "status" key, whatever its value; error_code
		// is not checked here.
		if (jobj.has("status")){
			return true;
		}
		return false;
	}

	/**
	 * Returns false instead of throwing when the reply cannot be parsed or the transport throws
	 * IllegalStateException.
	 */
	@Override
	public boolean deletePhoto(String pid) {
		ApiRequest apiRequest = new ApiRequest(2,
				"/v1/photo/delete/");
		apiRequest.addParam("pid", pid);


		try {
			ResponseReader rdr = sendRequest(apiRequest);
			ApiResponse resp = new ApiResponse(new JSONObject(rdr.getBody()));
			return resp.isSuccess();
		} catch (IllegalStateException e) {
		} catch (JSONException e) {
		}

		return false;
	}

	@Override
	public boolean bindWeibo(String uid, a_2 oauth2)
			throws JSONException {
		ApiRequest apiRequest = new ApiRequest(2,
				"/v1/account/bind_weibo/");

		apiRequest.addParam("uid", uid);
		// The token and expiry come from the given oauth2 object, and the expiry is sent as a
		// string.
		apiRequest.addParam("access_token", oauth2.b());
		apiRequest.addParam("expires_in", String.valueOf(oauth2.d()));

		ResponseReader rdr = sendRequest(apiRequest);
		ApiResponse resp = new ApiResponse(new JSONObject(rdr.getBody()));
		if (resp.isSuccess())
			return true;
		return false;
	}

	/**
	 * Returns null after printing the stack trace when the reply is not JSON or an
	 * IllegalStateException is thrown.
	 */
	@Override
	public EventIdResponse registerDevice(String name, String os, String imei,
			String mac, String udid) {
		ApiRequest apiRequest = new ApiRequest(2,
				"/v1/device/register/");

		apiRequest.addParam("name", name);
		apiRequest.addParam("os", os);
		apiRequest.addParam("IMEI", imei);
		apiRequest.addParam("MAC", mac);
		apiRequest.addParam("UDID", udid);

		try {
			ResponseReader rdr = sendRequest(apiRequest);
			EventIdResponse response = new EventIdResponse(new JSONObject(rdr.getBody()));
			return response;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns true only when the reply carries no error_code.
	 */
	@Override
	public boolean resetPassword(String email) throws JSONException {
		ApiRequest apiRequest = new ApiRequest(2,
				"/v1/account/reset_pwd/");
		apiRequest.addParam("email", email);
		ResponseReader rdr = sendRequest(apiRequest);
		ApiResponse resp = new ApiResponse(new JSONObject(rdr.getBody()));
		return resp.isSuccess();
	}
	
	@Override
	public boolean changePassword(String oldPwd, String newPwd) throws JSONException {
		ApiRequest apiRequest = new ApiRequest(2,
				"/v1/account/change_pwd/");
		// old_pwd is left out when null, which allows a password to be set without giving the old
		// one.
		if (oldPwd != null) {
			apiRequest.addParam("old_pwd", oldPwd);
		}
		apiRequest.addParam("new_pwd", newPwd);
		ResponseReader rdr = sendRequest(apiRequest);
		ApiResponse resp = new ApiResponse(new JSONObject(rdr.getBody()));
		return resp.isSuccess();
	}

}
