package com.fendavel.dsoplannerfree.mCP.view;

/**
 * Told the new colour each time the colour wheel changes it.
 */
public interface ColorChangeListener {
	void setColor(int color);
}
