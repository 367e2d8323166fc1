package com.fendavel.dsoplannerfree;

/**
 * Single-method callback that delivers one CustomField result.
 */
public interface ResultCallback3 {
  public void onResult(CustomField item);
}
