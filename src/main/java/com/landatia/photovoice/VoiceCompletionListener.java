/*
 * When the voice clip ends, switches the icon back to play and clears the controller's playing
 * flag. soundLoaded stays set, so the next click calls start again, which replays from the
 * beginning.
 */
package com.landatia.photovoice;

import android.media.MediaPlayer;
import android.widget.ImageView;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayClickListener owner;
	private final ImageView icon;
	VoiceCompletionListener(VoicePlayClickListener owner_, ImageView icon_) {
		owner = owner_;
		icon = icon_;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		icon.setImageResource(R.drawable.player_play);
		owner.host.playing = false;
	}
}
