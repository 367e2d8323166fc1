/*
 * Collects StoreError records in one list and turns them into a numbered summary string.
 * showDialog, showErrorDialog and postDialog hand that summary to a dialog, a toast or a
 * Handler-posted task. Callers add records through the addError overloads or addAll, then check
 * hasErrors before reporting. getErrors returns the live list itself, so changes made through it
 * change this log.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.widget.EditText;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collects StoreError records and renders them as numbered text, a toast, or a scrollable
 * dialog.
 */
public class ErrorLog {
   /**
    * Keeps StoreError elements in insertion order, and describeErrors numbers them in that order.
    */
   private final List errors;

   private static final String CONSTANT_6 = StringDecoder.decode("Vxwg62yxo gIC2{/g6^", 85);
   private static final String CONSTANT_5 = StringDecoder.decode("Ys'7874", 11);
   private static final String CONSTANT_4 = StringDecoder.decode("]  > TC> 2qR:TCq8JTY6PTm{8{${v3", 74);
   private static final String CONSTANT_3 = StringDecoder.decode("b?Y9r%YCO[{N%Nw|[", 8);
   private static final String CONSTANT_2 = StringDecoder.decode("UuHlFF|F", 86);
   private static final String CONSTANT_1 = StringDecoder.decode("_;<;@w4$$bs<pF", 41);

   /**
    * Maps codes 1 to 6 to fixed labels and gives an empty string for any other code. For an
    * unknown code, describeErrors then shows only the number and the message.
    */
   public static String getConstant(int index) {
      String result;
      switch (index) {
         case 1:
            result = CONSTANT_1;
            break;
         case 2:
            result = CONSTANT_2;
            break;
         case 3:
            result = CONSTANT_3;
            break;
         case 4:
            result = CONSTANT_4;
            break;
         case 5:
            result = CONSTANT_5;
            break;
         case 6:
            result = CONSTANT_6;
            break;
         default:
            result = "";
            break;
      }

      return result;
   }

   String text;

   public ErrorLog() {
      this.text = "";
      this.errors = new ArrayList();
   }

   /**
    * Chains to the no-argument constructor so the list exists before the first record is added.
    */
   public ErrorLog(int code, String message) {
      this();
      this.addError(code, message);
   }

   public void addError(StoreError err) {
      this.errors.add(err);
   }

   public void addError(int code, String message) {
      this.errors.add(new StoreError(code, message));
   }

   /**
    * Passes column before lineText to the four-argument StoreError constructor, the reverse of
    * this method's parameter order.
    */
   public void addErrorDetailed(int code, String message, String lineText, int column) {
      StoreError ex = new StoreError(code, message, column, lineText);
      this.errors.add(ex);
   }

   /**
    * Appends the other log's records in order. The same StoreError objects are added, so both
    * logs then refer to them.
    */
   public void addAll(ErrorLog source) {
      // The source must be a different log. Iterating this log's own list while adding to it makes
      // ArrayList's iterator throw ConcurrentModificationException.
      Iterator iterator = source.getErrors().iterator();

      while (iterator.hasNext()) {
         StoreError location = (StoreError) iterator.next();
         this.errors.add(location);
      }

   }

   public boolean hasErrors() {
      return this.errors.size() != 0;
   }

   public List getErrors() {
      return this.errors;
   }

   /**
    * Builds a header with the full record count, then one block per record: number, label,
    * optional message, an "L" line with the column when it is nonzero, and up to 30 characters of
    * quoted line text.
    */
   public String describeErrors() {
      StringBuilder sb = new StringBuilder("");
      sb.append(this.errors.size()).append(" errors found:\n");
      int ct = 0;
      Iterator iterator = this.errors.iterator();

      while (iterator.hasNext()) {
         StoreError err = (StoreError) iterator.next();
         sb.append("").append(++ct).append(". ").append(getConstant(err.code));
         // Only an empty message is left out; the ": " separator is added for any other value.
         if (!"".equals(err.message)) {
            sb.append(": ").append(err.message);
         }

         if (err.column != 0) {
            sb.append("\n").append("L").append(err.column);
         }

         if (err.lineText != null) {
            int len = err.lineText.length();
            if (len > 0) {
               sb.append(": \"");
               // Truncates to the first 30 characters, so a 45-character line shows characters 0
               // to 29.
               sb.append(err.lineText.substring(0, len < 30 ? len : 30));
               sb.append("\"");
            }
         }

         sb.append("\n\n");
         // The check runs after a block is written, so at most 11 blocks appear. With 11 or more
         // records, "..." follows the eleventh, while the header still shows, for example, "25
         // errors found".
         if (ct > 10) {
            sb.append("...");
            break;
         }
      }

      return sb.toString();
   }

   /**
    * The OK button copies through CopyErrorListener and the cancel button is labelled OK. The text
    * goes into an EditText that shows 10 lines and scrolls.
    */
   private Dialog buildErrorDialog(Context context, String text) {
      InputDialog dialog = new InputDialog(context);
      dialog.setTitle(context.getString(R.string.error));
      dialog.setCancelText(context.getString(R.string.ok));
      dialog.setOkButton(context.getString(R.string.copy_to_clipboard), new CopyErrorListener(this, context, dialog));
      dialog.setContentLayout(R.layout.error_dialog);
      EditText et = (EditText) dialog.findViewById(R.id.err_dialog_tv);
      et.setText(text);
      et.setScroller(new Scroller(context));
      et.setMaxLines(10);
      et.setVerticalScrollBarEnabled(true);
      et.setMovementMethod(new ScrollingMovementMethod());
      // Removing the key listener stops typing into the field, while setFocusable still lets it
      // take focus.
      et.setKeyListener(null);
      et.setFocusable(true);
      return dialog;
   }

   /**
    * Shows the dialog at once, so it belongs on the UI thread; postDialog hands the work to a
    * Handler instead.
    */
   public void showDialog(Activity context) {
      this.buildErrorDialog(context, this.describeErrors()).show();
   }

   /**
    * Shows the summary as a toast from InputDialog.makeToast, not as a dialog.
    */
   public void showErrorDialog(Context context) {
      InputDialog.makeToast(this.describeErrors(), context).show();
   }

   public void postDialog(Context context, Handler handler) {
      // The summary is built now, so records added after posting do not appear in what the task
      // shows.
      handler.post(new ShowDialogTask3(this, this.describeErrors(), context));
   }

   /**
    * Uses each StoreError's own toString, one per line, with no numbering, truncation or 11-record
    * limit.
    */
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      Iterator iterator = this.errors.iterator();

      while (iterator.hasNext()) {
         StoreError err = (StoreError) iterator.next();
         sb.append(err).append("\n");
      }

      return sb.toString();
   }
}
