/*
 * Shows a full-width text input dialog of up to six lines over an empty full-screen layout,
 * prefilled from the EXTRA_TEXT extra, with Save handled by ResultReturnListener and Cancel by
 * TextEditResultListener.
 */
package com.fendavel.dsoplannerfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TextEditActivity extends PlannerActivity {
  static final String EXTRA_TEXT = StringDecoder.decode("4+G_>N", 14);

  String initialText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    LinearLayout layout = new LinearLayout(this);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // The empty layout fills the screen behind the dialog.
    setContentView(layout, params);

    InputDialog dialog = new InputDialog(this);
    dialog.setBackBlocked(true);
    dialog.setTitle("");
    dialog.setMaxLines(6);
    dialog.setMode(DialogType.INPUT_TEXT);

    Intent intent = getIntent();
    // initialText is null when the extra is absent.
    initialText = intent.getStringExtra(EXTRA_TEXT);
    dialog.setInputText(initialText);
    dialog.setOkButton(getString(R.string.save), new ResultReturnListener(this, dialog));
    dialog.setCancelButton(getString(R.string.cancel), new TextEditResultListener(this));
    dialog.enableAutoKeyboard();
    dialog.showFullWidth();
  }
}
