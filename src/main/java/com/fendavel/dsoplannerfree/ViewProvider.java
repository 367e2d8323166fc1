package com.fendavel.dsoplannerfree;

import android.view.View;

/**
 * Supplies a view, its visibility and its PropertyValue holder.
 */
interface ViewProvider {
	public View getView();
	public boolean isVisible();
	public PropertyValue getHolder();
}
