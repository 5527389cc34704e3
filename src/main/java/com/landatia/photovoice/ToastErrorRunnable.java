/*
 * Shows an exception's message as a short toast on the password task's activity; as a Runnable it
 * can be handed to the UI thread.
 */
package com.landatia.photovoice;

import android.widget.Toast;

class ToastErrorRunnable implements Runnable {
	final ChangePasswordTask owner;
	private final Exception error;
	ToastErrorRunnable(ChangePasswordTask owner_, Exception error_) {
		owner = owner_;
		error = error_;
	}
	@Override
	public void run() {
		Toast.makeText(owner.activity, error.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
