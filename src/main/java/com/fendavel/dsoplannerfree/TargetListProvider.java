/*
 * Fixed list of two entries, twilight and flashlight, each pairing a localized title with an
 * activity class name and the value -10; iterator2 returns them in insertion order.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Provides basic targets
 */
class TargetListProvider implements IterableSource
{
	List targets = new ArrayList();

	public TargetListProvider(Context context)
	{
		targets.add(new ComparableRecord(-10, context.getString(R.string.dso_twilight), TwilightActivity.class.getName()));
		targets.add(new ComparableRecord(-10, context.getString(R.string.dso_flashlight), FlashlightActivity.class.getName()));
	}

	@Override
	public Iterator iterator2()
	{
		return targets.iterator();
	}

}
