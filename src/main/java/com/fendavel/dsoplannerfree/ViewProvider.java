package com.fendavel.dsoplannerfree;

import android.view.View;

/**
 * Supplies a view, its visibility and its ValueAccessor holder.
 */
interface ViewProvider {
	public View getView();
	public boolean isVisible();
	public ValueAccessor getHolder();
}
