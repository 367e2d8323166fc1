/*
 * Shows a bitmap that the user can pan with one finger and pinch to zoom. onTouchEvent turns
 * finger motion into pan offsets or a zoom factor and passes them to a ZoomableBitmap, which draws
 * in onDraw and refits the image when the view size changes. setImageBitmap must run before any
 * size change or color filter, since it creates the helper and the paint those use.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {

	int viewWidth;
	int viewHeight;

	float lastTouchX;
	float lastTouchY;

	/**
	 * 0 means panning, 1 means a pinch is in progress.
	 */
	int touchMode;
	PointF pinchMidpoint = new PointF();

	int centerX;
	int centerY;

	float currentScale = 1;
	/**
	 * currentScale is the live zoom; baseScale keeps the zoom from the end of the last pinch, so
	 * the next pinch continues from it.
	 */
	float baseScale = 1;
	private float pinchStartDistance;

	Context context;

	ZoomableBitmap zoomHelper;
	Bitmap bitmap;

	/**
	 * Pointer id seen on the first event; when index 0 later has a different id, the last touch
	 * point is reset so the pan doesn't jump.
	 */
	int activePointerId = -1;

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;
		centerX = viewWidth / 2;
		centerY = viewHeight / 2;
		zoomHelper.setViewHeight(viewHeight);
		zoomHelper.setViewWidth(viewWidth);
		zoomHelper.fitToView();

	}

	private void init(Context context) {
		this.context = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public boolean isAtBaseScale() {
		return zoomHelper.isAtBaseScale();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		zoomHelper = new ZoomableBitmap(this, this.bitmap);

		zoomHelper.setViewHeight(viewHeight);
		zoomHelper.setViewWidth(viewWidth);
		zoomHelper.fitToView();
		paint = new Paint();
	}

	Paint paint;

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZoomImageView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.bitmap != null) {
			zoomHelper.draw(canvas);
		}
	}

	private void endGesture(MotionEvent event) {

		// Resetting the last touch to this event's position keeps the next move from panning by
		// the gap between fingers.
		if (touchMode > 0) {
			float x = event.getX();
			float y = event.getY();
			lastTouchX = x;
			lastTouchY = y;
			touchMode = 0;
			baseScale = currentScale;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (activePointerId == -1) {
			activePointerId = ev.getPointerId(0);
		}
		float x = ev.getX();
		float y = ev.getY();

		if (activePointerId != ev.getPointerId(0)) {
			lastTouchX = x;
			lastTouchY = y;
		}

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:

				lastTouchX = x;
				lastTouchY = y;

				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				endGesture(ev);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A pinch starts only if the fingers are more than 10 pixels apart. Dividing by
				// baseScale makes newDist/pinchStartDistance continue from the old zoom: baseScale
				// 2 and a 100-pixel start give 50, so fingers 150 pixels apart give 3.
				pinchStartDistance = pointerDistance(ev);
				if (pinchStartDistance > 10f) {
					touchMode = 1;
					pinchStartDistance /= baseScale;
					midpoint(pinchMidpoint, ev);
				}
				break;

			case MotionEvent.ACTION_MOVE:

				if (touchMode > 0) { // pinch zoom in progress
					float newDist = pointerDistance(ev);

					if (newDist > 10f) {
						// Zoom is kept at 1 or more.
						currentScale = newDist / pinchStartDistance;

						if (currentScale < 1) {
							currentScale = 1;
						}

						zoomHelper.zoomAt(currentScale, pinchMidpoint);

					}

				} else {

					// Both moves must be small to be ignored: under 10 pixels across and under 7
					// down. lastTouch isn't moved then, so slow drags add up until they pass the
					// limit; an ignored move also skips invalidate.
					float dx = x - lastTouchX;
					float dy = y - lastTouchY;

					// ignore small movements
					if (dx * dx < 100 && dy * dy < 49) {
						break;
					}

					zoomHelper.panX(dx);
					zoomHelper.panY(dy);

					lastTouchX = x;
					lastTouchY = y;

				}
				this.invalidate();
				break;
			default:
				break;

		}
		// Every event is consumed, so the view keeps receiving the rest of the gesture.
		return true;
	}

	private float pointerDistance(MotionEvent event) {
		float dx;
		float dy;
		float dist = 0f;
		// With fewer than two pointers, reading index 1 throws and dist stays 0, below the
		// 10-pixel threshold.
		try {

			dx = event.getX(0) - event.getX(1);
			dy = event.getY(0) - event.getY(1);
			dist = (float) Math.sqrt((dx * dx) + (dy * dy));
		} catch (Exception e) {
		}
		return dist;
	}

	private void midpoint(PointF point, MotionEvent event) {
		// Centre of the first two pointers, used as the fixed point of the zoom.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);

	}

}
