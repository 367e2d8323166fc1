/*
 * Saves an edited telescope. It reads name, note and three numbers from the dialog's fields and
 * stores them in the activity's edited scope payload. It then writes that payload through
 * DsoDatabase and signals the activity's refresh handler.
 */
package com.fendavel.dsoplannerfree;

import android.widget.EditText;

class ScopeSaveCallback implements ValueListener {
        final TelescopeActivity host;
        final InputDialog dialog;
        final int position;

        ScopeSaveCallback(TelescopeActivity ca, InputDialog dlg, int i) {
			host = ca;
			dialog = dlg;
			position = i;
		}

		@Override
		public void onValue(String newName) {
			// The newName argument is not used; the name comes from the scope_name field.
			String name = ((EditText) dialog.findViewById(R.id.scope_name)).getText().toString();
			String note = ((EditText) dialog.findViewById(R.id.scope_note)).getText().toString();
			// The last two arguments bound each value: 0 to 100000 for scope_a and scope_f, 0 to
			// 100 for scope_p.
			Double a = AppSettings.parseClamped(((EditText) dialog.findViewById(R.id.scope_a)).getText().toString(), 0., 0., 100000.);
			Double f = AppSettings.parseClamped(((EditText) dialog.findViewById(R.id.scope_f)).getText().toString(), 0., 0., 100000.);
			Double p = AppSettings.parseClamped(((EditText) dialog.findViewById(R.id.scope_p)).getText().toString(), 0., 0., 100.);
			host.editedScope.getPayload().name = name;
			host.editedScope.getPayload().width = a;
			host.editedScope.getPayload().height = f;
			host.editedScope.getPayload().extra = p;
			// rowId is set to the position passed in, so the update targets that row.
			host.editedScope.getPayload().rowId = position;
			host.editedScope.getPayload().note = note;
			DsoDatabase db = new DsoDatabase();
			db.open();
			db.update(host.editedScope.getPayload());
			db.close();
			// The refresh message is sent only after the database is closed.
			host.refreshHandler.sendEmptyMessage(0);
		}
	}
