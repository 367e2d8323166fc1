/*
 * A click handler that runs option action 4 on the activity held by the given InitHandler.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class ModeClickListener implements View.OnClickListener {
  final InitHandler initHandler;

  ModeClickListener(InitHandler initHandler) {
    this.initHandler = initHandler;
  }

  @Override
  public void onClick(View view) {
    initHandler.activity.runOptionAction(4);
  }
}
