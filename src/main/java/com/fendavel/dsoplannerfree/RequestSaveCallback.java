/*
 * Handles OK in the request editor by copying the SQL and local expressions into the helper with
 * spaces and line breaks removed. It stops there if both match the saved request and the helper is
 * not dirty. Otherwise it records them as saved and validates both. Valid input goes straight to
 * the name prompt. Invalid input brings up a yes/no dialog whose callbacks receive this instance
 * so they can continue.
 */
package com.fendavel.dsoplannerfree;

import android.widget.EditText;

class RequestSaveCallback implements ValueListener {
  final SearchRuleDialogHelper helper;
  final InputDialog dialog;

  RequestSaveCallback(SearchRuleDialogHelper helper, InputDialog dialog) {
    this.helper = helper;
    this.dialog = dialog;
  }

  @Override
  public void onValue(String name) {
    // Save the request
    EditText sqlInput = (EditText) dialog.findViewById(R.id.srequest_sql);
    // Only spaces, newlines and carriage returns are removed, so "a = 1" is stored as "a=1".
    helper.sqlQuery = sqlInput.getText().toString().replace(" ", "").replace("\n", "").replace("\r", "");
    EditText localInput = (EditText) dialog.findViewById(R.id.srequest_local);
    helper.localQuery = localInput.getText().toString().replace(" ", "").replace("\n", "").replace("\r", "");
    dialog.hide();
    // answer is true when either expression differs from the saved one or dirty is set.
    boolean answer = !(helper.saved.value.equals(helper.sqlQuery) && helper.saved.type.equals(helper.localQuery) && !helper.dirty);
    if (answer) {
      helper.dirty = false;
      // The saved values are updated before validation, so pressing OK again with the same invalid
      // text counts as unchanged.
      helper.saved.value = helper.sqlQuery;
      helper.saved.type = helper.localQuery;
      String errors = "";
      // Messages from both checks are joined, so a single alert lists every failure.
      if (!helper.isValidSql(helper.sqlQuery)) errors += helper.context.getString(R.string.bad_syntax_in_the_sql_expression_);
      if (!helper.isValidLocal(helper.localQuery)) errors += helper.context.getString(R.string.bad_syntax_in_the_local_expression_);
      if (errors.length() > 0) {
        // Alert user
        final InputDialog yesNo = new InputDialog(helper.context);
        yesNo.setTitle(helper.context.getString(R.string.errors_in_the_input));
        yesNo.setMessage(errors + helper.context.getString(R.string.would_you_like_to_save_the_request_anyway_for_later_review_));
        yesNo.setOkButton(helper.context.getString(R.string.yes), new PromptNameCallback(this));
        yesNo.setCancelButton(helper.context.getString(R.string.no), new ShowDialogListener(this));
        yesNo.show();
      } else {
        promptRequestName();
      }
    }
  }

  final void promptRequestName() {
    // Now give a name
    final InputDialog nameDialog = new InputDialog(helper.context);
    nameDialog.setMode(DialogType.INPUT_STRING);
    nameDialog.setTitle(helper.context.getString(R.string.enter_request_name));
    // The name field starts with the saved request's current name.
    nameDialog.setInputText(helper.saved.name);
    nameDialog.setOkButton(helper.context.getString(R.string.ok), new TextValueCallback(this));
    nameDialog.show();
  }
}
