package com.fendavel.dsoplannerfree.dbmigration;

import com.fendavel.dsoplannerfree.NgcPicListItem;

import java.util.Comparator;

/**
 * Orders NgcPicListItems by ascending name code. Explicit comparisons avoid the int overflow that
 * subtracting codes could cause.
 */
final class NameCodeComparator implements Comparator
{

	@Override
	public int compare(Object obj, Object obj1)
	{
		// Any other element type throws ClassCastException.
		NgcPicListItem m31 = (NgcPicListItem)obj;
		NgcPicListItem m32 = (NgcPicListItem)obj1;
		int i = m31.getNameCode();
		int j = m32.getNameCode();
		if(i < j)
			return -1;
		return i <= j ? 0 : 1;
	}
}
