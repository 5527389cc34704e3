/*
 * Press-and-hold recording on the voice button. Pressing down shows the controller's dialog, plays
 * the cue and starts an AudioRecorder at the voice path. Releasing or cancelling dismisses the
 * dialog and schedules PlaybackRunnable to stop the recorder and load the result. Recording is
 * only possible while the annotation list is empty.
 */
package com.landatia.photovoice;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landatia.photovoice.adapter.AnnotationAdapter;

import java.io.IOException;

class RecordTouchListener implements View.OnTouchListener {
	private final ListView list;
	private final String path;
	private final Activity activity;
	private final AnnotationAdapter adapter;
	private final ImageView imageView;
	private final TextView textView;
	final PlaybackController controller;
	private final View view;

	RecordTouchListener(
			final PlaybackController controller,
			final ListView list, 
			final String path, 
			final View view, 
			final Activity activity, 
			final AnnotationAdapter adapter, 
			final ImageView imageView, 
			final TextView textView) 
	{
		this.controller = controller;
		this.list = list;
		this.path = path;
		this.view = view;
		this.activity = activity;
		this.adapter = adapter;
		this.imageView = imageView;
		this.textView = textView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Once an annotation exists, the event is not consumed, so the click listener set by
		// updateButton handles the tap for playback instead.
		if (!list.getAdapter().isEmpty()) {
			return false;
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			controller.getDialog().show();
			controller.soundPool.play(controller.soundId, 1, 1, 0, 0, 1);
			controller.currentPlayer = new AudioRecorder(path);
			try {
				controller.currentPlayer.startRecording();
				
				controller.dialogImage.setBackgroundResource(R.drawable.animation_mic);
				AnimationDrawable ad = (AnimationDrawable) controller.dialogImage
						.getBackground();
				ad.setCallback(controller.dialogImage);
				ad.setVisible(true, true);
				ad.start();				
				
				// Stops the parent from taking over the gesture, for example by scrolling, so the
				// UP or CANCEL that ends recording still reaches this listener.
				this.view.getParent().requestDisallowInterceptTouchEvent(true); 
			} catch (IOException e) {
				Toast.makeText(activity, R.string.cannot_access_storage, Toast.LENGTH_SHORT).show();
				controller.currentPlayer = null;
			} catch (RuntimeException e) {
				Toast.makeText(activity, R.string.cannot_access_microphone, Toast.LENGTH_SHORT).show();
				controller.currentPlayer = null;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// currentPlayer is null when startRecording failed, and then nothing is scheduled.
			// Otherwise the stop runs 100 ms later through a Handler on this thread.
			if (controller.currentPlayer != null) {
				(new Handler()).postDelayed(new PlaybackRunnable(this, path, adapter, imageView, textView,
						activity), 100);
			}
			controller.getDialog().dismiss();
			// Both references are dropped so that getDialog inflates a fresh dialog and image on
			// the next press.
			controller.dialogImage = null;
			controller.dialog = null;
			break;
		// Other actions leave the recorder and dialog as they are.
		default:
			break;
		}
		return true;
	}
}
