/*
 * Click handler that closes the owner when it shows a single image; otherwise it advances to the
 * next path, wrapping to the first after the last.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class CycleOrFinishClickListener implements View.OnClickListener
{
	final Ba12 owner;

	CycleOrFinishClickListener(Ba12 owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if(!owner.multiple)
		{
			owner.finish();
		}
		else
		{
			owner.index++;
			if(owner.index >= owner.paths.length)
			{
				owner.index = 0;
			}
			owner.showImage(owner.paths[owner.index]);
		}
	}
}
