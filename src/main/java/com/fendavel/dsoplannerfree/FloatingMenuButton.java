package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Round floating button (back or menu) that FabBuilder lays over the activity's content: a filled
 * circle in the button colour with the icon centred on it.
 */
public class FloatingMenuButton extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FloatingMenuButton(Activity activity) {
		super(activity);
		setScaleType(ScaleType.CENTER_INSIDE);
		setClickable(true);
	}

	public void setFloatingActionButtonColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setFloatingActionButtonDrawable(Drawable drawable) {
		setImageDrawable(drawable);
	}

	public void hide() {
		setVisibility(GONE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
		super.onDraw(canvas);
	}
}
