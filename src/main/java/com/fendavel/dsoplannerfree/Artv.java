/*
 * Shrinks the text size until the wrapped text fits the view on one line within the available
 * height. Text and size changes only set the dirty flag. onLayout then hands the padded content
 * box to fitText. fitText starts from the smaller of defaultTextSize and maxTextSize and steps
 * down one unit at a time, measuring with off-screen StaticLayouts that also leave the paint at
 * the last size measured.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class Artv extends TextView {

	private static final Canvas scratchCanvas = new Canvas();

	private static final String ellipsis = StringDecoder.decode("555", 11);
	/**
	 * Set by text and size changes and cleared at the end of a completed fit; onLayout refits only
	 * when it is set or the bounds changed.
	 */
	private boolean dirty = false;
	/**
	 * Caps the starting size, but is ignored while zero; resetMaxSize copies defaultTextSize into
	 * it on each text change.
	 */
	private float maxTextSize = 0;
	private float minTextSize = 4;
	private float spacingMultiplier = 1;
	private float spacingAdd = 0;
	private boolean addEllipsis = false;
	/**
	 * The size each fit restarts from, kept apart from the paint so repeated fits do not keep
	 * shrinking from an already reduced size.
	 */
	private float defaultTextSize;
	
	private TextPositionListener resizeListener;

	public Artv(Context context) {
		this(context, null);
	}

	public Artv(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Artv(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		defaultTextSize = getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
			int after) {
		dirty = true;
		resetMaxSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) {
			dirty = true;
		}
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		defaultTextSize = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		defaultTextSize = getTextSize();
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		spacingMultiplier = mult;
		spacingAdd = add;
	}

	public void resetMaxSize() {
		maxTextSize = defaultTextSize;
	}

	/**
	 * Resize the text size with default width and height
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (changed || dirty) {
			int widthLimit = right - left - getCompoundPaddingLeft()
					- getCompoundPaddingRight();
			int heightLimit = bottom - top - getCompoundPaddingBottom()
					- getCompoundPaddingTop();
			fitText(widthLimit, heightLimit);
		}
	}

	/**
	 * Resize the text size with specified width and height
	 */
	public void fitText(int width, int height) {
		CharSequence text = getText();
		// Empty text, a zero-sized box or no requested size returns early, leaving the paint
		// unchanged and dirty still set.
		if (text == null || text.length() == 0 || height <= 0 || width <= 0
				|| defaultTextSize == 0) {
			return;
		}
		TextPaint textPaint = getPaint();
		float oldTextSize = textPaint.getTextSize();
		// change to max size
		float targetTextSize = maxTextSize > 0 ? Math.min(defaultTextSize,
				maxTextSize) : defaultTextSize;
		int textHeight = measureHeight(text, textPaint, width, targetTextSize);
		int textWidth = measureWidth(text, textPaint, width, targetTextSize);

		// Example: with a start size of 20 and a box 200 wide, text that wraps makes measureWidth
		// report 210. The size then drops to 19, 18 and so on until the text fits one line within
		// the height, or reaches minTextSize.
		while ((textHeight > height || textWidth > width)
				&& targetTextSize > minTextSize) {

			targetTextSize -= 1;

			textHeight = measureHeight(text, textPaint, width, targetTextSize);
			textWidth = measureWidth(text, textPaint, width, targetTextSize);
		}

		// Runs only when the size has reached exactly minTextSize and the height still overflows.
		// It takes the line before the one crossing the height limit, trims it until the ellipsis
		// string fits, and replaces the view's text.
		if (addEllipsis && targetTextSize == minTextSize
				&& textHeight > height) {
			// On ellipsize
			StaticLayout layout = new StaticLayout(text, textPaint, width,
					Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd,
					false);
			layout.draw(scratchCanvas);
			int lastLine = layout.getLineForVertical(height) - 1;
			int start = layout.getLineStart(lastLine);
			int end = layout.getLineEnd(lastLine);
			float lineWidth = layout.getLineWidth(lastLine);
			float ellipseWidth = textPaint.measureText(ellipsis);

			// Trim characters off until we have enough room to draw the
			// ellipsis
			while (width < lineWidth + ellipseWidth) {
				// Each pass drops one character and remeasures the kept part of that line with the
				// paint at its current size.
				end--;
				lineWidth = textPaint.measureText(text.subSequence(start, end
						+ 1).toString());
			}
			setText(text.subSequence(0, end) + ellipsis);
		}

		textPaint.setTextSize(targetTextSize);

		if (resizeListener != null) {
			resizeListener.positionText(this, oldTextSize, targetTextSize);
		}

		dirty = false;
	}

	// Set the text size of the text paint object and use a static layout to
	// render text off screen before measuring
	private int measureHeight(CharSequence source, TextPaint paint,
			int textWidth, float textSize) {
		paint.setTextSize(textSize);
		StaticLayout layout = new StaticLayout(source, paint, textWidth,
				Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, true);
		layout.draw(scratchCanvas);

		return layout.getHeight();
	}

	// Reports an overflow whenever the text wraps onto more than one line
	private int measureWidth(CharSequence source, TextPaint paint, int textWidth, float textSize)
    {
        paint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(source, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, true);
        layout.draw(scratchCanvas);
       // A wrap is reported as a width 10 beyond the limit, which always fails fitText's width
       // check; a single line returns the limit itself.
       return layout.getLineCount()>1?textWidth+10:textWidth;
    }

	
}
