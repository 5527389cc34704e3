/*
 * Password-reset screen that takes an email and hands it to ResetCodeVerifyTask. showResetDialog
 * confirms success and closes the screen.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class ResetPasswordActivity extends Activity implements View.OnClickListener {
	private EditText emailField;

	/**
	 * Shown once the reset was accepted; its only button closes the screen with RESULT_OK.
	 */
	void showResetDialog() {
		// Not cancelable, so Back cannot dismiss the dialog and skip the OK button that sets the
		// result.
		new AlertDialog.Builder(this)
				.setMessage(R.string.reset_password_success).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new ResetPasswordDismissListener(this))
				.create().show();
	}

	@Override
	public void onClick(View v) {
		String email = emailField.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			// An empty or all-space entry shows the register_account_phone_hint text instead of
			// starting the task.
			Toast.makeText(this, R.string.register_account_phone_hint, Toast.LENGTH_SHORT).show();
		} else {
			new ResetCodeVerifyTask(this).execute(email);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);

		emailField = (EditText) findViewById(R.id.edtEmail);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}
}
