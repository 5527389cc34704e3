package com.landatia.photovoice;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.landatia.photovoice.image.ShareUtils;

/**
 * Changes the password in the background, then shows the success dialog or a failure toast.
 */
class ChangePasswordTask extends AsyncTask<String, Void, Boolean> {
	final ChangePasswordActivity activity;	
	
	ChangePasswordTask(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	/**
	 * params[0] and params[1] are passed straight to changePassword; a null params[0], for an
	 * account without a password, sends no old password.
	 */
	protected Boolean changePasswordInBackground(String... params) {
		Boolean result = false;
		try {
			result = ShareUtils.changePassword(this.activity, params[0], params[1]);
		} catch (Exception e) {
			Log.e("photovoice.ChangePasswordActivity", e.getMessage(), e);					

			// An exception shows the error toast, and the false result then shows the failure
			// toast as well.
			this.activity.runOnUiThread(new ToastErrorRunnable(this, e));
		} 
		
		return result;
	}
	
	protected void onChangePasswordResult(Boolean result) {
		if (result) {
			this.activity.runOnUiThread(new RefreshRunnable(this));
		} else {
			Toast.makeText(this.activity, R.string.verify_account_failed, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		return changePasswordInBackground(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		onChangePasswordResult(result);
	}
}
