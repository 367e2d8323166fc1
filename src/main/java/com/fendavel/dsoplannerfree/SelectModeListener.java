/*
 * A click handler that runs option action 3 on the activity held by the given InitHandler.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class SelectModeListener implements View.OnClickListener {
  final InitHandler initHandler;

  SelectModeListener(InitHandler initHandler) {
    this.initHandler = initHandler;
  }

  @Override
  public void onClick(View view) {
    initHandler.activity.runOptionAction(3);
  }
}
