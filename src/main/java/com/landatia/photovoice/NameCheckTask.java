/*
 * Checks a chosen login name by sending it through userStore.updateProfile in the background; the
 * name counts as available when the reply has an "id". On the UI thread it then saves the name and
 * moves focus on success, and in both cases shows a toast saying which case occurred.
 */
package com.landatia.photovoice;

import android.content.Context;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.landatia.photovoice.api.AccountPrefs;

import org.json.JSONObject;

/**
 * 检查填写的登录名是否可用，从服务端获取该登录名的信息.
 */
class NameCheckTask extends AsyncTask<String, Void, Boolean> {

    final NamingActivity activity;
    private String name;

    NameCheckTask(NamingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Any exception, or a reply without "id", leaves this false, which leads to the
        // invalid-name toast.
        boolean result = false;

        try {
            name = params[0];
            JSONObject json = activity.userStore.updateProfile(params[0], null);
            if (json.has("id")) {
                result = true;
            }
        } catch (Exception e) {
            // Do nothing
        }

        return Boolean.valueOf(result);
    }

    @Override
    protected void onPostExecute(Boolean isAvailable) {
        onNameChecked(isAvailable);
    }

    /**
     * 确认登录名状态后显示.
     */
    protected void onNameChecked(Boolean isAvailable) {
        if (isAvailable.booleanValue()) {
            // Saves the name that was checked, even if the field was edited since.
            AccountPrefs.saveLoginName(activity, name);
            InputMethodManager imm = (InputMethodManager) 
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard for the nickname field's window before focus moves to the
            // change-password button.
            imm.hideSoftInputFromWindow(activity.nicknameView.getWindowToken(), 0);
            activity.changePasswordButton.requestFocus();
        }

        Toast.makeText(
            activity, 
            isAvailable.booleanValue() ? R.string.name_check_valid : R.string.name_check_invalid,
            Toast.LENGTH_SHORT)
        .show();
    }
}
