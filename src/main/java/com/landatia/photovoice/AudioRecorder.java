/*
 * Records microphone audio, AMR narrowband in a 3GP container, to a file under a memori folder on
 * external storage. The path is fixed when the object is built, and startRecording must come
 * before stopRecording, since the recorder exists only between the two calls.
 */
package com.landatia.photovoice;

import android.annotation.TargetApi;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
	MediaRecorder recorder;

	final String filePath;

	public AudioRecorder(String filename) {
		filePath = buildFilePath(filename);
	}

	/**
	 * A leading slash and a .3gp extension are added when missing, so "clip" becomes "<external
	 * storage>/memori/clip.3gp". Any dot, even one in a folder name, counts as an extension.
	 */
	public static String buildFilePath(String filename) {
        // event audio path
        if (!filename.startsWith("/")) {
        	filename = "/" + filename;
        }
        if (!filename.contains(".")) {
        	filename = filename + ".3gp";
        }
        String filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/memori" + filename;
        return filePath;
	}

	@TargetApi(9)
	private void releaseVisualizer() {
		((Visualizer) visualizer).release();
	}

	private Object visualizer;

	public void startRecording() throws IOException {
		String state = android.os.Environment.getExternalStorageState();
		if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			throw new IOException("SD Card is not mounted.  It is " + state
					+ ".");
		}

		// make sure the directory we plan to store the recording in exists
		File directory = new File(filePath).getParentFile();
		if (!directory.exists() && !directory.mkdirs()) {
			throw new IOException("Path to file could not be created.");
		}

		recorder = new MediaRecorder();

		// MediaRecorder needs this order: source, format, encoder and output file, then prepare,
		// then start.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(filePath);

		recorder.prepare();
		recorder.start();
	}

	public void stopRecording() throws IOException {

		if (visualizer != null) {
			releaseVisualizer();
			visualizer = null;
		}
		recorder.stop();
		recorder.release();
		recorder = null;
	}
}
