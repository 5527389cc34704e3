/*
 * Holds the shared state for one photo's voice annotation: the active recorder, the MediaPlayer, a
 * SoundPool cue and a lazily built recording dialog. start loads the annotations from the voice
 * path into a list adapter and attaches RecordTouchListener and PlaybackObserver to the voice
 * button. Those helpers, and PlaybackRunnable, read and reset the package-visible fields directly.
 * initPlayer must run before release, and start must run before getDialog, which inflates with the
 * activity that start stores.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landatia.photovoice.adapter.AnnotationAdapter;
import com.landatia.photovoice.image.PhotoUtils;

import java.util.List;

public class PlaybackController {
	private Activity activity;
	
	/**
	 * Set by RecordTouchListener when a recording starts. It is cleared by PlaybackRunnable, by a
	 * failed start, or by stop.
	 */
	AudioRecorder currentPlayer = null;
	boolean playing = false;
	MediaPlayer mediaPlayer;
	
	SoundPool soundPool;
	int soundId;
	boolean soundLoaded;
		
	AlertDialog dialog;
	ImageView dialogImage;
	
	/**
	 * Each call with annotations attaches a fresh VoicePlayClickListener holding this list and
	 * resets soundLoaded. With no annotations, the old listener is left in place.
	 */
	final void updateButton(List currentAnnotations, ImageView button, TextView info) {
		if (currentAnnotations.size() > 0) {
			if (info != null) {
				info.setVisibility(View.INVISIBLE);
			}
		
			button.setImageResource(R.drawable.speaker);	
			soundLoaded = false;
			
			button.setOnClickListener(new VoicePlayClickListener(this, button, currentAnnotations));
		} else {
			if (info != null) {
				info.setVisibility(View.VISIBLE);
			}
			
			button.setImageResource(R.drawable.speaker2);	
		} 
	}
	
	/**
	 * Built once and cached. RecordTouchListener nulls dialog and dialogImage after dismissing, so
	 * the next press inflates a new layout.
	 */
	final AlertDialog getDialog() {
		if (dialog == null) {
			Context mContext = this.activity;
			LayoutInflater inflater = (LayoutInflater) mContext
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			View layout = inflater.inflate(R.layout.record,
			                               null);
			dialogImage = (ImageView) layout.findViewById(R.id.dialog_img);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setView(layout)
				.setCancelable(false);
			
			dialog = builder.create();
			
		}
		return dialog;
	}
	
	public void initPlayer() {
		mediaPlayer = new MediaPlayer();
	}
		
	@SuppressWarnings("deprecation")
	public void start(
			Activity activity, 
			View anchor, 
			String voicePath, 
			ListView list, 
		    final ImageView voiceButton, 
		    final TextView editTextInfo, 
		    final long photoId) 
	{
		this.activity = activity;
		
		List annotations = PhotoUtils.readPhotoInfo(voicePath);
		AnnotationAdapter adapter = new AnnotationAdapter(activity, annotations, photoId);
		list.setAdapter(adapter);		
		// One stream is enough for the single cue played when recording starts. SoundPool loads
		// asynchronously, so the id is kept for later play calls.
		soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		soundId = soundPool.load(activity, R.raw.recordingswipe, 1);
		
		adapter.registerDataSetObserver(new PlaybackObserver(this, adapter, voiceButton, editTextInfo));
		voiceButton.setOnTouchListener(new RecordTouchListener(this, list, voicePath, anchor, activity, adapter, voiceButton, editTextInfo));		
		updateButton(annotations, voiceButton, editTextInfo);
	}
	
	public void release() {
		mediaPlayer.release();		
		if (soundPool != null) {
			soundPool.release();
		}
	}	
	
	public void stop() {
		try {
			if (mediaPlayer != null) {
				// reset is only reached while playing. An IllegalStateException from a player in a
				// bad state is swallowed, so the flags below are always cleared.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.reset();
				}
			}
		} catch (IllegalStateException e) {
			// do not crash the app
		}
		
		this.currentPlayer = null;
		this.playing = false;	
	}
}
