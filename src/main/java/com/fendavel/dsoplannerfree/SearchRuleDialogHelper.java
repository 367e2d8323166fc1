/*
 * Builds an input dialog for editing a search rule made of an SQL query and a local filter
 * expression. It is pre-filled from a CustomField, whose value holds the SQL text and whose type
 * holds the local filter. The OK button is wired to a RequestSaveCallback built with this helper
 * and the dialog. isValidSql and isValidLocal each test-compile a query with a new RecordFilter
 * and treat UnsupportedOperationException as invalid; the local check first binds every filter
 * name found in registry list 2 to zero.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class SearchRuleDialogHelper {

    private static final String sqlHintHead = StringDecoder.decode("{{nPQ:q{<PQ::", 87);
    private static final String sqlHintMiddle = StringDecoder.decode("!!DM.JIz'xg!DM.JIC~xx", 36);
    private static final String sqlHintTail = StringDecoder.decode("+V^X&", 47);

    private static final String localHintHead = StringDecoder.decode("&<mbK,p", 61);
    private static final String localHintTail = StringDecoder.decode("'1xJ%G9vV", 46);

    boolean dismissed;

    String name = "";
    String sqlQuery = "";
    String localQuery = "";
    String unusedText = "";

    Context context;
    ResultCallback3 listener;
    CustomField saved;

    boolean dirty = false;

    public SearchRuleDialogHelper(CustomField item, ResultCallback3 listener, Context context) {
        this.dismissed = false;
        this.name = item.name;
        this.sqlQuery = item.value;
        this.localQuery = item.type;

        this.context = context;
        this.listener = listener;
        // Keeps a reference to the original item alongside the copied field values.
        this.saved = item;
    }

    public Dialog buildDialog() {
        InputDialog dialog = new InputDialog(context);

        dialog.setTitle(context.getString(R.string.set_search_rules));
        dialog.setContentLayout(R.layout.srequest_newitem_dialog);

        //Help text
        LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.srequest_ll);
        dialog.setHelpTextRes(R.string.srequest_desc);

        //Set up edittext for the sql query
        EditText sqlQueryEdit = (EditText) dialog.findViewById(R.id.srequest_sql);
        sqlQueryEdit.setText(sqlQuery);
        // The hint is made by joining decoded constant parts with & separators.
        sqlQueryEdit.setHint(sqlHintHead + "&" + sqlHintMiddle + "&" + sqlHintTail);

        //Set up edittext for the local filter
        EditText localFilterEdit = (EditText) dialog.findViewById(R.id.srequest_local);
        localFilterEdit.setText(localQuery);
        localFilterEdit.setHint(localHintHead + "&" + localHintTail);

        //Dialog buttons
        dialog.setOkButton(context.getString(R.string.ok), new RequestSaveCallback(this, dialog));
        dialog.setCancelText(context.getString(R.string.cancel));

        return dialog;
    }

    final boolean isValidLocal(String query) {
        // A fresh RecordFilter is created on each call, so one check leaves no compiled state for
        // the next.
        RecordFilter owner = new RecordFilter();
        owner.setInput(query);
        // Constants are set up before the filter-name variables are added.
        owner.initConstants();

        Set<String> names = collectNames();

        // Binds each known filter name to 0.0 before compiling. Only whether compile throws is
        // used; no value is ever evaluated.
        for (String variableName : names) {
            owner.setVariable(variableName, 0.0D);
        }

        boolean valid;
        try {
            owner.compile();
            valid = true;
        } catch (UnsupportedOperationException e) {
            valid = false;
        }

        return valid;
    }

    private Set collectNames() {
        Set names = new HashSet();
        // Reads list 2 from the ListRegistry singleton. Every element must be a FileEntry, or the
        // cast fails.
        Iterator i = ListRegistry.getInstance().getList(2).iterator();

        //Add the filter names from each filter item to the set
        while (i.hasNext()) {
            FileEntry item = (FileEntry) i.next();
            // A name that appears in several entries is stored once in the set, so it is bound
            // only once.
            names.addAll(item.payload.getMap().keySet());
        }

        return names;
    }

    final boolean isValidSql(String query) {
        boolean valid;

        // An empty query counts as valid without compiling; e.g. "" returns true, while " " still
        // goes through compile.
        if ("".equals(query)) {
            valid = true;
        }
        else {
            RecordFilter owner = new RecordFilter();
            owner.setInput(query);
            // Unlike the local check, this calls initVariables and binds no filter names.
            owner.initVariables();

            try {
                owner.compile();
                valid = true;
            } catch (UnsupportedOperationException e) {
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Only sets the dismissed flag; it does not close or change any dialog.
     */
    public void dismiss() {
        dismissed = true;
    }
}
