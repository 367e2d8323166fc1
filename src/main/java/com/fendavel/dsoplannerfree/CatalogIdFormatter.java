package com.fendavel.dsoplannerfree;

import android.content.Context;

import com.fendavel.dsoplannerfree.codec.BitPacking;
import com.fendavel.dsoplannerfree.codec.IntTriple;

import java.util.List;

/**
 * Finds a star by its Tycho or SAO number through the cross-identification names: a star listed
 * there with a bright-star designation is returned from the bright star catalogue.
 */
class CatalogIdFormatter {

	/**
	 * The bright star cross-identified with a Tycho number packed by BitPacking.pack, or null.
	 */
	static SkyObject lookupById(int packedTycho, Context context) {
		IntTriple parts = BitPacking.unpack(packedTycho);
		return findBrightStar("TYC" + parts.first + "-" + parts.second + "-" + parts.third, context);
	}

	/**
	 * The bright star cross-identified with an SAO number, or null.
	 */
	static SkyObject findBySaoNumber(int number, Context context) {
		return findBrightStar("SAO" + number, context);
	}

	private static SkyObject findBrightStar(String name, Context context) {
		for (Object group : CrossNameDatabase.queryGroups(name, context)) {
			for (Object other : (List) group) {
				HrStar star = StringDecoder.findByDesignation((String) other);
				if (star != null)
					return star;
			}
		}
		return null;
	}
}
