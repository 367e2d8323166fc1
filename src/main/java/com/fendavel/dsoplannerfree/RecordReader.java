/*
 * Reads blocks from a text stream. read pulls lines through readLine's state machine until an end
 * marker follows a start marker, collecting inner lines as raw text and as fields.
 * StringDecoder.decodeObject then turns the fields into a SkyObject. State, text and fields are
 * reset after every block.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RecordReader implements DataSource {
   int lineCount;
   Map fields;
   BufferedReader reader;
   Context context;
   /**
    * 0 means searching for the start marker, 1 means inside a block, and 2 means the block is
    * complete.
    */
   int state = 0;
   String rawText = "";
   static final String START_MARKER = StringDecoder.decode(".i3}Q+5pFtw5S(u}Q+5pF", 88);
   static final String END_MARKER = StringDecoder.decode("#mz,EMRL4[wa%,EMRL4", 5);

   public RecordReader(BufferedReader reader, Context context) {
      this.fields = new HashMap();
      this.reader = reader;
      this.context = context;
   }

   @Override
   public void open() {
   }

   @Override
   public String readNext() {
      return "";
   }

   @Override
   public void close() throws IOException {
      this.reader.close();
   }

   @Override
   public Object read(StoreError location) throws IOException {
      String line;
      do {
         line = this.reader.readLine();
         if (line == null) {
            // Input that ends before a complete block, even partway through one, ends reading with
            // EOFException.
            throw new EOFException();
         }

         ++this.lineCount;
         this.readLine(line);
      } while (this.state != 2);

      ErrorLog errLog = new ErrorLog();
      SkyObject so = StringDecoder.decodeObject(this.fields, context, errLog, true);
      if (so == null) {
         if (errLog.hasErrors()) {
            StoreError rec1 = (StoreError)errLog.getErrors().get(0);
            location.lineText = this.rawText;
            location.code = rec1.code;
            // The column slot receives the line count at the end marker. When decoding fails
            // without a logged error, code 1 is used instead.
            location.column = this.lineCount;
         } else {
            location.lineText = this.rawText;
            location.code = 1;
            location.column = this.lineCount;
         }
      }

      this.state = 0;
      this.rawText = "";
      this.fields = new HashMap();
      SelectableEntry rec = so != null?new SelectableEntry(so, Boolean.valueOf(false)):null;
      return rec;
   }

   /**
    * Keeps only lines with exactly one '=' whose right side splits into exactly two
    * space-separated words. Those two words become key and value, so "x=a b" stores a mapped to b
    * and "x=a" is ignored.
    */
   private void parseField(String line) {
      String[] strings = line.split("=");
      if(strings.length == 2) {
         String[] strings2 = strings[1].split(" ");
         if(strings2.length == 2) {
            this.fields.put(strings2[0], strings2[1]);
         }
      }

   }

   public void readLine(String line) {
      switch(this.state) {
      case 0:
         if(line.equals(START_MARKER)) {
            this.state = 1;
         }
         break;
      case 1:
         if(line.equals(END_MARKER)) {
            this.state = 2;
         } else {
            this.rawText = this.rawText + line + "\n";
            this.parseField(line);
         }
      }

   }
}
