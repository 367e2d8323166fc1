/*
 * Paints a two-colour checkerboard over its bounds, starting at the top-left corner; squares
 * alternate by the parity of row plus column, and squares at the right and bottom edges are cut
 * off at the bounds.
 */
package com.fendavel.dsoplannerfree.mCP.v;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A grey and white checkerboard of squares of the given size, the background that shows how
 * transparent a colour is.
 */
public class PanelDrawable extends Drawable {
	private final int squareSize;
	private final Paint paint = new Paint();

	public PanelDrawable(int squareSize) {
		// Sizes below 1 become 1, so the loop steps in draw always advance.
		this.squareSize = Math.max(1, squareSize);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		for (int y = b.top, row = 0; y < b.bottom; y += squareSize, row++) {
			for (int x = b.left, col = 0; x < b.right; x += squareSize, col++) {
				paint.setColor((row + col) % 2 == 0 ? 0xFFFFFFFF : 0xFFCBCBCB);
				canvas.drawRect(x, y, Math.min(x + squareSize, b.right), Math.min(y + squareSize, b.bottom), paint);
			}
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		// Reports opaque because every square is drawn with full alpha; setAlpha and
		// setColorFilter have no effect.
		return PixelFormat.OPAQUE;
	}
}
