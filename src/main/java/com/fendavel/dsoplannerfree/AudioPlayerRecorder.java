/*
 * Records microphone audio to one file path and plays that same file back, creating a new platform
 * recorder or player on each start call. The recorder and player fields double as state: a
 * non-null field means that activity was started and not yet stopped, which isPlaying, isRecording
 * and stopAll rely on. stopAll ends whichever of the two is active.
 */
package com.fendavel.dsoplannerfree;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.IOException;

/** Allows recording and playing sounds */
public class AudioPlayerRecorder {
	private MediaRecorder recorder = null;
	private MediaPlayer player = null;
	private String filePath = null; // Name and path of the file we'll deal with
	private MediaPlayer.OnCompletionListener completionListener;

	public AudioPlayerRecorder(String path) {
		filePath = path;
	}

	public AudioPlayerRecorder(String path, MediaPlayer.OnCompletionListener completionListener) {
		filePath = path;
		this.completionListener = completionListener;
	}

	public void startPlaying() {
		player = new MediaPlayer();
		try {
			if (completionListener != null) {
				player.setOnCompletionListener(completionListener);
				player.setLooping(false);
			}
			player.setDataSource(filePath);

			player.prepare();
			player.start();
		} catch (IOException e) {
		}
	}

	/**
	 * Releasing frees the native player, and clearing the field afterwards makes isPlaying false
	 * and lets a repeated call do nothing.
	 */
	public void stopPlaying() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * Reports only whether a player object exists; nothing in this class clears it when playback
	 * ends, only stopPlaying does.
	 */
	public boolean isPlaying() {
		return (player != null);
	}

	public boolean startRecording() {
		boolean ret = true;
		recorder = new MediaRecorder();
		try {
			// MediaRecorder needs this order: source, then format, then output file and encoder,
			// then prepare before start; any exception in the chain makes the method return false.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setOutputFile(filePath);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	public void stopRecording() {
		try {
			// stop can throw, for example when almost no audio was captured, so it is caught to
			// make sure release still runs.
			recorder.stop();
		} catch (Exception e) {

		}
		// With no recorder, the NullPointerException from stop is caught but this line throws one;
		// stopAll avoids that by checking isRecording first.
		recorder.release();
		recorder = null;
	}

	public boolean isRecording() {
		return (recorder != null);
	}

	public void stopAll() {
		if (isPlaying()) {
			stopPlaying();
		}
		if (isRecording()) {
			stopRecording();
		}
	}
}
