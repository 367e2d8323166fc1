package com.fendavel.dsoplannerfree;

import java.util.List;

/**
 * A chart source that can also return the entries of one quadrant near a given centre.
 */
public interface AreaDataSource extends ChartSource {
	List loadEntriesInArea(int index, double limit, double raCenter, double decCenter, double fov);
}
