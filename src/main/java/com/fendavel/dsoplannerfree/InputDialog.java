/*
 * A themed Android dialog that is set up through setters and then builds its views in onCreate
 * according to a DialogType mode. The modes are a plain message, text or number input, a radio
 * list, a dropdown of buttons, checkboxes, a timed wait message, a spinner, or a caller-supplied
 * layout. Setters only store labels, items and ValueListener callbacks in fields, and onCreate
 * reads those fields on the first show, so configuration must come before show. In night mode,
 * unless the custom keyboard is disabled, an on-screen keyboard replaces typing. Touching a tagged
 * input field shows it, key clicks insert the key's tag at the cursor, and the shift and symbol
 * buttons swap every key's label and tag. saveInput stores the field text in default shared
 * preferences and in the static lastInput. Static factories build wait, timed and spinner dialogs
 * and themed Toasts, and a leftward fling is turned into a back key.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

public class InputDialog extends Dialog
implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener
{
	/**
	 * Tag strings decoded once at class load. They mark the keyboard's case state on the change
	 * button and mark the input fields, and onClick, onTouch, bindChildren and insertKey compare
	 * view tags against them.
	 */
	private final static String lowerTag = StringDecoder.decode("vbtRK",5);
	private final static String upperTag = StringDecoder.decode("+DDwF",86); 
	private final static String inputTag = StringDecoder.decode("ctGq<Gc't",45); // input field
	private final static String defaultTitle = StringDecoder.decode("X uHVq3rrlt",86); 
	/**
	 * Shared-preferences key under which saveInput commits the entered text, through
	 * savedInputKey.
	 */
	private final static String prefKeyName = StringDecoder.decode("&*ru6-Fu",54); 

	private float density;
	/**
	 * Attached by bindChildren to every tagged input field, so the IME action key is handled by
	 * ImeOkListener for this dialog.
	 */
	private TextView.OnEditorActionListener editorActionListener = new ImeOkListener(this);
	/**
	 * Used whenever setMaxLines receives 1 or less.
	 */
	private int defaultMaxLines = 8;
	/**
	 * Auto-dismiss time for TOAST_WAIT dialogs, in the units passed to postDelayed. -1 uses the
	 * app's toast timeout, 0 disables dismissal, and a positive value overrides the app setting;
	 * see show.
	 */
	private int timeout = -1;
	
	private final String savedInputKey = prefKeyName;

	private String title = defaultTitle;
	
	private String messageText = "" ;
	/**
	 * In text modes this is the initial field text and is overwritten by saveInput. In INPUT_LIST
	 * mode it is parsed as the index of the radio button to check at start.
	 */
	String inputValue = "";
	/**
	 * Chosen by setMode, setItems or setContentLayout before show; onCreate and show branch on it.
	 */
	private DialogType dialogType = DialogType.MESSAGE_ONLY;
	
	private Button spaceButton;
	private String inputTagValue = inputTag;
	private String upperTagValue = upperTag;
	private String lowerTagValue = lowerTag;
 	/**
 	 * Indices 0 to 30 are the letter keys relabelled by the case and symbol arrays, which have 31
 	 * entries each. Indices 31 to 45 are the numeric keypad buttons, which keep their layout tags.
 	 */
 	private Button[] keyButtons = new Button[46];
	private Button changeButton;
	private Button backButton ;
	private Button numButton;
 	private String okText = "";
	private String cancelText = "";
	private String middleText = "";
	private Button okButton;
	private Button closeButton;
	private Button closeNumButton;
	private Button enterButton;
	private LinearLayout dialogFrame;
	private CharSequence[] items;
	private boolean shiftActive = true; // capitalize the next letter
	/**
	 * Target of insertKey and deleteKey, which use it without a null check. showKeyboard only
	 * opens the keyboard when this is set, by onTouch or by autoKeyboard.
	 */
	private EditText focusedField = null;
	/**
	 * When true, onKeyDown swallows the back key unless it is only closing the on-screen keyboard.
	 */
	private boolean backBlocked = false;
	private boolean nightMode = false;
	private boolean onyxTheme = false;
	/**
	 * Computed in onCreate; when false, onClick ignores every click and onTouch forwards touches
	 * to the field itself.
	 */
	private boolean keyboardEnabled = false;
	/**
	 * Holds an Integer and is cast back in onCreate for INPUT_TEXT mode.
	 */
	private Object maxLines = defaultMaxLines;
	private boolean readOnly = false;
	private boolean fullWidth = false;
    private boolean keyboardShown = false;
    private boolean autoKeyboard = false;
	String helpText = null;

	
	private LinearLayout keyboardLayout;
	private LinearLayout keyboardContainer;
	
	/**
	 * Labels and tags placed position by position onto keyButtons[0..30]; upperKeys and symbolKeys
	 * use the same 31 positions, so a switch replaces every key.
	 */
	private String[] lowerKeys =
		{"a", "b", "c", "d", "e", "f",
	     "g", "h", "i", "j", "k", "l",
	     "m", "n", "o", "p", "q", "r",
	     "s", "t", "u", "v", "w", "x",
	     "y", "z", "~", "?", "-", ",", "."};
	
	private String[] upperKeys =
		{"A", "B", "C", "D", "E", "F",  
		 "G", "H", "I", "J", "K", "L", 
		 "M", "N", "O", "P", "Q", "R", 
		 "S", "T", "U", "V", "W", "X", 
		 "Y", "Z", "`", "/", "|", ",", "."};
	
	private String[] symbolKeys =
		{"!", ")", "'", "#", "3", 
		 "$", "%", "&", "8", "*",
		 "?", "/", "+", "-", "9",
		 "0", "1", "4", "@", "5",
		 "7", "(", "2", "\"", "6",
		 "_", "=", "[", "]", "<", ">"};

	private View contentView;
    Context context;

	/**
	 * Removed from the app's LocalBroadcastManager by unregisterCloseReceiver.
	 */
	BroadcastReceiver closeReceiver = new UpdateReceiver2(this);
	
	
	/**
	 * The theme is chosen night first, then AMOLED, then day, and the same two flags are cached
	 * for onCreate's backgrounds, spinner image and keyboard decision.
	 */
	public InputDialog(Context context)
	{
		super(context, 
          AppSettings.isNightMode() ? R.style.SkinDlg_Night : 
          AppSettings.isAmoledMode() ? R.style.SkinDlg_Onyx : R.style.SkinDlg_Day);
		this.nightMode = AppSettings.isNightMode(); 
		this.onyxTheme = AppSettings.isAmoledMode();
		this.context = context;
	}
	
	public InputDialog(Context context, String title, String message)
	{
		this(context);
		setTitle(title);
		setMessage(message);
	}

	/**
	 * Shared by all instances and set by saveInput, so getLastInput returns the text from
	 * whichever dialog saved last.
	 */
	private static String lastInput = "";
	
	public static String getLastInput() { return lastInput; }

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
			
		// Converts dp sizes to pixels for the dropdown and checkbox modes, and pixel text sizes
		// back for setTextSize.
		this.density = getContext().getResources().getDisplayMetrics().density;		

		// INPUT_LAYOUT and SHOW_SPINNER dialogs already received their content view in
		// setContentLayout, and a window feature cannot be requested after content is set, so both
		// steps are skipped for them.
		if (dialogType != DialogType.INPUT_LAYOUT 
		  && dialogType != DialogType.SHOW_SPINNER)
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (AppSettings.isFullscreenEnabled())
				getWindow().setFlags(
			      WindowManager.LayoutParams.FLAG_FULLSCREEN,
	              WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.inputdlg2);
		}
		// The on-screen keyboard exists only in night mode.
		keyboardEnabled = nightMode && !AppSettings.isCustomKeyboardDisabled();
		
		rootLayout = (View) findViewById(R.id.xMLayout);
		dialogFrame = (LinearLayout) findViewById(R.id.xdialogFrame);
		dialogFrame.setBackgroundResource(
			nightMode ? R.drawable.dlg_red : 
			AppSettings.isAmoledMode() ? R.drawable.dlg_blk : 
			R.drawable.dlg_wht);
		// A full-width frame stretches across the window and is pinned to the top instead of
		// following the layout's own placement.
		if (fullWidth)
		{
			RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT);
			frameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			dialogFrame.setLayoutParams(frameParams);
		}
			
		TextView header = (TextView) findViewById(R.id.Header);
		// An empty title hides both the header and the separator line beneath it.
		if (title.length() == 0)
		{
			header.setVisibility(View.GONE);
			findViewById(R.id.xTopline).setVisibility(View.GONE);
		}
		else
			header.setText(title);

		TextView messageView = (TextView) findViewById(R.id.Message);
		if (messageText.length() == 0)
		{
			messageView.setVisibility(View.GONE);
		}
		else 
			messageView.setText(messageText);
		
		inputView = (EditText) findViewById(R.id.xEt);
		// The caller's inflated layout takes the place of the edit field and the message.
		if (dialogType== DialogType.INPUT_LAYOUT)
		{
			inputView.setVisibility(View.GONE);
			messageView.setVisibility(View.GONE);
		}
		else if (this.dialogType == DialogType.TOAST_WAIT)
		{
			inputView.setText("");
			inputView.setVisibility(View.GONE);
			rootLayout.setBackgroundColor(0);
		}
		else if (this.dialogType == DialogType.SHOW_SPINNER)
		{
			inputView.setText("");
			inputView.setVisibility(View.GONE);
			messageView.setVisibility(View.GONE);
			((ImageView)findViewById(R.id.xTopline)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.inpDheader)).setVisibility(View.GONE);
			rootLayout.setBackgroundColor(0);
			TextView waitMessage = (TextView)findViewById(R.id.inpd_waitmessage);
			waitMessage.setText(messageText);
			ImageView spinImage = (ImageView) findViewById(R.id.inpd_spinimage);
			spinImage.setImageResource(nightMode ? R.drawable.spin_r
					: onyxTheme ? R.drawable.spin_w
					 : R.drawable.spin_bk);
			spinAnimation = AnimationUtils.loadAnimation(context, R.anim.spin);
			spinAnimation.setInterpolator(new LinearInterpolator());
			spinImage.startAnimation(spinAnimation);
		}
		else if (this.dialogType == DialogType.MESSAGE_ONLY)
		{
			inputView.setText("");
			inputView.setVisibility(View.GONE);
		}
		else if (dialogType == DialogType.INPUT_LIST)
		{
			inputView.setText("");
			inputView.setVisibility(View.GONE);
			Context c = this.getContext();
			LinearLayout tv = (LinearLayout) findViewById(R.id.inputlayout);
			RadioGroup group0 = new RadioGroup(c);
			LayoutParams params 
			   = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			group0.setLayoutParams(params);
			float fontSize = messageView.getTextSize();
			int btId = 0;
			for (CharSequence ch : items)
			{
		        RadioButton cb = new RadioButton(c);
		        // The message size in pixels is divided by density because setTextSize takes
		        // scaled units; for example 48 px at density 3 gives 16.
		        cb.setTextSize(fontSize / density);
		        cb.setText(ch);
		        cb.setId(btId++);
		        cb.setGravity(Gravity.CENTER_VERTICAL);
		        cb.setLayoutParams(params);
		        cb.setCompoundDrawablePadding(20);
		        cb.setPadding(80, 0, 0, 0);
		        group0.addView(cb);
			}
			// True when no OK label was set; it is passed to RadioChangeListener together with
			// this dialog.
			boolean confirmable = okText.length() == 0;
			// inputValue is read as an integer clamped to -10000..10000, defaulting to 0. For
			// example "2" checks the third item, while a value outside 0..n-1 matches no button
			// id.
			int initialId = AppSettings.parseClamped(inputValue, 0, -10000, 10000);
			group0.check(initialId);
			group0.setOnCheckedChangeListener(new RadioChangeListener(this, confirmable));
			tv.setClipChildren(false);
			tv.addView(group0);
			findViewById(R.id.inputlayout).setVisibility(View.VISIBLE);
		}
		else if (dialogType == DialogType.INPUT_DROPDOWN)
		{
			final int width = (int)(150* density);
			final int messageWidth = (int)(100* density);
			final int height = (int)(32* density);
						
			inputView.setText("");
			inputView.setVisibility(View.GONE);
			float bottomMargin = this.getContext().getResources().getDimension(R.dimen.graph_spinner_size);
			RelativeLayout.LayoutParams frameParams = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  
				LayoutParams.WRAP_CONTENT);
			frameParams.setMargins(0, 0, 0, (int)bottomMargin);
			frameParams.width = width;
			frameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			frameParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			dialogFrame.setLayoutParams(frameParams);
			
			Context c = this.getContext();
			LinearLayout tv = (LinearLayout) findViewById(R.id.inputlayout);
			LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			float fontSize = messageView.getTextSize();
			
			for (CharSequence ch : items)
			{
		        Button bt = new Button(c);
		        bt.setTextSize(fontSize / density);
		        bt.setText(ch);
		        bt.setTag(ch);
		        bt.setMinimumWidth(width);
		        bt.setLayoutParams(params);
		        bt.setOnClickListener(new SelectTagClickListener(this));
				tv.addView(bt);
			}
			findViewById(R.id.inputlayout).setVisibility(View.VISIBLE);
			rootLayout.setBackgroundColor(0);
		}
		else if (this.dialogType == DialogType.INPUT_CHECKBOXES)
		{
			final int width = (int)(150* density);
			final int messageWidth = (int)(100* density);
			final int height = (int)(32* density);
						
			inputView.setText("");
			inputView.setVisibility(View.GONE);
			float bottomMargin = this.getContext().getResources().getDimension(R.dimen.graph_spinner_size);
			
			Context c = this.getContext();
			LinearLayout tv = (LinearLayout) findViewById(R.id.inputlayout);
			float fontSize = messageView.getTextSize();
			
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (CharSequence ch : items)
			{
		        View checkBoxItem =  li.inflate(R.layout.input_dialog_ch_item, null);
		        ((CheckBox) checkBoxItem).setText(ch);
				tv.addView(checkBoxItem);
			}
			tv.setClipChildren(false);
			findViewById(R.id.inputlayout).setVisibility(View.VISIBLE);
		}
		else // INPUT_TEXT or INPUT_NUMBER
		{
			// Multi-line text scrolls inside the field up to maxLines, and the frame is at least
			// the screen width.
			if (this.dialogType == DialogType.INPUT_TEXT)
			{
				inputView.setScroller(new Scroller(context));
				inputView.setMaxLines((Integer)maxLines);
				inputView.setVerticalScrollBarEnabled(true);
				inputView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
				inputView.setScrollbarFadingEnabled(false);
				inputView.setMovementMethod(new ScrollingMovementMethod());
				inputView.setInputType(
					InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_MULTI_LINE);				
				LinearLayout contentLayout = (LinearLayout) findViewById(R.id.xsubLayout);
				contentLayout.setGravity(Gravity.TOP);
				dialogFrame.setMinimumWidth(AppState.screenWidth);						
			}
			else
			{
				// Number mode uses the phone input class; showKeyboard later checks that class to
				// choose the numeric on-screen keypad.
				inputView.setSingleLine();				
				if (this.dialogType == DialogType.INPUT_NUMBER)
					inputView.setInputType(InputType.TYPE_CLASS_PHONE);
				else
					inputView.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			if (hintText != null)
				inputView.setHint(hintText);
			inputView.setSelectAllOnFocus(true);
			inputView.setVisibility(View.VISIBLE);
			// The cursor is placed after the initial text.
			inputView.setText(inputValue);
			inputView.setSelection(inputValue.length());
			if (!keyboardEnabled)
				inputView.requestFocus();
		}
		// Runs after the mode setup so that listeners reach every tagged field inside the frame,
		// including fields in an inserted custom layout.
		bindChildren(dialogFrame);
		// Removing the key listener stops typing while still showing the text.
		if (readOnly)
		{
			inputView.setKeyListener(null);
			inputView.setSelection(0);
		}
		
		// set button event handlers
		okButton = (Button) findViewById(R.id.bnd_ok);
		// OK, Cancel and the middle button each get their own listener class holding this dialog.
		// A button appears only when it has a label, except OK, which receives a default label
		// below.
		okButton.setOnClickListener(new DialogConfirmListener2(this));
		if (okText.length() != 0)
		{
			okButton.setText(okText);
			okButton.setVisibility(View.VISIBLE);
		}
		// OK button is shown by default,
		// except for lists, dropdowns, toasts and spinners
		else if (dialogType == DialogType.INPUT_LIST 
		  || dialogType == DialogType.INPUT_DROPDOWN 
	  	  || dialogType == DialogType.TOAST_WAIT
		  || dialogType == DialogType.SHOW_SPINNER)
			okButton.setVisibility(View.GONE);
		else
		{
			// Message, text, number, checkbox and layout modes always get a visible OK button even
			// when no label was set.
			okText = "OK";
			okButton.setVisibility(View.VISIBLE);
		}
		okButton.setText(okText);
		Button cancelButton = (Button) findViewById(R.id.bnd_cancel);
		cancelButton.setOnClickListener(new DialogConfirmListener(this));
		if (cancelText.length() != 0)
		{
			cancelButton.setText(cancelText);
			cancelButton.setVisibility(View.VISIBLE);
		}
		else cancelButton.setVisibility(View.GONE);
		Button middleButton = (Button) findViewById(R.id.bnd_middle);
		middleButton.setOnClickListener(new ClearTextListener(this));
		if (middleText.length() != 0)
		{
			middleButton.setText(middleText);
			middleButton.setVisibility(View.VISIBLE);
		}
		else middleButton.setVisibility(View.GONE);
		
		// bind help button if required
		final View helpLayout = findViewById(R.id.inpDhelpBn);
		if (this.helpText != null)
		{
			helpLayout.setVisibility(View.VISIBLE);
			helpLayout.setOnClickListener(new ShowDialogClickListener(this));
		}
		else helpLayout.setVisibility(View.GONE);
		
		// on-screen keyboard in night mode
		keyboardShown = false;
		if (keyboardEnabled)
		{
			bindKeyboardButtons();
			// Number mode starts with the numeric keypad layouts; showKeyboard chooses again from
			// the focused field's input type.
			keyboardLayout = (LinearLayout) findViewById(
			    	this.dialogType == DialogType.INPUT_NUMBER
			    	? R.id.xK2 : R.id.xK1);
			keyboardContainer = (LinearLayout) findViewById(
			    	this.dialogType == DialogType.INPUT_NUMBER
			    	? R.id.xKeyBoardNum : R.id.xKeyBoard);
			if (autoKeyboard)
			{
				// focusedField must be set first, because showKeyboard does nothing without it.
				focusedField = inputView;
				showKeyboard();
			}
		}
		else
		{
			keyboardLayout = null;
			keyboardContainer = null;
	        // Without the custom keyboard, ShowKeyboardRunnable is posted on the input field 10 ms
	        // later.
	        if (autoKeyboard)
	        	inputView.postDelayed(new ShowKeyboardRunnable(this), 10);
	    }
		// Applied last so it overrides the mode-specific backgrounds above.
		if (AppSettings.isTransparentBackground())
			rootLayout.setBackgroundColor(0);
	}

	private String hintText;
	
	/**
	 * Read only in onCreate, for text and number modes.
	 */
	public void setHint(String s)
	{
		hintText = s;
	}
	/**
	 * recursively assign input handlers
	 * to the tagged input fields
	 * @param viewGroup
	 */
	private void bindChildren(ViewGroup viewGroup) 
	{
    	View v = null;
	    for(int i = 0; i<viewGroup.getChildCount(); i++) 
	    {
	    	try
		    {
	    		v = viewGroup.getChildAt(i);
  	    		// tagged input field
      	    	if (!v.getTag().toString().contentEquals(inputTagValue)) 
	    			throw new Exception();
		    	v.setOnClickListener(this);
		    	v.setOnTouchListener(this);
		    	((EditText)v).setCursorVisible(true);
		    	((EditText)v).setOnEditorActionListener(editorActionListener);
		    }
	    	catch (Exception x)
 	    	{
	    		// ViewGroup?
	    		try
	    		{
                    bindChildren((ViewGroup) v);
                }catch(Exception x2) 
	    		{
	    			// some other view class, never mind
	    		}
	    	}
    	}
	}

/**
 * set the message text
 * @param message
 */
	public void setMessage(String message)
	{
		messageText = message;
	}
	
/**
 * set dialog title
 * @param s
 */
	public void setTitle(String s)
	{
		this.title = s;
	}

/**
 * set text in input field
 */
	public void setInputText(String iText)
	{
		inputValue = iText;
	}

/**
 * set dialog mode
 */
	public void setMode(DialogType mode)
	{
		dialogType = mode;
	}
	
	public void setOkText(String text)
	{
		okText = text;
	}
	
	public void setCancelText(String text)
	{
		cancelText = text;		
	}
	
	public void setMiddleButton(String text, ValueListener l)
	{
		middleText = text;
		middleListener = l;
	}
	
	ValueListener itemsListener;
	ValueListener okListener;
	ValueListener cancelListener;
	ValueListener middleListener;
	
	public void setOkButton(String text, ValueListener l)
	{
		setOkText(text);
		okListener = l;
	}
	
	public void setCancelButton(String text, ValueListener l)
	{
		setCancelText(text);
		cancelListener = l;
	}
	
	/**
	 * Values of 1 or less fall back to the default: 1 gives 8 and 5 gives 5. Only INPUT_TEXT mode
	 * reads it.
	 */
	public void setMaxLines(int value)
	{
		if (value > 1)
			this.maxLines = value;
		else this.maxLines = defaultMaxLines;
	}
	
	/**
	 * The mode switches to INPUT_LIST unless dropdown or checkbox mode is already set. Those modes
	 * therefore need setMode before setItems, and a later setMode overrides the switch.
	 */
	public void setItems(CharSequence[] items, ValueListener l)
	{
		this.items = items;
		itemsListener = l;
		if (this.dialogType != DialogType.INPUT_DROPDOWN
		  && this.dialogType != DialogType.INPUT_CHECKBOXES)
			dialogType = DialogType.INPUT_LIST;		
	}

	public void setItemsRes(int resId, ValueListener l)
	{
		Context c = getContext();
		Resources r = c.getResources();
		setItems(r.getStringArray(resId),l);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		boolean returnValue = true;
	    if (v.getTag().toString().contentEquals(inputTagValue)) 
	    {
	    	boolean inputIsFocused = true;
	    	if (focusedField == null || !focusedField.equals(v)) 
	    	{
	    		focusedField = (EditText)v;
	    		inputIsFocused = false;
	    	}
			
	    	if (!keyboardEnabled) 
	    		focusedField.onTouchEvent(event);
	    	else if (!readOnly)
	    	{
    			if (inputIsFocused && keyboardShown)
    			{
    				focusedField.requestFocus();
	    			int offset = offsetForPoint(focusedField, event.getX(), event.getY());
	    			if (offset > -1)
	    				focusedField.setSelection(offset);
    			}
    			else 
    			{
    	    		if (keyboardShown) 
    	    			hideKeyboard();
    	    		showKeyboard();
    			}
    		}
	    }
	    else // Button, etc.
	    	returnValue = v.onTouchEvent(event);
	    return returnValue;
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result = true;
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	    	if (keyboardShown)
	    	{
	    		hideKeyboard();
	    		keyboardShown = false;
	    		return result;
	    	}
			else if (backBlocked)
	    		return result;
	    	else if (dialogType == DialogType.INPUT_LIST)
			{
				inputView.setText(inputValue);
				saveInput();
				if (itemsListener != null)
					itemsListener.onValue(inputValue);
			}
	    }
		result = super.onKeyDown(keyCode, event);
		return result;
	}

	/**
	 * Must be called before show, because a window feature has to be requested before any content
	 * is set. The mode becomes INPUT_LAYOUT; the spinner factories call setMode afterwards to
	 * switch to SHOW_SPINNER.
	 */
	public void setContentLayout(int resourceId)
	{
		dialogType = DialogType.INPUT_LAYOUT;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (AppSettings.isFullscreenEnabled())
			getWindow().setFlags(
		      WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
 		setContentView(R.layout.inputdlg2);
        contentView = getLayoutInflater().inflate(resourceId, null);
		LinearLayout insertLayout = (LinearLayout) findViewById(R.id.insertlayout);
 		// The custom content goes at index 0 of insertlayout, above anything that layout already
 		// holds.
 		insertLayout.addView(contentView,0);
	}
	

	@Override
	public void onClick(View v) 
	{
		if (!keyboardEnabled) 
			return;
		
		if (v == changeButton) 
		{
			// Pressing shift in upper case clears the pending capital. Pressing it in lower case
			// leaves shiftActive false, so the keys stay upper case until shift is pressed again.
			if (changeButton.getTag().equals(upperTagValue)) 
			{
				showLowerCaseKeys();
				setLowerCaseTags();
				shiftActive = false;
			} 
			else if (changeButton.getTag().equals(lowerTagValue)) 
			{
				showUpperCaseKeys();
				setUpperCaseTags();
			}
		}
		else if (v == closeButton || v == closeNumButton) 
		{ // close keyboard
			hideKeyboard();
			keyboardShown = false;
		}
		else if (v.getTag().toString().contentEquals("back")) 
		{
			deleteKey(v);
		}
		else if (v == numButton) // switcher
		{
			// Switching to symbols hides the change button and records lower case, so pressing ABC
			// restores lower case unless a capital is pending. tagText is read once, so both
			// checks test the old tag and only one of them matches.
			String tagText = (String) numButton.getTag();
			if (tagText.contentEquals("num")) 
			{
				showSymbolKeys();
				setSymbolTags();
				changeButton.setVisibility(View.INVISIBLE);
				changeButton.setTag(lowerTagValue);
			}
			if (tagText.contentEquals("ABC")) 
			{
				if (changeButton.getTag().equals(upperTagValue) || shiftActive) 
				{
					showUpperCaseKeys();
					setUpperCaseTags();
				} 
				else if (changeButton.getTag().equals(lowerTagValue)) 
				{
					showLowerCaseKeys();
					setLowerCaseTags();
				}
			}
		} 
		else if (v == enterButton) 
		{
			// In text mode Enter inserts a newline; in other modes it clicks OK only when OK is
			// visible.
			if (this.dialogType == DialogType.INPUT_TEXT)
			{
				v.setTag("\n");
				insertKey(v);
			}
			else if (okButton.getVisibility() == View.VISIBLE)
				okButton.performClick();
		} 
		else 
		{	
			// After one non-blank character typed with shift pending, the letter keys drop back to
			// lower case. A following '!', '.' or '?' sets shift again. For example, typing "Hi."
			// gives upper H, lower i, and then upper keys after the period. Relabelling happens
			// only while the letter layout is showing.
			String ch = insertKey(v);
			// upper => lower
			if (ch != null)
			{  
    			if (this.shiftActive
    				&& !ch.matches("[ \n]"))
    			{
      				if (numButton.getTag().toString().contentEquals("num")) 
      				{ 
     					showLowerCaseKeys();
    					setLowerCaseTags();
      				}
    				this.shiftActive = false;
    			}
    // autoshift after [!] [.] [?]
    			if (ch.matches("[!.?]"))
   				{
    				this.shiftActive = true;
      				if (numButton.getTag().toString().contentEquals("num")) 
      				{
      					showUpperCaseKeys();
      					setUpperCaseTags();
      				}
    			}
	
			}			
		}
	}
	
	
	/**
	 * Returns "OK" without storing anything when onCreate has not run yet. Otherwise it reads the
	 * field, commits it to default preferences, updates lastInput and returns the text.
	 */
	String saveInput()
	{
		String value = "OK";
		if (inputView == null)
			return value;
		SharedPreferences userPreferences = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
		SharedPreferences.Editor ed = userPreferences.edit();
		inputValue = inputView.getText().toString();
		ed.putString(savedInputKey, inputValue);
		ed.commit();
		lastInput = inputValue;
		value = inputValue;
		if (AppSettings.isCustomKeyboardDisabled())
			hideKeyboard();
		return value;
	}

	/**
	 * The value reported for a cancellation; it is protected, so subclasses can supply another
	 * one.
	 */
	protected String cancelValue()
	{
		return "Canceled";
	}
	
/**
 * insert the key's tag at the cursor of the focused field
 * @param key
 * @return the inserted text, or null
 */
	private String insertKey(View key) 
	{
	    String keyValue = (String) key.getTag();
	    if (keyValue != null && !keyValue.contentEquals(inputTagValue)) 
	    {
	    	String contents = focusedField.getText().toString();
	    	int selectionStart = focusedField.getSelectionStart();
	    	int selectionEnd = focusedField.getSelectionEnd();

			if (selectionStart >= 0 && selectionEnd >= 0)
			{
				int length = contents.length();
				String cursorPositioned = 
					contents.substring(0, selectionStart)
					 + keyValue
		  			 + contents.substring(selectionEnd, length);
	    		
				focusedField.setText(cursorPositioned);
				focusedField.setSelection(selectionStart + 1);
			}
	    }
	    else keyValue = null;
	    return keyValue;
	}

/**
 * remove the character before the cursor
 * and move the cursor back by one
 * @param key  the [<:|] button 
 */
	private void deleteKey(View key) 
	{
		CharSequence contents0 = focusedField.getText();
		if (contents0 != null && contents0.length() > 0)  
		{
			int selectionStart = focusedField.getSelectionStart();
			if (selectionStart > 0)
			{
				String contents = contents0.toString();
				int length = contents.length();
				String cursorPositioned = contents.substring(0, selectionStart - 1)
		  			 + contents.substring(selectionStart, length);
	    		focusedField.setText(cursorPositioned);
				focusedField.setSelection(
					selectionStart > 0 ? selectionStart - 1 : 0);
			}
		}
	}

/**
 * Display lowercase keys and [shift]keyboard
 */
	private void showLowerCaseKeys() 
	{
	    changeButton.setVisibility(View.VISIBLE);
	    for (int i = 0; i < lowerKeys.length; i++) 
	    {
	        keyButtons[i].setText(lowerKeys[i]);
	    }
	    numButton.setText("12#");

	}

	private void setLowerCaseTags() 
	{
	    for (int i = 0; i < lowerKeys.length; i++) 
	    {
	        keyButtons[i].setTag(lowerKeys[i]);
	    }
	    changeButton.setTag(lowerTag);
	    numButton.setTag("num");
	}

/**
 * Display uppercase keys
 */
	private void showUpperCaseKeys() 
	{
	    changeButton.setVisibility(View.VISIBLE);
	    for (int i = 0; i < upperKeys.length; i++) 
	    {
	        keyButtons[i].setText(upperKeys[i]);
	    }
	    numButton.setText("12#");
	}

	/**
	 * The change button's tag tells onClick which case is active, and the "num" tag on the number
	 * button means the letter layout is showing.
	 */
	private void setUpperCaseTags() 
	{
	    for (int i = 0; i < upperKeys.length; i++) 
	    {
	        keyButtons[i].setTag(upperKeys[i]);
	    }
	    changeButton.setTag(upperTag);
	    numButton.setTag("num");
	}
	
	/**
	 * Symbols reuse the same 31 buttons; onClick hides the change button while they are shown.
	 */
	private void showSymbolKeys() 
	{
		for (int i = 0; i < symbolKeys.length; i++) 
		{
			keyButtons[i].setText(symbolKeys[i]);
		}
		numButton.setText("ABC");
	}

	private void setSymbolTags() 
	{
	    for (int i = 0; i < symbolKeys.length; i++) 
	    {
	        keyButtons[i].setTag(symbolKeys[i]);	
	    }
	    numButton.setTag("ABC");
	}

/**
 * show on-screen keyboard
 */
	private void showKeyboard() 
	{
		if (focusedField != null && keyboardLayout != null)
		{
			if (focusedField.getInputType() == InputType.TYPE_CLASS_PHONE
			  || this.dialogType == DialogType.INPUT_NUMBER)
			{
				keyboardLayout = (LinearLayout)findViewById(R.id.xK2);
				keyboardContainer = (LinearLayout)findViewById(R.id.xKeyBoardNum);
			}
			else
			{
				keyboardLayout = (LinearLayout)findViewById(R.id.xK1);
				keyboardContainer = (LinearLayout)findViewById(R.id.xKeyBoard);
				
			}
			keyboardLayout.setVisibility(View.VISIBLE);
			keyboardShown = true;
		}
	}
/**
 * remove on-screen keyboard
 */
	private void hideKeyboard() 
	{
		if (keyboardLayout != null)
			keyboardLayout.setVisibility(View.GONE);
		keyboardShown = false;
	}
    
	private View rootLayout;
	EditText inputView;
	
	
	/**
	 * The order must match the key arrays: 0 to 25 are letters, 26 to 30 are the five extra
	 * positions, and 31 to 45 are the numeric keypad. Every id must exist in the content layout,
	 * because findViewById returns null for a missing id and the listener loop would then throw.
	 */
	private void bindKeyboardButtons() 
	{
	    keyButtons[0] = (Button) findViewById(R.id.xA);
	    keyButtons[1] = (Button) findViewById(R.id.xB);
	    keyButtons[2] = (Button) findViewById(R.id.xC);
	    keyButtons[3] = (Button) findViewById(R.id.xD);
	    keyButtons[4] = (Button) findViewById(R.id.xE);
	    keyButtons[5] = (Button) findViewById(R.id.xF);
	    keyButtons[6] = (Button) findViewById(R.id.xG);
	    keyButtons[7] = (Button) findViewById(R.id.xH);
	    keyButtons[8] = (Button) findViewById(R.id.xI);
	    keyButtons[9] = (Button) findViewById(R.id.xJ);
	    keyButtons[10] = (Button) findViewById(R.id.xK);
	    keyButtons[11] = (Button) findViewById(R.id.xL);
	    keyButtons[12] = (Button) findViewById(R.id.xM);
	    keyButtons[13] = (Button) findViewById(R.id.xN);
	    keyButtons[14] = (Button) findViewById(R.id.xO);
	    keyButtons[15] = (Button) findViewById(R.id.xP);
	    keyButtons[16] = (Button) findViewById(R.id.xQ);
	    keyButtons[17] = (Button) findViewById(R.id.xR);
	    keyButtons[18] = (Button) findViewById(R.id.xS);
	    keyButtons[19] = (Button) findViewById(R.id.xT);
	    keyButtons[20] = (Button) findViewById(R.id.xU);
	    keyButtons[21] = (Button) findViewById(R.id.xV);
	    keyButtons[22] = (Button) findViewById(R.id.xW);
	    keyButtons[23] = (Button) findViewById(R.id.xX);
	    keyButtons[24] = (Button) findViewById(R.id.xY);
	    keyButtons[25] = (Button) findViewById(R.id.xZ);
	    keyButtons[26] = (Button) findViewById(R.id.xS2);
	    keyButtons[27] = (Button) findViewById(R.id.xS3);
	    keyButtons[28] = (Button) findViewById(R.id.xS4);
	    keyButtons[29] = (Button) findViewById(R.id.xS5);
	    keyButtons[30] = (Button) findViewById(R.id.xS6);


		keyButtons[31] = (Button) findViewById(R.id.x0);
	    keyButtons[32] = (Button) findViewById(R.id.x1);
	    keyButtons[33] = (Button) findViewById(R.id.x2);
	    keyButtons[34] = (Button) findViewById(R.id.x3);
	    keyButtons[35] = (Button) findViewById(R.id.x4);
	    keyButtons[36] = (Button) findViewById(R.id.x5);
	    keyButtons[37] = (Button) findViewById(R.id.x6);
	    keyButtons[38] = (Button) findViewById(R.id.x7);
	    keyButtons[39] = (Button) findViewById(R.id.x8);
	    keyButtons[40] = (Button) findViewById(R.id.x9);
		keyButtons[41] = (Button) findViewById(R.id.xComma);
		keyButtons[42] = (Button) findViewById(R.id.xPeriod);
	    keyButtons[43] = (Button) findViewById(R.id.xSpaceNum);
	    keyButtons[44] = (Button) findViewById(R.id.xNeg);
	    keyButtons[45] = (Button) findViewById(R.id.xBackNum); // back button on num keypad
	    enterButton = (Button) findViewById(R.id.xEnter);
	    spaceButton = (Button) findViewById(R.id.xSpace);
	    changeButton = (Button) findViewById(R.id.xChange);
	    backButton = (Button) findViewById(R.id.xBack);
	    numButton = (Button) findViewById(R.id.xNum);
	    closeButton = (Button) findViewById(R.id.xClose);
	    closeNumButton = (Button) findViewById(R.id.xCloseN);
	    for (Button b : keyButtons) 
	    {
	        b.setOnClickListener(this);
	    }
	    enterButton.setOnClickListener(this);
	    spaceButton.setOnClickListener(this);
	    backButton.setOnClickListener(this);
	    changeButton.setOnClickListener(this);
	    numButton.setOnClickListener(this);
	    closeButton.setOnClickListener(this);
	    closeNumButton.setOnClickListener(this);
	}
	
/**
 * text offset at the given point within an EditText
 */
	public int offsetForPoint(EditText editor, float xpos, float ypos) 
	{
	    int linenum = 0;
	    int retvalue = 0;
	    
	    if (editor == null || editor.getLayout() == null)
	    	return retvalue;
	    
	    int cumHeight = editor.getPaddingTop() - editor.getScrollY();
	    
	    for (linenum = 0; linenum < editor.getLayout().getLineCount(); linenum++) 
	    {
	        Rect bounds = new Rect();

	        editor.getLayout().getLineBounds(linenum, bounds);
	        cumHeight += bounds.height();
	        
	        if (cumHeight >= ypos) 
	        {
	            break;
	        }
	    }
	  if (linenum < editor.getLayout().getLineCount()) 
	  {	  	
	    int lineStart = editor.getLayout().getLineStart(linenum);
	    int lineEnd = editor.getLayout().getLineEnd(linenum);
	    
	    RelativeSizeSpan spans[] = editor.getText().getSpans(lineStart,
	     lineEnd, RelativeSizeSpan.class);
	    float scale = 1f;
	    if (spans != null) 
	    {
	        for (RelativeSizeSpan span : spans) 
	        {  
	            scale = span.getSizeChange();          
	        }
	    }
	    
	    String lineText = editor.getText().subSequence(lineStart, lineEnd).toString();
	    float[] widths = new float[lineText.length()];
	    float width = 0;
	    editor.getPaint().getTextWidths(lineText, widths);

	    int i = 0;
	    for (; i < lineText.length(); i++) 
	    {
			width += widths[i] * scale;
			if (width >= xpos) 
			{
			    break;
			}
	    }
	        
	    retvalue = i + lineStart;
		} 
		else 
		{
			retvalue = -1;
	    }
	    return retvalue;
	
	}


	/**
	 * Lets a caller create, show and keep the dialog in one expression.
	 */
	public InputDialog showAndReturn()
	{
		show();
		return this;
	}
	
	@Override
	public void show()
	{
		int waitTime = AppSettings.getToastTimeout();
		if (dialogType == DialogType.TOAST_WAIT 
		  && waitTime > 0
		  && timeout != 0)
		{
			if (this.timeout > 0)
				waitTime = this.timeout; 
			super.show();
			DismissRunnable dismiss = new DismissRunnable(this, this);
			inputView.postDelayed(dismiss, waitTime);
		}
		else
		{
			super.show();
		}
	}

	
/**
 * create and show single-message dialog
 * @param title 		dialog title
 * @param message 		text to be displayed
 */
	public void showMessage(String title, String message) 
	{
		setTitle(title);
		setMessage( message);
		setOkText("OK");
		show();
	}
	
/**
 * create a message dialog without timeout and with an 'OK' button
 * that runs the specified handler;
 * a 'Cancel' button is added if the message ends with '?'
 * @param context Activity
 * @param message String displayed
 * @param okHandler Runnable containing OK response handler
 */
	public static InputDialog createWaitDialog( 
	  Activity context, String message, Runnable okHandler)
	{
		final InputDialog waitDialog = new InputDialog(context);
		waitDialog.setMode(DialogType.TOAST_WAIT);
		waitDialog.setMessage(message);
		waitDialog.timeout = 0;
		waitDialog.setOkButton("OK", new RunnableCallbackAdapter(okHandler));
		if (message.endsWith("?"))
			waitDialog.setCancelText("Cancel");
		return waitDialog;
	}
	
	public static InputDialog createSimpleWaitDialog(Activity a, String what)
	{
		return createWaitDialog(a, what, null);
	}
	
	/**
	 * Timeout 0 would never dismiss, so that case gets an OK label, which makes the OK button
	 * visible in TOAST_WAIT mode.
	 */
	public static InputDialog createTimedDialog(
	  Context context, String text, int timeout)
	{
		final InputDialog waitDialog = new InputDialog(context);
		waitDialog.setMode(DialogType.TOAST_WAIT);
		waitDialog.setMessage(text);
		waitDialog.timeout = timeout;
		if (waitDialog.timeout == 0)
			waitDialog.setOkText("OK");
		return waitDialog;		
	}

	
	/**
	 * ToastDialog is assigned to an InputDialog variable, so both branches return the same type to
	 * callers.
	 */
	public static InputDialog createDialog(
	  final Context context, final String text)
	{
		InputDialog toast;
		// AppState.timedToasts selects between the themed timed dialog and ToastDialog.
		if (AppState.timedToasts)
			toast = createTimedDialog(context, text, AppSettings.getToastTimeout());
		else
			toast = new ToastDialog(context, text);
		return toast;
	}

	/**
	 * Always takes the timed path, whatever AppState.timedToasts holds.
	 */
	public static InputDialog createDialogFromRes(
	  final Context context, int resId)
	{
		final String text = context.getResources().getString(resId);
		return createTimedDialog(context, text, AppSettings.getToastTimeout());
	}
	
	
	public static InputDialog createTimedDialogFromRes(
	  final Context context, int textId, int duration)
	{
		final String text = context.getResources().getString(textId);
		return createTimedDialog(context, text, duration);
	}
	
	/**
	 * setContentLayout runs before setMode because it sets the mode to INPUT_LAYOUT. The empty
	 * labels hide OK and Cancel, and blocking back leaves the dialog without any user-facing
	 * close.
	 */
	public static InputDialog createSpinnerDialog(
	final Context context, String message)
	{
		InputDialog spinner = new InputDialog(context);
		spinner.setContentLayout(R.layout.inpd_spinner);
		spinner.setMode(DialogType.SHOW_SPINNER);
		spinner.setMessage(message);
		spinner.setOkText("");
		spinner.setCancelText("");
		spinner.backBlocked = true;
		return spinner;
	}

	/**
	 * Same as createSpinnerDialog, except that the back key reaches the default dismissal.
	 */
	public static InputDialog createCancelableSpinner(
	 final Context context, String message)
	{
		InputDialog spinner = new InputDialog(context);
		spinner.setContentLayout(R.layout.inpd_spinner);
		spinner.setMode(DialogType.SHOW_SPINNER);
		spinner.setMessage(message);
		spinner.setOkText("");
		spinner.setCancelText("");
		spinner.backBlocked = false;
		return spinner;
	}	
/**
 * sets contents of the 'help' message
 */
	public void setHelpText(String text)
	{
		// if text length is 0, remove help layout
		helpText = (text.length() == 0) ? null : text;
	}
	
	/**
	 * The string is resolved from the application context, not from this dialog's context.
	 */
	public void setHelpTextRes(int textId)
	{
		Context c = AppState.getContext();
		String text = c.getResources().getString(textId);
		setHelpText(text);
	}
	
	
/**
 * Set back button behavior: on true, the back key is ignored
 * @param blocked
 */
	public void setBackBlocked(boolean blocked)
	{
		backBlocked = blocked;
	}

	public void setReadOnly()
	{
		readOnly = true;
	}

	/**
	 * fullWidth is read in onCreate, so it changes the layout only when this is the first show.
	 */
	public void showFullWidth()
	{
		fullWidth = true;
		show();
	}
	
/**
 * make a toast styled for the current theme
 * @param text
 * @param context
 * @return
 */
	public static Toast makeToast(final String text, Context context)
	{
		InputDialog d = new InputDialog(context);
		
	    LayoutInflater inflater = d.getLayoutInflater();
	    View layout = inflater.inflate(R.layout.toast_r,
                  (ViewGroup)d.findViewById(R.id.toast_root));
	    LinearLayout frame = (LinearLayout)layout.findViewById(R.id.toast_frame);
	    TextView tv = (TextView)layout.findViewById(R.id.toast_tv);
	    tv.setText(text);
	    boolean nightMode = AppSettings.isNightMode();
	    if (nightMode)
	    {
	    	tv.setTextColor(0xffef0000);
	    	tv.setBackgroundColor(0);
			frame.setBackgroundResource(R.drawable.dlg_red);
	    }
	    else if (AppSettings.isAmoledMode())
	    {
	    	tv.setTextColor(0xffffffff);
	    	tv.setBackgroundColor(0);
			frame.setBackgroundResource(R.drawable.dlg_blk);
	    }
	    else // day mode
	    {
	    	tv.setTextColor(0xff000000);
	    	tv.setBackgroundColor(0xffffffff);
			frame.setBackgroundResource(R.drawable.dlg_wht);	    	
	    }
	    Toast toast = new Toast(context);
	    toast.setDuration(Toast.LENGTH_LONG);
	    toast.setView(layout);
		return toast;
	}


/**
 * Gesture processing: a leftward fling acts as the back key
 */

	GestureDetector gestureDetector = new GestureDetector(this);
		
	@Override
	public boolean onTouchEvent(MotionEvent me) 
	{
		return gestureDetector.onTouchEvent(me);
	}

	@Override
	public boolean onDown(MotionEvent e) 
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		boolean returnValue = true;
		if (e1 != null && e2 != null)
		{
			// Raw screen coordinates. A positive delta means the finger moved left by more than
			// AppState.flingThreshold pixels.
			float deltaX = e1.getRawX() - e2.getRawX();
			float minScale = AppState.flingThreshold;
			
			if (deltaX > minScale)
			{
	        	super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	        	super.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
			else
				returnValue = false;
		}
		else
			returnValue = false;
		return returnValue;
	}

	@Override
	public void onLongPress(MotionEvent e) {		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) 
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {		
		return false;
	}


	/**
	 * Read in onCreate, where it either shows the on-screen keyboard or posts the system one.
	 */
	public void enableAutoKeyboard() 
	{
		autoKeyboard = true;
	}
	
	/**
	 * Code 121 clicks OK and 122 clicks Cancel, each followed by removing closeReceiver. Codes 123
	 * and 128 put fixed text in the input field, and other codes are ignored.
	 */
	protected void handleTestKey(int keyValue, int extra)
	{
		switch (keyValue)
		{
			case 121:
			{
				okButton.performClick();
				unregisterCloseReceiver();
				break;
			}
			case 122:
			{
				Button cancel = (Button)findViewById(R.id.bnd_cancel);
				cancel.performClick();
				unregisterCloseReceiver();
				break;
			}
			case 123:
				inputView.setText("test.txt");
			break;
			case 128:
				inputView.setText("test2");
				break;
			default:
				break;
		}
	}


	/**
	 * Protected constant, so subclasses can report a different value.
	 */
	protected int getLayoutType() { return 3; }

	private void unregisterCloseReceiver()
	{
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
		manager.unregisterReceiver(closeReceiver);
	}	
	/**
	 * Holds the rotation started in SHOW_SPINNER mode.
	 */
	Animation spinAnimation;

	   
}
