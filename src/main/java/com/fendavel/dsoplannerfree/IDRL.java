/*
 * Caps the width of a RelativeLayout: when a positive maximum is set and the parent offers more,
 * the width spec is rebuilt at the maximum in the same mode before normal measuring.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class IDRL extends RelativeLayout {
	private final int maxWidth;

	public IDRL(final Context context) {
		super(context);
		maxWidth = 0;
	}

	public IDRL(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		final TypedArray a = getContext().obtainStyledAttributes(attrs,
				LayoutStyleables.MaxWidthLinearLayout);
		// Reads index 0 of the styleable; without the attribute the default Integer.MAX_VALUE
		// never caps.
		maxWidth = a.getDimensionPixelSize(
				0, Integer.MAX_VALUE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
		final int myMaxWidth = maxWidth;
		final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		// For a maximum of 400 px and an offered 600 px, the spec becomes 400 px in the original
		// mode; an offered 300 px is left as is.
		if (myMaxWidth > 0 && myMaxWidth < measuredWidth) {
			final int measureMode = MeasureSpec.getMode(widthMeasureSpec);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(myMaxWidth,
					measureMode);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
