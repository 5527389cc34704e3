/*
 * Password screen with two modes chosen by AccountPrefs.hasPassword. With a password set, submit
 * validates the old, new and confirmed passwords and runs ChangePasswordTask. Without one, the
 * old-password row is hidden, the title becomes the reset title, and submit runs ChangeEmailTask
 * with the account text. showSuccessDialog clears share data and then shows a dialog whose OK
 * button is handled by ChangePasswordDialogListener.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.a.a;
import com.landatia.photovoice.api.AccountPrefs;
import com.landatia.photovoice.api.ApiClient;
import com.landatia.photovoice.api.ApiService;
import com.landatia.photovoice.image.ShareUtils;

public class ChangePasswordActivity extends Activity implements View.OnClickListener {
	EditText newPasswordField;
	EditText confirmPasswordField;
	private EditText oldPasswordField;
	TextView accountView;
	private boolean hasPassword;
	ApiService accountService;

	private void sendCode() {
		// The account field must be non-empty, and its text is sent as the task's single argument.
		if (accountView.getText().length() > 0) {
			ChangeEmailTask task = new ChangeEmailTask(this);
			task.execute(accountView.getText().toString());
		} else {
			Toast.makeText(this, R.string.register_account_phone_hint,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void submitChange() {
		String oldPassword = oldPasswordField.getText().toString().trim();
		String password = newPasswordField.getText().toString().trim();
		String passwordAgain = confirmPasswordField.getText().toString().trim();

		// Checks run in a fixed order and stop at the first failure: any empty field, new equal to
		// old, new shorter than six characters, then a confirmation mismatch. Fields are trimmed
		// first, so "  abcde " counts as five characters and is rejected.
		if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(password)
				|| TextUtils.isEmpty(passwordAgain)) {
			Toast.makeText(this, getString(R.string.register_complete),
					Toast.LENGTH_SHORT).show();
		} else if (oldPassword.equals(password)) {
			Toast.makeText(this, getString(R.string.password_duplicate),
					Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6) {
			Toast.makeText(this, getString(R.string.register_error_password),
					Toast.LENGTH_SHORT).show();
		} else if (!password.equals(passwordAgain)) {
			Toast.makeText(this, getString(R.string.register_error_mismatch),
					Toast.LENGTH_SHORT).show();
		} else {
			ChangePasswordTask task = new ChangePasswordTask(this);
			task.execute(oldPassword, password);
		}
	}

	public void showSuccessDialog() {
		// Share data is reset before the dialog is built, so it is cleared even if the user never
		// presses OK.
		ShareUtils.resetData(this);
		new AlertDialog.Builder(this)
				.setMessage(R.string.update_password_success).setTitle(null)
				.setPositiveButton(android.R.string.ok, new ChangePasswordDialogListener(this))
				.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			this.onBackPressed();
			break;
		}
		case R.id.submit_changing_btn: {
			if (hasPassword) {
				submitChange();
			} else {
				sendCode();
			}
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		a.c(this);

		accountService = ApiClient.getDefaultInstance(getApplicationContext());

		setContentView(R.layout.activity_change_pwd);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.submit_changing_btn).setOnClickListener(this);

		accountView = (TextView) findViewById(R.id.register_account);
		// A stored nickname is shown in the account field and locked, so the code request uses it
		// unchanged.
		String phoneNumber = (String) AccountPrefs.getNickname(this);
		if (!TextUtils.isEmpty(phoneNumber)) {
			accountView.setText(phoneNumber);
			accountView.setEnabled(false);
		}

		oldPasswordField = (EditText) findViewById(R.id.change_pwd_old);
		newPasswordField = (EditText) findViewById(R.id.change_pwd_password);
		confirmPasswordField = (EditText) findViewById(R.id.change_pwd_password_confirmation);

		hasPassword = AccountPrefs.hasPassword(this);
		// has not set password for this account
		if (!hasPassword) {
			this.setTitle(R.string.reset_pwd);
			findViewById(R.id.old_border).setVisibility(View.GONE);
		} else {
			// In change mode the field is set from the nickname again and disabled, even when the
			// nickname is empty.
			accountView.setText((String) AccountPrefs.getNickname(this));
			accountView.setEnabled(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		a.b(this);
	}
}
