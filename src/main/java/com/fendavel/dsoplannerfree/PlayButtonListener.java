/*
 * Toggles a note's audio playback, using player.playing to decide the direction. While playing, a
 * click stops the recorder, restores the Play label and re-enables the stop button. Otherwise, if
 * the note has an audio path, a new AudioPlayerRecorder plays that file under
 * AppState.extraDirPath and the stop button is disabled.
 */
package com.fendavel.dsoplannerfree;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;

import java.io.File;

/**
 * Toggles playback of a note's audio. player.playing serves as the playing flag here.
 */
class PlayButtonListener implements View.OnClickListener
{
	final NoteEditActivity			player;
	final Button				playButton;
	final Button				stopButton;
	final MediaPlayer.OnCompletionListener	completionListener;

	
	
	PlayButtonListener(NoteEditActivity player, Button playButton, Button stopButton, MediaPlayer.OnCompletionListener completionListener)
	{
		this.player = player;
		this.playButton = playButton;
		this.stopButton = stopButton;
		this.completionListener = completionListener;
	}

	
	@Override
	public void onClick( View view )
	{
		if( player.playing )
		{
			// The recorder may be null here, in which case only the flag and buttons are reset.
			if( player.recorder != null ) {
				player.recorder.stopPlaying();
			}
			
			player.playing = false;
			playButton.setText( R.string._play_ );
			stopButton.setEnabled( true );
		}
		else
		{
			// An empty audio path makes the click do nothing.
			if( !player.audioPath.equals( "" ) && !player.playing )
			{
				File file = new File( AppState.extraDirPath, player.audioPath );
				// Each start replaces the activity's recorder with a fresh one for the file.
				player.recorder = new AudioPlayerRecorder( file.getAbsolutePath(), completionListener );
				player.recorder.startPlaying();
				player.playing = true;
				playButton.setText( R.string.stop );
				stopButton.setEnabled( false );
			}
		}
	}	
}
