package com.fendavel.dsoplannerfree;

import android.content.Context;

import java.io.BufferedReader;
import java.util.regex.Pattern;

/*
 * The class that parses comma-separated object line fields
 */
public class CsvFileParser extends RecordReader { 

  /*
   * Instantiates a new parser.
   *
   * @param preader
   *          the reader
   * @param pcontext
   *          the context
   */
  public CsvFileParser(BufferedReader preader, Context pcontext) {
    super(preader, pcontext);
  }

  @Override
  public void readLine(String pline) {
    // Every line is appended to rawText with a newline, whatever its fields contain.
    this.rawText += pline + "\n";
    String[] fields = pline.split(",");
    for (String f : fields) {
      // A field of two tokens stores key and value; one token stores the key with an empty value.
      // Three or more tokens store nothing here.
      String[] a = f.trim().split(" ");
      if (a.length == 2) {
        this.fields.put(a[0], a[1]);
      } else if (a.length == 1) {
        this.fields.put(a[0], "");
      }
      Pattern digitPattern = Pattern.compile("[0-9]+");
      // A field with no digit is also stored whole and untrimmed as a key with an empty value.
      if(!digitPattern.matcher(f).find()) {
    	  this.fields.put(f, "");
      }
    }
    this.state = 2;
  }
}
