/*
 * Login screen that reads a name and password and hands them to LoginTask, or sends the user on to
 * registration, password reset or, when allowed, straight to the gallery. Two intent extras shape
 * it: show_skip reveals the Skip button, and create_shortcut asks the launcher for a home-screen
 * icon on first creation.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText nameField;
	private EditText passwordField;

	/**
	 * Asks the launcher for a home-screen shortcut that starts the app as its launcher icon does.
	 */
	private void createShortcut() {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(this, SplashScreen.class);

		// The launcher action is sent as a broadcast, and nothing here learns whether a launcher
		// acted on it.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
		sendBroadcast(shortcut);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin: {
			// Only the name is trimmed. The password is sent as typed, so a password made only of
			// spaces passes the empty check.
			String name = nameField.getText().toString().trim();
			String password = passwordField.getText().toString();
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
				Toast.makeText(this, R.string.register_complete, Toast.LENGTH_SHORT).show();
			} else {
				new LoginTask(this).execute(name, password);
			}
			break;
		}
		case R.id.btnRegister: {
			startActivity(new Intent(this, RegistrationActivity.class));
			break;
		}
		case R.id.btnFogotPassword: {
			// The reset screen answers RESULT_OK; nothing here depends on it.
			startActivityForResult(new Intent(this, ResetPasswordActivity.class), 0);
			break;
		}
		case R.id.btn_skip: {
			startActivity(new Intent(this, GalleryActivity.class));
			// Finishing removes login from the back stack, so Back from the gallery does not
			// return here.
			finish();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		nameField = (EditText) findViewById(R.id.edtEmail);
		passwordField = (EditText) findViewById(R.id.edtPassword);
		// btn_skip is not wired here; it gets its listener only when it is shown below.
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnRegister).setOnClickListener(this);
		findViewById(R.id.btnFogotPassword).setOnClickListener(this);

		// Opened from the introduction, login is the task root: Skip goes on to the gallery.
		if (getIntent().getBooleanExtra("show_skip", false)) {
			View skip = findViewById(R.id.btn_skip);
			skip.setVisibility(View.VISIBLE);
			skip.setOnClickListener(this);
		}
		// Only once, not again when the screen is recreated.
		if (savedInstanceState == null && getIntent().getBooleanExtra("create_shortcut", false)) {
			createShortcut();
		}
	}
}
