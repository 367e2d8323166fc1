/*
 * Holds three public mutable ints set by the constructor and serves as the return type of
 * BitPacking.unpack; toString joins them in order between three decoded label strings and a
 * closing bracket.
 */
package com.fendavel.dsoplannerfree.codec;

import com.fendavel.dsoplannerfree.StringDecoder;

public class IntTriple {
   private static final String labelSecond = StringDecoder.decode("Gb_Y,lA", 77);
   private static final String labelFirst = StringDecoder.decode("nC^a6p5", 85);
   private static final String labelOpen = StringDecoder.decode("kFhqA[A^j[Fh&\'", 9);
   public int first;
   public int second;
   public int third;

   @Override
   public String toString() {
      return labelOpen + this.first + labelFirst + this.second + labelSecond + this.third + "]";
   }

   public IntTriple(int first, int second, int third) {
      this.first = first;
      this.second = second;
      this.third = third;
   }
}
