/*
 * Sorts PointF values in ascending order by x and then by y; compare casts both arguments to
 * PointF.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.PointF;

import java.util.Comparator;

/**
 * Orders pairs by x, then by y.
 */
final class PairComparator implements Comparator {
  @Override
  public int compare(Object o1, Object o2) {
    return compareItems((PointF) o1, (PointF) o2);
  }

  public int compareItems(PointF p1, PointF p2) {
    int compareResult = -1;
    if (p1.x == p2.x) {
      // When the x values are equal, y decides: (1,2) against (1,5) gives -1, and identical points
      // give 0.
      compareResult = p1.y < p2.y ? -1 : (p1.y == p2.y ? 0 : 1);
    } else if (p1.x < p2.x) {
      compareResult = -1;
    } else {
      compareResult = 1;
    }
    return compareResult;
  }
}
