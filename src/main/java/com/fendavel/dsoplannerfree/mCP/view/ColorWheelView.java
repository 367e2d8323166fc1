/*
 * Keeps the colour as hue, saturation, value and alpha fields and builds the int colour from them
 * on demand. layoutRects splits the padded area into the square, the hue bar and the optional
 * alpha bar whenever the size or the alpha visibility changes. onDraw rebuilds its gradients from
 * the fields on every frame. A touch-down picks the part being dragged, and later moves keep
 * editing that part; each change redraws the view and reports getColor to the listener.
 */
package com.fendavel.dsoplannerfree.mCP.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fendavel.dsoplannerfree.mCP.v.PanelDrawable;

/**
 * Colour picker: a saturation/value square for the current hue, a hue bar on its right and, when
 * visible, an alpha bar below. Touching a part moves its marker and reports the new colour.
 */
public class ColorWheelView extends View {
	/**
	 * Which part the current gesture edits; NONE lets the touch fall through to View.
	 */
	private static final int NONE = 0, SQUARE = 1, HUE = 2, ALPHA = 3;

	private final float density;
	private final float barWidth;
	private final float gap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF squareRect = new RectF();
	private RectF hueRect = new RectF();
	private RectF alphaRect = new RectF();
	private PanelDrawable alphaBackground;
	/**
	 * Hue runs from 0 to 360, saturation and value from 0 to 1, and alpha from 0 to 255.
	 */
	private float hue = 0f, sat = 0f, val = 1f;
	private int alpha = 0xFF;
	private boolean alphaVisible = false;
	private int touched = NONE;
	private ColorChangeListener listener;

	public ColorWheelView(Context context) {
		this(context, null);
	}

	public ColorWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		barWidth = 30f * density;
		gap = 10f * density;
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(2f * density);
		markerPaint.setColor(Color.WHITE);
	}

	public void setOnColorChangedListener(ColorChangeListener listener) {
		this.listener = listener;
	}

	public void setAlphaSliderVisible(boolean visible) {
		alphaVisible = visible;
		// Recomputes the rects at once with the current size, because onSizeChanged does not run
		// when only the visibility changes.
		layoutRects(getWidth(), getHeight());
		invalidate();
	}

	public int getColor() {
		return Color.HSVToColor(alpha, new float[] { hue, sat, val });
	}

	/**
	 * Sets the shown colour; with callback the listener is told as after a touch.
	 */
	public void setColor(int color, boolean callback) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hue = hsv[0];
		sat = hsv[1];
		val = hsv[2];
		alpha = Color.alpha(color);
		invalidate();
		if (callback && listener != null) {
			listener.setColor(getColor());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutRects(w, h);
	}

	private void layoutRects(int w, int h) {
		float left = getPaddingLeft(), top = getPaddingTop();
		float right = w - getPaddingRight(), bottom = h - getPaddingBottom();
		if (alphaVisible) {
			// The alpha bar takes the bottom strip and stops level with the square's right edge;
			// the square and the hue bar then end a gap above it.
			alphaRect = new RectF(left, bottom - barWidth, right - barWidth - gap, bottom);
			bottom -= barWidth + gap;
			alphaBackground = new PanelDrawable((int) (5f * density));
			alphaBackground.setBounds(Math.round(alphaRect.left), Math.round(alphaRect.top),
					Math.round(alphaRect.right), Math.round(alphaRect.bottom));
		}
		hueRect = new RectF(right - barWidth, top, right, bottom);
		squareRect = new RectF(left, top, right - barWidth - gap, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Skips drawing until layout gives the square a positive size, for example before
		// onSizeChanged runs or when padding fills the view.
		if (squareRect.width() <= 0 || squareRect.height() <= 0) {
			return;
		}
		int pure = Color.HSVToColor(new float[] { hue, 1f, 1f });
		Shader white = new LinearGradient(squareRect.left, 0, squareRect.right, 0, Color.WHITE, pure, Shader.TileMode.CLAMP);
		Shader black = new LinearGradient(0, squareRect.top, 0, squareRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		// Multiplying a white-to-black vertical gradient by a white-to-pure-hue horizontal one
		// makes saturation grow to the right and value fall downward.
		paint.setShader(new ComposeShader(black, white, PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(squareRect, paint);
		float sx = squareRect.left + sat * squareRect.width();
		float sy = squareRect.top + (1f - val) * squareRect.height();
		canvas.drawCircle(sx, sy, 6f * density, markerPaint);

		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++) {
			// Seven stops run from hue 360 at the top down to 0 at the bottom, 60 degrees apart,
			// matching the marker position below.
			hues[i] = Color.HSVToColor(new float[] { 360f - i * 60f, 1f, 1f });
		}
		paint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, hues, null, Shader.TileMode.CLAMP));
		canvas.drawRect(hueRect, paint);
		// The top means hue 360: with hue 90 and a bar 200 px high, the marker sits 150 px below
		// the top.
		float hy = hueRect.top + (1f - hue / 360f) * hueRect.height();
		canvas.drawRect(hueRect.left, hy - 2f * density, hueRect.right, hy + 2f * density, markerPaint);

		if (alphaVisible && alphaRect.width() > 0) {
			paint.setShader(null);
			alphaBackground.draw(canvas);
			int opaque = Color.HSVToColor(new float[] { hue, sat, val });
			// Clearing the alpha byte gives the same colour fully transparent at the left, fading
			// to opaque at the right over the checkerboard.
			paint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0, opaque & 0x00FFFFFF, opaque, Shader.TileMode.CLAMP));
			canvas.drawRect(alphaRect, paint);
			float ax = alphaRect.left + alpha / 255f * alphaRect.width();
			canvas.drawRect(ax - 2f * density, alphaRect.top, ax + 2f * density, alphaRect.bottom, markerPaint);
		}
		paint.setShader(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The part is chosen only on touch-down, so a drag that leaves the rect keeps editing
			// it, and clamp pins the value at the edge.
			touched = squareRect.contains(x, y) ? SQUARE : hueRect.contains(x, y) ? HUE
					: alphaVisible && alphaRect.contains(x, y) ? ALPHA : NONE;
		}
		switch (touched) {
		case SQUARE:
			sat = clamp((x - squareRect.left) / squareRect.width());
			val = 1f - clamp((y - squareRect.top) / squareRect.height());
			break;
		case HUE:
			hue = 360f * (1f - clamp((y - hueRect.top) / hueRect.height()));
			break;
		case ALPHA:
			alpha = Math.round(255f * clamp((x - alphaRect.left) / alphaRect.width()));
			break;
		default:
			return super.onTouchEvent(event);
		}
		// Up and cancel events still apply their position before the gesture ends.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			touched = NONE;
		}
		invalidate();
		if (listener != null) {
			listener.setColor(getColor());
		}
		return true;
	}

	private static float clamp(float f) {
		return f < 0f ? 0f : f > 1f ? 1f : f;
	}
}
