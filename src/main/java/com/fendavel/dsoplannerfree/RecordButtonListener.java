/*
 * Handles the note screen's record button. Without the permission it only requests it; otherwise
 * it marks the note changed and either starts a recording or, while one is running, calls
 * unregisterCommandReceiver. A new recording reuses the note's audioPath when one is set and asks
 * before overwriting an existing file; with no path it builds a fresh file name. After a
 * successful start the recording flag is set, the button text switches to stop and the stop button
 * is disabled; a failed start shows a timed error dialog.
 */
package com.fendavel.dsoplannerfree;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.util.Calendar;

class RecordButtonListener implements View.OnClickListener
{
    final NoteEditActivity activity;
    final MediaPlayer.OnCompletionListener completionListener;
    final Button recordButton;
    final Button stopButton;

    RecordButtonListener(NoteEditActivity activity, MediaPlayer.OnCompletionListener completionListener, Button recordButton, Button stopButton)
    {
        this.activity = activity;
        this.completionListener = completionListener;
        this.recordButton = recordButton;
        this.stopButton = stopButton;
    }

    @Override
    public void onClick(View view)
    {
        if ( !StringDecoder.hasPermission(1))
        {
            StringDecoder.requestPermission(1, activity);
        }
        else
        {
            // changed is set before any branch, so a failed start or a cancelled overwrite still
            // marks the note changed.
            activity.changed = true;
            if ( !activity.recording )
            {
                if ( !activity.audioPath.equals("") )
                {
                    File recording = new File(AppState.extraDirPath, activity.audioPath);
                    if (recording.exists())
                    {
                        InputDialog dialog = new InputDialog( activity );
                        dialog.setMessage( activity.getString( R.string.an_old_record_exists_overwrite_it_ ));
                        // Confirming hands control to RecordStartCallback with this listener; this
                        // branch itself starts no recording.
                        dialog.setOkButton( activity.getString(R.string.ok), new RecordStartCallback(this) );
                        dialog.setCancelText(activity.getString(R.string.cancel));
                        activity.trackDialog(dialog).show();
                    }
                    else
                    {
                        // The saved path names no existing file here, so recording starts at once
                        // without a prompt.
                        activity.recorder = new AudioPlayerRecorder(recording.getAbsolutePath(), completionListener);
                        if ( !activity.recorder.startRecording())
                        {
                            InputDialog error = InputDialog.createTimedDialogFromRes( activity, R.string.error_starting_an_audio_recorder, 0 );
                            activity.trackDialog(error).show();
                        }
                        else
                        {
                            activity.recording = true;
                            recordButton.setText(R.string.stop_recording);
                            stopButton.setEnabled(false);
                        }
                    }
                }
                else
                {
                    // The name is the target's subtitle, a space, the current time in whole
                    // seconds and the KEY_NOTE suffix; with no target it begins with the space,
                    // for example " 1700000000" followed by the suffix.
                    long time = Calendar.getInstance().getTimeInMillis() / 1000;
                    String name = "";
                    if (activity.noteData.target != null)
                    {
                        name = activity.noteData.target.getSubtitle();
                    }
                    activity.audioPath = name + " " + String.valueOf(time) + NoteEditActivity.KEY_NOTE;
                    File recording = new File(AppState.extraDirPath, activity.audioPath);
                    activity.recorder = new AudioPlayerRecorder(recording.getAbsolutePath(), completionListener);

                    if ( !activity.recorder.startRecording())
                    {
                        activity.trackDialog(InputDialog.createTimedDialogFromRes( activity, R.string.error_starting_an_audio_recorder, 0 )).show();
                        // On failure audioPath keeps the new name and the recording flag stays
                        // false.
                        return;
                    }
                    activity.recording = true;
                    recordButton.setText(R.string.stop_recording);
                    stopButton.setEnabled(false);
                }
            }
            else
            {
                activity.unregisterCommandReceiver();
            }
        }
    }
}
