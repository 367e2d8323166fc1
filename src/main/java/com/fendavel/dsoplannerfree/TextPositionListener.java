package com.fendavel.dsoplannerfree;

import android.widget.TextView;

/**
 * Receives a text view together with the coordinates to place it at.
 */


public interface TextPositionListener
{
	/**
	 * Called with the view to move and the x and y it should take.
	 */
	public void positionText(TextView target, float x, float y);
}
