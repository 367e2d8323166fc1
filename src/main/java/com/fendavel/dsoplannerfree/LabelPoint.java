/*
 * Draws a constellation name, chosen by index, beside the point's pixel position when that
 * position is in bounds.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class LabelPoint extends CelestialPoint {
	
	int index;

	public LabelPoint(double x, double y, int index) {
		super(x, y);
		this.index = index;
	}

	@Override
	public void draw(Canvas gl, Paint p) {
		if (!isInBounds(getPixelX(), getPixelY()))
			return;
		drawLabel(gl, p);
	}
	
	/**
	 * Switches the shared paint to fill style and a scaled size for the drawing, then restores
	 * both, so the caller's paint is unchanged afterwards.
	 */
	protected void drawLabel(Canvas gl, Paint p) {
		Style style = p.getStyle();
		float fontSize = p.getTextSize();
		p.setStyle(Style.FILL);
		
		// index must be a valid position in CONSTELLATION_NAMES, or the lookup throws.
		String name = AppConstants.CONSTELLATION_NAMES[index];
		
		float fs = fontSize * computeStarSize();
		// The offset scales with star size: at size 1 the text sits 7 units right of and above the
		// point.
		float offs = 7f * computeStarSize();
		p.setTextSize(fs);
		float x = pixelX + offs;
		float y = pixelY - offs;
		if (getScreenRotation() == 0) {
			gl.drawText(name, x, y, p);
		} else {
			// on a rotated screen the label is drawn along a path
			Path pt = StringDecoder.createTextPath(x, y);
			gl.drawTextOnPath(name, pt, 0, 0, p);
		}
		p.setStyle(style);
		p.setTextSize(fontSize);	
	}
}
