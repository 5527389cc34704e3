/*
 * Starts the player as soon as it reports being prepared, so loading and playing happen in one
 * click.
 */
package com.landatia.photovoice;

import android.media.MediaPlayer;

class VoicePreparedListener implements MediaPlayer.OnPreparedListener {

	final VoicePlayClickListener owner;
	VoicePreparedListener(VoicePlayClickListener owner_) {
		owner = owner_;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		player.start();
	}	
}
