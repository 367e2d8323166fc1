package com.fendavel.dsoplannerfree;

/**
 * Item which stores its position in the original collection.
 */
class IndexedItem {
  final SearchActivity activity;
  /**
   * Not final, so the position can be updated after construction.
   */
  int index;

  public IndexedItem(SearchActivity activity, int index) {
    this.activity = activity;
    this.index = index;
  }
}
