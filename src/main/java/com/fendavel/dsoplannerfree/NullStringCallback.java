/*
 * A ValueListener whose onValue ignores every line it receives.
 */
package com.fendavel.dsoplannerfree;

final class NullStringCallback implements ValueListener {
  @Override
  public void onValue(String line) {
  }
}
