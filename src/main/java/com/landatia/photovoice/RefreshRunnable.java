/*
 * When run, shows the success dialog on the activity of its ChangePasswordTask.
 */
package com.landatia.photovoice;

class RefreshRunnable implements Runnable {
	final ChangePasswordTask owner;
	RefreshRunnable(ChangePasswordTask owner_) {
		owner = owner_;
	}

	@Override
	public void run() {
		owner.activity.showSuccessDialog();
	}	
}
