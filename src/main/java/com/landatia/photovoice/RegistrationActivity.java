/*
 * Registration form that validates the name, email and password locally and, only when all of them
 * pass, hands them to RegistrationTask.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Pattern;

public class RegistrationActivity extends Activity implements View.OnClickListener {
	// The address rule of ShareByEmailActivity.isValidEmail.
	private static final Pattern EMAIL = Pattern.compile(
			"^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

	private EditText nameField;
	private EditText emailField;
	private EditText passwordField;

	/**
	 * Checks run in order, as ChangePasswordActivity checks a new password: all fields filled, a
	 * valid address, a password of at least 6 chars after trimming. Only the first failure is shown.
	 */
	@Override
	public void onClick(View v) {
		String name = nameField.getText().toString().trim();
		String email = emailField.getText().toString().trim();
		// The password is trimmed too, so " abc123 " counts as six chars and is sent without the
		// spaces.
		String password = passwordField.getText().toString().trim();

		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.register_complete, Toast.LENGTH_SHORT).show();
		} else if (!EMAIL.matcher(email).matches()) {
			Toast.makeText(this, R.string.invalid_email, Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6) {
			Toast.makeText(this, R.string.register_error_password, Toast.LENGTH_SHORT).show();
		} else {
			// No avatar is chosen here.
			new RegistrationTask(this).execute(name, email, password, null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);

		nameField = (EditText) findViewById(R.id.edtName);
		emailField = (EditText) findViewById(R.id.edtEmail);
		passwordField = (EditText) findViewById(R.id.edtPassword);
		// Only the submit button is wired, so onClick does not check which view was clicked.
		findViewById(R.id.btnSubmit).setOnClickListener(this);
	}
}
