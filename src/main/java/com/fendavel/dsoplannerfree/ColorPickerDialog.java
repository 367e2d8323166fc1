/*
 * Alert dialog showing a color wheel, a preview panel and a hex text of the chosen color. Changes
 * on the wheel arrive in setColor, which updates the panel and the text and passes the color on to
 * a listener if one is set. getColor reads the wheel rather than the panel.
 */
package com.fendavel.dsoplannerfree;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fendavel.dsoplannerfree.mCP.view.ColorChangeListener;
import com.fendavel.dsoplannerfree.mCP.view.ColorWheelView;
import com.fendavel.dsoplannerfree.mCP.v.CPV;

import java.util.Locale;

public class ColorPickerDialog extends AlertDialog implements
		ColorChangeListener {
	
	private ColorWheelView colorPickerView;
	private CPV colorPanel;
	private TextView selectedColorText;
	private ColorChangeListener colorChangeListener;
	private String title;
	/**
	 * Decoded once when the class loads and placed in front of the caller's title in the heading.
	 */
	private static final String titlePrefix = StringDecoder.decode(" iki[si}s", 7);
	
	protected ColorPickerDialog(Context context, int initialColor, String title) {
		super(context);
		this.title = title;
		init(initialColor);
	}

	private void init(int color) {
		// Asks for a 32-bit window format with alpha.
		getWindow().setFormat(PixelFormat.RGBA_8888);

		buildView(color);

	}

	private void buildView(int initialColor) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_color_picker, null);
		setView(layout);

		setTitle(titlePrefix + this.title);

		selectedColorText = (TextView) layout
				.findViewById(R.id.selected_color);
		colorPickerView = (ColorWheelView) layout
				.findViewById(R.id.color_picker_view);
		colorPanel = (CPV) layout.findViewById(R.id.new_color_panel);
		// The listener is registered before the initial color is set, so if the wheel reports that
		// change, the panel and text are filled at once.
		colorPickerView.setOnColorChangedListener(this);
		colorPickerView.setColor(initialColor, true);

	}

	private void updateSelectedText() {
		// Prints the int in hex with a 0x prefix; an opaque green such as -16711936 shows as
		// 0xff00ff00.
		selectedColorText.setText(String.format(Locale.US, "0x%x", this.colorPanel.getColor()));
	}

	@Override
	public void setColor(int color) {
		this.colorPanel.setColor(color);
		this.updateSelectedText();
		// The outer listener is optional; without it only this dialog's views change.
		if (null != this.colorChangeListener) {
			colorChangeListener.setColor(color);
		}

	}

	public void setAlphaSliderVisible(boolean visible) {
		this.colorPickerView.setAlphaSliderVisible(visible);
	}

	public int getColor() {
		return colorPickerView.getColor();
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

}
