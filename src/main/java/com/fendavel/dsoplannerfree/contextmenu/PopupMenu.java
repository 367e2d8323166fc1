/*
 * Builds a grid of MenuItem2 entries in a PopupWindow and shows it over a parent view. The setters
 * for caption, columns, colours, text size and placement take effect only when show next runs, so
 * they must be called first. show fills a table row by row and gives each cell a
 * MenuItemClickListener that passes the choice to the listener. It also adds key and dismiss
 * listeners to the window. Those listeners share the showing flag and the popup reference, and
 * setItems throws while showing is set.
 */
package com.fendavel.dsoplannerfree.contextmenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fendavel.dsoplannerfree.R;
import com.fendavel.dsoplannerfree.StringDecoder;

import java.util.ArrayList;

public class PopupMenu {

	private boolean black;
	private boolean cancelable;
	private ArrayList items;
	private int style;
	/**
	 * Receives each chosen item and is read directly by MenuItemClickListener, so it must be
	 * non-null before any click.
	 */
	MenuItemSelectListener listener = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Non-null only while a window built by show is open; show returns early while it is set, and
	 * dismissal resets it to null.
	 */
	PopupWindow popup = null;
	/**
	 * Set by show and cleared on dismissal; MenuKeyListener checks it, and setItems throws while
	 * it is true.
	 */
	boolean showing = false;
	private String caption;
	private int rowCount = 0;
	/**
	 * Stays -1 until setPosition is called, and dismissal does not reset it.
	 */
	private int position = -1;
	/**
	 * Column counts for portrait and landscape; show picks one by comparing the display's width
	 * and height.
	 */
	private int columns = 3;
	private int landscapeColumns = 6;
	private boolean red = false;
	private boolean centered = true;
	private float textSize = 12;

	public PopupMenu(Context context, MenuItemSelectListener listener, LayoutInflater inflater) {
		cancelable = true;
		this.caption = "";
		this.listener = listener;
		items = new ArrayList();
		this.context = context;
		this.inflater = inflater;
	}
	
	public boolean isHidden() {
		return !showing;
	}

	public void setCancelable(boolean value) {
		cancelable = value;
	}
	
	public void setColumns(int columns) {
		this.columns = columns;
	}

	public void setLandscapeColumns(int landscapeColumns) {
		this.landscapeColumns = landscapeColumns;
	}

	/**
	 * Message for the exception setItems throws while the menu is showing.
	 */
	private static final String shownError = StringDecoder.decode("b60T}R[m>}kj@}0r>}K6}kr^[W[6^}Pe[R6}k60T}[m}^[m-Rj@6^n", 38);  
	
	public synchronized void setItems(ArrayList items) {
		if (showing) {
			// Because sneakyThrow has a declared return type, this line can be written as a throw,
			// though the call itself already throws.
			throw sneakyThrow(new Exception(shownError));			
		}
		this.items = items;
	}

	// Throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public void setCaption(CharSequence caption) {
		this.caption = caption.toString();
	}

	public void setTitle(CharSequence title) {
		setCaption(title);
	}

	/**
	 * Remembers the list row the menu was opened for, read back when an item is chosen.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public int getSelectedPosition() {
		return position;
	}

	public synchronized void show(View parent) {
		int screenWidth;
		int itemCount = items.size();
		boolean landscape = false;
		// An empty list shows nothing and leaves showing false.
		if (itemCount<1) return;
		// showing is set before the popup check, so calling show again on an open menu keeps the
		// flag set and returns without rebuilding.
		showing = true;
		if (popup != null) {
			return;
		}
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth =  display.getWidth();
		int screenHeight = display.getHeight();
		// A square display counts as portrait.
		landscape = screenWidth>screenHeight? true: false;
		
		View layout = inflater.inflate(R.layout.alex_menu, null);
		// With no caption the caption view is hidden, but the headline stays visible in the
		// centered style.
		if (caption.length()!=0) {
			View tv = layout.findViewById(R.id.alex_menu_caption);
			((TextView) tv).setText(caption);
			tv.setVisibility(View.VISIBLE);
			layout.findViewById(R.id.alex_menu_headline).setVisibility(View.VISIBLE);
		} else {
			layout.findViewById(R.id.alex_menu_caption).setVisibility(View.GONE);
			if (!centered) {
				layout.findViewById(R.id.alex_menu_headline).setVisibility(View.GONE);
			}
		}

		// When centered is false, show builds a framed dialog at the middle of the screen, sized
		// to 75% of the screen width (810 px on a 1080 px display). Its background image is red if
		// red is set, else black if black is set, else white.
		if (!centered) {
			popup = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
			int imageId = 0;
			if (red) imageId =R.drawable.dlg_red;
			else if (black) imageId =R.drawable.dlg_blk;
			else imageId =R.drawable.dlg_wht;
			Drawable d = context.getResources().getDrawable(imageId);
			popup.setBackgroundDrawable(d);
			popup.setWidth((int) (screenWidth*0.75));
			popup.setAnimationStyle(android.R.style.Animation_Dialog);

			popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			// The centered style spans the full width at the bottom of the parent window, with a
			// black layout background.
			popup = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
			Drawable d = new BitmapDrawable();
			popup.setBackgroundDrawable(d);
			popup.setAnimationStyle(android.R.style.Animation_InputMethod);
			popup.setWidth(screenWidth);
			layout.setBackgroundColor(Color.BLACK);
			popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
		
		// Both listeners clear showing, and the dismiss listener also drops popup, so the next
		// show rebuilds the window.
		layout.setOnKeyListener(new MenuKeyListener(this));
		popup.setOnDismissListener(new MenuDismissListener(this));
		
		int colCnt = columns;
		if (landscape) colCnt = landscapeColumns;

		// Rows round up: 7 items in 3 columns give 7/3 = 2 rows plus 1 for the remainder, so 3
		// rows, the last holding one item.
		if (itemCount < colCnt) {
			rowCount = 1;
		} else {
			rowCount = itemCount / colCnt; 
			if (itemCount % colCnt != 0) rowCount++;
		}
		
		TableLayout tableLayout = (TableLayout) layout.findViewById(R.id.alex_menu_table);
		// Removes any children the inflated table already holds before the rows are added.
		tableLayout.removeAllViews();
		
		for (int row = 0; row<rowCount; row++) {
			
			TableRow tr = new TableRow(context);
			WindowManager.LayoutParams param = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.WRAP_CONTENT);
			tr.setLayoutParams(param);
			
			for (int col = 0; col<colCnt; col++) {
				// Items fill each row left to right at index row*colCnt+col, and the break ends a
				// short last row early.
				if (((row * colCnt) + col) >= itemCount) {
					break;
				}
				MenuItem2 item = (MenuItem2) items.get((row * colCnt) + col);
							
				View item_layout = inflater.inflate(R.layout.alex_menu_item, null);
				
				TextView tv  = (TextView) item_layout.findViewById(R.id.alex_menu_item_caption);
				tv.setText(item.getCaption());
				Resources res = context.getResources();			
				// Text colour is set only in the centered style, read from integer resources.
				if (centered) tv.setTextColor(red? res.getInteger(R.color.red_normal_color): res.getInteger(R.color.white));
				tv.setTextSize(textSize);			

				ImageView iw  = (ImageView) item_layout.findViewById(R.id.alex_menu_item_icon);
				// An icon id of 0 hides the icon and pads the caption by 18 above and below
				// instead.
				if (item.getIconResId() != 0) {
					iw.setImageResource(item.getIconResId());
				} else {
					item_layout.findViewById(R.id.alex_menu_item_icon).setVisibility(View.GONE);
					tv.setPadding(0, 18, 0, 18);
				}
				
				// The framed style replaces that padding with 28 and adds a minimum height, a
				// selector background and the divider.
				if (!centered) {
					item_layout.setMinimumHeight(80);
					item_layout.setBackgroundResource(R.drawable.alex_menu_selector_v);
					item_layout.findViewById(R.id.menuindivider).setVisibility(View.VISIBLE);
					tv.setPadding(0, 28, 0, 28);
				}
				
				item_layout.setOnClickListener(new MenuItemClickListener(this, item));
				tr.addView(item_layout);
			}
			tableLayout.addView(tr);
		}
	}

	/**
	 * Clears showing first; popup.dismiss also fires MenuDismissListener. If the menu is already
	 * closed, this only clears the flag.
	 */
	public synchronized void dismiss() {
		showing = false;
		if (popup != null) {
			popup.dismiss();
			popup = null;
		}
	}

	/**
	 * Read only by show: red takes precedence over black for the framed background, and red also
	 * selects the red text colour in the centered style.
	 */
	public synchronized void setColorScheme(boolean f_red, boolean f_black) {
		red = f_red;
		black = f_black;
	}

	/**
	 * Clears centered, which selects the framed dialog at screen centre in show; no setter here
	 * restores the bottom-anchored style.
	 */
	public void setCentered() {
		centered = false;		
	}

	/**
	 * Applied to every caption in show; the default is 12.
	 */
	public void setTextSize(int size) {
		textSize = size;
	}

	public void setStyle(int style) {
		this.style = style;		
	}

	public int getStyle() {
		return style;
	}
}
