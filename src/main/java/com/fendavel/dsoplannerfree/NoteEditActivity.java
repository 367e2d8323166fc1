/*
 * Edits one observation note, its time and an optional audio recording. onCreate builds NoteData
 * from the intent bundle, preferring saved text, audio path, time and changed flag from an earlier
 * instance, and wires the buttons to listener classes that call back into this activity. Helpers
 * insert "[tag value]" lines for location, telescope and eyepieces, and onActivityResult routes
 * each picker's result by request code to them. Recording state lives in recorder, recording and
 * audioPath, and the recording tag enters the text when recording stops or state is saved
 * mid-recording. Back asks for confirmation while the note differs from originalText or changed is
 * set.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoteEditActivity extends PlannerActivity implements
		GestureDetector.OnGestureListener {
	/**
	 * Non-null only from its creation by a listener until releaseRecorder.
	 */
	AudioPlayerRecorder recorder;
	Calendar calendar = Calendar.getInstance();
	/**
	 * Empty means no audio file; it then selects the start-recording label and keeps play
	 * disabled.
	 */
	String audioPath = "";
	boolean recording = false;
	boolean playing = false;
	boolean saved = false;

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// An active recording is stopped and released when the screen stops, and the recording tag
		// is written into the text.
		if (recording) {
			unregisterCommandReceiver();
			releaseRecorder();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyDisplaySettings();
	}

	@Override
	public void onSaveInstanceState(final Bundle outstate) {
		super.onSaveInstanceState(outstate);
		outstate.putString(KEY_AUDIO_PATH, audioPath);
		outstate.putBoolean(KEY_CHANGED, changed);
		outstate.putLong(KEY_TIME, calendar.getTimeInMillis());
		final String text = noteEdit.getText().toString();
		// Mid-recording the tag is not in the text yet, so it goes into the saved copy only; the
		// visible text is left alone.
		if (recording)
			outstate.putString(KEY_NOTE_TEXT, insertRecordingTag(text));
		else
			outstate.putString(KEY_NOTE_TEXT, text);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notecomment);
		// -1 marks "no saved time", so the note's own timestamp is used below.
		long time = -1;
		String note = null;
		String path = null;
		if (savedInstanceState != null) {
			path = savedInstanceState.getString(KEY_AUDIO_PATH);
			time = savedInstanceState.getLong(KEY_TIME, -1L);
			note = savedInstanceState.getString(KEY_NOTE_TEXT);
			changed = savedInstanceState.getBoolean(KEY_CHANGED, false);
		}
		final Intent intent = getIntent();
		final Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
		// Without the bundle there is no note to edit, so the screen closes before any view is
		// wired.
		if (bundle == null) {
			finish();
			return;
		}
		noteData = new NoteData(bundle);

		String _note;
		if (noteData.info != null) {
			// Saved values win over the note's source and name; with no note info both start
			// empty.
			audioPath = (path == null) ? noteData.info.source : path;
			_note = (note == null) ? noteData.getInfo().name : note;
		} else {
			audioPath = (path == null) ? "" : path;
			_note = (note == null) ? "" : note;
		}
		calendar.setTimeInMillis((time == -1) ? noteData.getInfo().timestamp
				: time);
		dateTimePicker = new DateFields(this, calendar, new DateChangedListener(
				this));
		noteEdit = (EditText) findViewById(R.id.object_note);
		noteEdit.setText(_note);
		// Baseline for the back key's unsaved-change check.
		originalText = _note;
		noteEdit.setOnClickListener(new NoteTextClickListener(this));
		// In night mode the field cannot take focus, and taps go to EditNoteClickListener instead
		// of the plain click listener.
		if (AppSettings.isNightMode()) {
			noteEdit.setFocusable(false);
			noteEdit.setOnClickListener(new EditNoteClickListener(this));
		}

		final Button btnSave = (Button) findViewById(R.id.comment_btn);
		btnSave.setOnClickListener(new SaveClickListener(this));
		timeText = (TextView) findViewById(R.id.comment_time_text);

		final TextView dsoText = (TextView) findViewById(R.id.comment_dso_text);
		if (noteData.target != null)
			dsoText.setText(noteData.target.getDisplayName());
		else
			dsoText.setText(noteData.getInfo().comment);

		final Button datePicker = (Button) findViewById(R.id.comment_time_btn);

		datePicker.setOnClickListener(new ShowDialogListener2(this));

		updateTimeText();
		final Button btnStart = (Button) findViewById(R.id.record_btn);
		final Button btnPlay = (Button) findViewById(R.id.play_btn);
		// When audio recording is unavailable, the record and play buttons and the related text
		// are hidden.
		if (!StringDecoder.canRecordAudio(getApplicationContext())) {
			btnStart.setVisibility(View.GONE);
			btnPlay.setVisibility(View.GONE);
			findViewById(R.id.nreectext).setVisibility(View.GONE);
		}
		btnStart.setText((this.audioPath.equals("")) ? getString(R.string.start_recording)
				: getString(R.string.overwrite));
		final PlaybackCompletionListener playComplete = new PlaybackCompletionListener(
				this, btnPlay, btnStart);
		btnStart.setOnClickListener(new RecordButtonListener(this, playComplete,
				btnStart, btnPlay));
		btnPlay.setOnClickListener(new PlayButtonListener(
				this, btnPlay, btnStart, playComplete));
		if (audioPath.equals("")) {
			btnPlay.setEnabled(false);
		}
	}

	/**
	 * Marks the note changed and stores picker mode 1 and the current picker time in settings. It
	 * then starts the picker with request code 1, whose result is handled in onActivityResult.
	 */
	final void registerCommandReceiver() {
		changed = true;
		AppSettings.setPref(
				AppConstants.KEY_PICKER_MODE, 1, this);
		AppSettings.setPref(AppConstants.KEY_PICKER_TIME,
				dateTimePicker.getCalendar().getTimeInMillis(),
				this);
		final Intent intent = new Intent(getApplicationContext(),
				Ca12.class);
		intent.putExtra(AppConstants.EXTRA_PICKER_OPTION, false);
		startActivityForResult(intent, 1);
	}

	/**
	 * Stops any recording, resets the record label from audioPath, enables play, then writes the
	 * recording tag into the visible text.
	 */
	final void unregisterCommandReceiver() {
		if (recorder != null)
			recorder.stopRecording();
		recording = false;
		final String text = (audioPath.length() == 0) ? getString(R.string.start_recording)
				: getString(R.string.overwrite);
		final Button btnStart = (Button) findViewById(R.id.record_btn);
		final Button btnPlay = (Button) findViewById(R.id.play_btn);
		btnStart.setText(text);
		btnPlay.setEnabled(true);
		final String note = noteEdit.getText().toString();
		noteEdit.setText(insertRecordingTag(note));
		noteEdit.invalidate();
	}

	/**
	 * Returns text unchanged when there is no audio path. Otherwise the tag is the _audio_record_
	 * string, the path and "']". If the _audio_record_2 string is absent the tag is appended on a
	 * new line; else the span from that string to the next "]" is replaced. "Nice view" with no
	 * earlier tag becomes "Nice view", a newline, then the tag.
	 */
	private String insertRecordingTag(final String text) {
		final String path = audioPath;
		String tmp = text;
		if (!"".equals(path)) {
			final String tag = getString(R.string._audio_record_) + audioPath + "']";
			final int pos = tmp.indexOf(getString(R.string._audio_record_2));
			if (pos < 0)
				tmp += "\n" + tag;
			else
				tmp = tmp.replace(
						tmp.subSequence(pos, tmp.indexOf("]", pos) + 1), tag);
		}
		return tmp;
	}

	/**
	 * Called from onDestroy; stops a running recording first, then releases the recorder.
	 */
	private void unregisterUpdateReceiver() {
		if (recording && recorder != null) {
			recorder.stopRecording();
		}
		releaseRecorder();
	}

	@Override
	protected void onDestroy() {
		unregisterUpdateReceiver();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Results other than RESULT_OK are ignored; code 3 comes from openObservatoryPicker and
		// code 1 from registerCommandReceiver.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Codes 3 and 4 carry an eyepiece and a telescope name, each appended as a tag line; a
			// missing extra is skipped.
			case 3:
				final String eyep = data.getStringExtra(AppConstants.EXTRA_EYEPIECE);
				if (eyep != null)
					insertTagLine(getString(R.string.eyepiece), eyep, false);
				break;
			case 5:
				loadLocationFromIntent(data);
				break;
			case 4:
				final String ts = data.getStringExtra(AppConstants.EXTRA_TELESCOPE);
				if (ts != null)
					insertTagLine(getString(R.string.telescope2), ts, false);
				break;
			// Code 2 replaces the whole note text with the returned text.
			case 2:
				if (noteEdit != null) {
					String text = "";
					if (data != null)
						text = (String) data
								.getCharSequenceExtra(EXTRA_TEXT);
					if (text != null)
						noteEdit.setText(text);
				}
				break;
			case 1:
				// Code 1 applies the returned time, defaulting to now, then adopts the picker's
				// calendar; any exception is ignored.
				if (dateTimePicker != null)
					try {
						final long value = data
								.getLongExtra(
										AppConstants.EXTRA_TIME,
										Calendar.getInstance()
												.getTimeInMillis());
						dateTimePicker.setTimeMillis(value);
						unregisterBatteryReceiver();
					} catch (final Exception ex) {
					}
				break;
			case 6:
				// Code 6 looks up an entry of registry list 7 by the returned index and inserts
				// its declination and right ascension as a location; -1 means no selection.
				final SortableList items = ListRegistry
						.getInstance().get(7);
				final int index = data.getIntExtra(
						LocationsListActivity.EXTRA_INDEX, -1);
				if (index != -1) {
					final ShotRecord item = (ShotRecord) items.get(index);
					insertLocation(item.declination, item.rightAscension);
				}
				break;
			}
		}
	}

	/**
	 * Looks up the chosen id in the location database. An id of -1, no row, or any exception
	 * inserts nothing, and the cursor and manager are closed either way.
	 */
	private void loadLocationFromIntent(final Intent data) {
		final int ptId = data.getIntExtra(AppConstants.SELECTED_ID,
				-1);
		if (ptId != -1) {
			DatabaseManager manager = null;
			Cursor cursor = null;
			try {
				manager = new DatabaseManager(
						getApplicationContext(), LocationSettingsActivity.databaseName);
				manager.open();
				cursor = manager.query(LocationSettingsActivity.queryPrefix
						+ ptId);
				// Column 0 is the latitude and column 1 the longitude, as in the location settings.
				if (cursor.moveToNext()) {
					final float lat = cursor.getFloat(0);
					final float lon = cursor.getFloat(1);
					insertLocation(lon, lat);
				}
			} catch (final Exception ex) {
			} finally {
				if (cursor != null)
					cursor.close();
				if (manager != null) {
					try {
						manager.close();
					} catch (final Exception ex) {
					}
				}
			}
		}
	}

	private void updateTimeText() {
		timeText.setText(ObjectDetailActivity.formatDateTime(calendar));
	}

	/**
	 * Takes the picker's calendar as the note time and refreshes the label.
	 */
	final void unregisterBatteryReceiver() {
		calendar = dateTimePicker.getCalendar();
		updateTimeText();
	}

	/**
	 * Stops everything and drops the reference, so repeated calls do nothing.
	 */
	final void releaseRecorder() {
		if (recorder != null) {
			recorder.stopAll();
			recorder = null;
		}
	}

	@Override
	public boolean onSearchRequested() {
		return StringDecoder.showSearchDialog(this);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;
		case KeyEvent.KEYCODE_BACK:
			// ClearCacheTask runs on leaving: at once when nothing changed, otherwise through the
			// confirmation dialog.
			final Runnable handler = new ClearCacheTask(this);
			final String newText = noteEdit.getText().toString();
			// Any text edit since onCreate counts as a change, on top of the flag set elsewhere.
			if (!originalText.equals(newText))
				changed = true;
			if (changed) {
				this.trackDialog(
						(Dialog) InputDialog
								.createWaitDialog(
										this,
										getString(R.string.this_note_is_not_saved_yet_exit_anyway_),
										handler)).show();
			} else {
				handler.run();
				finish();
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Three choices go to MenuChoiceHandler; the OK text is emptied and the input preset to "-1".
	 */
	final void showLocationDialog() {
		final String[] menuOptions = { getString(R.string.current_location),
				getString(R.string.select_from_world_s_cities),
				getString(R.string.select_from_user_locations), };
		final InputDialog dialog = new InputDialog(this);
		dialog.setTitle(getString(R.string.select_location));
		dialog.setOkText("");
		dialog.setInputText("-1");
		dialog.setItems(menuOptions, new MenuChoiceHandler(this));
		this.trackDialog((Dialog) dialog).show();
	}

	/**
	 * Uses replace mode, so an existing location line is overwritten rather than a second one
	 * added.
	 */
	void insertLocation(final double longitude, final double latitude) {
		final String lon = LocationSettingsActivity.formatLongitude(longitude);
		final String lat = LocationSettingsActivity.formatLatitude(latitude);
		insertTagLine(getString(R.string.location2), lon + " " + lat, true);
	}

	final void openObservatoryPicker() {
		final Intent ed = new Intent(this, EyepieceListActivity.class);
		ed.setAction(AppConstants.ACTION_PICK);
		startActivityForResult(ed, 3);
	}

	final void showTelescopeDialog() {
		final String[] menuOptions = { getString(R.string.current_scope),
				getString(R.string.select_from_the_list), };
		final InputDialog dialog = new InputDialog(this);
		dialog.setTitle(getString(R.string.select_telesope));
		dialog.setOkText("");
		dialog.setInputText("-1");
		dialog.setItems(menuOptions, new TelescopeResultCallback(this));
		this.trackDialog((Dialog) dialog).show();
	}

	/**
	 * Inserts the current location, the current telescope name and at most three eyepiece names;
	 * with 5 entries a notice is shown and only indices 0 to 2 are inserted.
	 */
	final void insertAllTags() {
		insertLocation(AppSettings.getLongitude(),
				AppSettings.getLatitude());
		final String ts = AppSettings.getCurrentItem().getName(
				getApplicationContext());
		insertTagLine(getString(R.string.telescope2), ts, false);

		final int eyepiecesCount = AppSettings.getCatalogEntryCount();
		if (eyepiecesCount > 3) {
			InputDialog.createDialogFromRes(this, R.string.only_3_eyepieces_were_inserted).show();

		}
		final int count = Math.min(eyepiecesCount, 3);
		for (int index = 0; index < count; index++) {
			final String name = AppSettings.getPlanetEntry(index)
					.getName();
			insertTagLine(getString(R.string.eyepiece), name, false);
		}
	}

	// Appends "[tag value]" to the note; with replace set, an existing tag line is replaced instead.
	final void insertTagLine(final String tag, final String value,
			final boolean replace) {
		// Does nothing when the view is not set up, and also skips an exact duplicate of the tag.
		if (noteEdit != null) {
			final String standardTag = "[" + tag + " " + value + "]";
			final String text = noteEdit.getText().toString();
			if (text.contains(standardTag))
				return;
			if (replace) {
				// The greedy ".*" runs to the last "]" on the same line, so replacing tag A in "[A
				// 1 2] [B x]" overwrites both brackets and the B tag is lost; only the first match
				// is replaced.
				final String regExp = "\\[" + tag + "[ ]+.*\\]";
				final Matcher matcher = Pattern.compile(regExp).matcher(text);
				if (matcher.find()) {
					final int t = matcher.start();
					final int b = matcher.end();
					final String modified = text.substring(0, t) + standardTag
							+ text.substring(b);
					noteEdit.setText(modified);
					return;
				}
			}
			// With no match, or with replace off, the tag goes on a new line at the end.
			final String modified = text + "\n" + standardTag;
			noteEdit.setText(modified);
		}
	}

	/**
	 * Builds but does not show the five-action dialog; the caller shows it, and CommandDispatcher
	 * handles the choice.
	 */
	final InputDialog buildActionDialog() {
		final String[] actions = { getString(R.string.set_new_date_time),
				getString(R.string.insert_observatory_data),
				getString(R.string.insert_telescope),
				getString(R.string.insert_eyepiece),
				getString(R.string.insert_all_of_the_above),

		};
		final InputDialog dlg = new InputDialog(this);
		dlg.setTitle(getString(R.string.select_action));
		dlg.setOkText("");
		dlg.setInputText("-1");
		dlg.setItems(actions, new CommandDispatcher(this));
		return dlg;
	}

	/**
	 * Keys are decoded once when the class loads.
	 */
	static final String KEY_NOTE = StringDecoder.decode("A.5q", 3);

	private static final String KEY_TIME = StringDecoder.decode("rVd]", 47);
	private static final String KEY_AUDIO_PATH = StringDecoder.decode("SuI!", 40);
	private static final String KEY_CHANGED = StringDecoder.decode("+Xb(c", 59);
	private static final String KEY_NOTE_TEXT = StringDecoder.decode("Pv[?", 9);
	String originalText = "";
	/**
	 * Set when the picker is opened and restored from saved state; read by the back key.
	 */
	boolean changed = false;

	private static final String EXTRA_TEXT = TextEditActivity.EXTRA_TEXT;
	static final String EXTRA_BUNDLE = StringDecoder.decode("=h(S!D", 35);
	NoteData noteData;

	EditText noteEdit;
	TextView timeText;
	private DateFields dateTimePicker;
	/**
	 * Receives events from onTouchEvent and calls the gesture callbacks below.
	 */
	GestureDetector gestureDetector = new GestureDetector(this);

	@Override
	public void onLongPress(final MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(final MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(final MotionEvent e) {
	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
			final float distanceX, final float distanceY) {
		return false;
	}

	// Swipe up acts as the menu key, swipe left as the back key.
	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		if (e1 == null || e2 == null)
			return false;
		boolean handled = false;
		// A fling whose start lies more than the threshold below its end dispatches menu.
		// Otherwise one that moved left past it dispatches back, which runs the unsaved-note check
		// in onKeyDown.
		final float yDiff = e1.getRawY() - e2.getRawY();
		final float xDiff = e1.getRawX() - e2.getRawX();
		if (yDiff > AppState.flingThreshold) {
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_MENU));
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_MENU));
			handled = true;
		} else if (xDiff > AppState.flingThreshold) {
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_BACK));
			super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
