package com.fendavel.dsoplannerfree;

import android.media.MediaPlayer;
import android.widget.Button;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final NoteEditActivity owner;
	final Button playButton;
	final Button pauseButton;
	
	PlaybackCompletionListener(NoteEditActivity owner, Button playButton, Button pauseButton)
	{
		this.owner = owner;
		this.playButton = playButton;
		this.pauseButton = pauseButton;
	}
	
	/**
	 * When playback finishes, playing is cleared and the controls return to their idle
	 * labels.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.playing = false;
		playButton.setText(R.string._play_);
		pauseButton.setEnabled(true);
	}
}
