/*
 * Converts one catalog record between text and public fields. The text is six pipe-separated
 * fields with an optional note after a colon. parse reads that line, and toString writes the six
 * fields back without the note.
 */
package com.fendavel.dsoplannerfree;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class CatalogEntry
{
  private static final String invalidFormatMessage = StringDecoder.decode("iZEU=", 10);
  public long timestamp;
  public int type;
  public String source;
  public String category;
  public String name;
  public String note;
  public int sortKey;
  
  public static CatalogEntry parse(String input) {
    String metadata;
    String line;
    // Only the first colon splits the line, so a colon inside any field cuts the line there. For
    // example, "3|7|M31|Gxy|S|1000:seen" gives note "seen".
    int sep = input.indexOf(':');
    
    if (-1 == sep) {
      metadata = "";
      line = input;
    } else {
      line = input.substring(0, sep);
      if (sep >= input.length()) {
        metadata = "";
      } else {
        metadata = input.substring(sep + 1);
      }
    } 
    
    String[] parts = TextUtils.split(line, Pattern.quote("|"));
    // Fields past the sixth are ignored. A non-numeric type, sortKey or timestamp throws
    // NumberFormatException below.
    if (parts.length < 6) {
      throw new IllegalArgumentException(invalidFormatMessage);
    }
    
    CatalogEntry result = new CatalogEntry();
    result.note = metadata;
    result.type = Integer.parseInt(parts[0]);
    result.sortKey = Integer.parseInt(parts[1]);
    result.name = parts[2];
    result.category = parts[3];
    result.source = parts[4];
    result.timestamp = Long.parseLong(parts[5]);
    return result;
  }
  
  @Override
  public String toString() {
    return TextUtils.join("|", new Object[] {
          Integer.valueOf(this.type), 
          Integer.valueOf(this.sortKey), 
          this.name, 
          this.category, 
          this.source, 
          Long.valueOf(this.timestamp) }
      );
  }
}
