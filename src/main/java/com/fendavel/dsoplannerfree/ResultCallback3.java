package com.fendavel.dsoplannerfree;

/**
 * Single-method callback that delivers one ListItemData result.
 */
public interface ResultCallback3 {
  public void onResult(ListItemData item);
}
