/*
 * Toggles voice playback through a shared PlaybackController, whose playing and soundLoaded flags
 * carry state across clicks. The first play loads the first voice's label as the data source and
 * prepares it. Later clicks pause or resume the same player, and the completion listener clears
 * playing when the clip ends.
 */
package com.landatia.photovoice;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.landatia.photovoice.models.Annotation;

import java.io.IOException;
import java.util.List;

/**
 * 语音播放类
 *
 */
class VoicePlayClickListener implements View.OnClickListener {

	final PlaybackController host;
	private final ImageView icon;
	private final List voices;
	VoicePlayClickListener(PlaybackController host_, ImageView icon_, List voices_) {
		host = host_;
		icon = icon_;
		voices = voices_;
	}

	@Override
	public void onClick(View v) {
		// The icon shows the state after this click: pause while it will play, play otherwise.
		if (host.playing) {
			icon.setImageResource(R.drawable.player_play);
		} else {
			icon.setImageResource(R.drawable.player_pause);
		}
		if (host.playing) {
			if (host.mediaPlayer.isPlaying()) {
				host.mediaPlayer.pause();
			}
			host.playing = false;
		} else {
			// Already prepared, so playback resumes without reloading.
			if (host.soundLoaded) {
				host.mediaPlayer.start();
				host.playing = true;
			} else {
				if (host.mediaPlayer.isPlaying()) {
					host.mediaPlayer.reset();
				}
				host.playing = true;
				// Listeners are set before prepare so that the prepared callback starts playback
				// and the end of the clip resets the icon.
				host.mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this, icon));
				try {
					host.mediaPlayer.reset();
					host.mediaPlayer.setDataSource(((Annotation)voices.get(0)).getLabel());
					host.mediaPlayer.setOnPreparedListener(new VoicePreparedListener(this));
					host.mediaPlayer.prepare();
					// Only a prepare that returns without throwing marks the sound as loaded.
					host.soundLoaded = true;
				}  catch (IllegalArgumentException e) {
					Log.e("com.landatia.photovoice.MediaPlayer", "Failed to play voice.", e);
				} catch (SecurityException e) {
					Log.e("com.landatia.photovoice.MediaPlayer", "Failed to play voice.", e);
				} catch (IllegalStateException e) {
					Log.e("com.landatia.photovoice.MediaPlayer", "Failed to play voice.", e);
				} catch (IOException e) {
					Log.e("com.landatia.photovoice.MediaPlayer", "Failed to play voice.", e);
				}
				// Not loaded: show play again, and the next click loads it anew.
				if (!host.soundLoaded) {
					icon.setImageResource(R.drawable.player_play);
					host.playing = false;
				}
			}
		}


	} 
}
