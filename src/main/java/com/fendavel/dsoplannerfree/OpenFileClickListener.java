/*
 * On click, opens the stored picture path in Ba12. The path is passed as a one-element array, with
 * the current object's name as the title.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to a click and opens the given picture file in the picture view activity.
 */
class OpenFileClickListener implements View.OnClickListener {
  final ObjectDetailActivity activity;
  final String path;
  
  OpenFileClickListener(ObjectDetailActivity ba, String pn) {
    this.activity = ba;
    this.path = pn;
  }
  
  @Override
  public void onClick(View v) {
    File file = new File(path);
    // If the path is empty, missing or a directory, the click does nothing.
    if (!file.exists() || file.isDirectory() || "".equals(path)) return;
    List<String> imagePaths = new ArrayList<String>();
    imagePaths.add(path);
    Intent picIntent = new Intent(activity, Ba12.class);
    picIntent.putExtra(Ba12.EXTRA_TITLE, activity.currentObject.getName());
    // The paths extra is put as a String array, so the list is converted first.
    String[] paArray = imagePaths.toArray(new String[imagePaths.size()]);
    picIntent.putExtra(Ba12.EXTRA_PATHS, paArray);
    activity.startActivity(picIntent);
  }
}
