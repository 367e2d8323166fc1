package com.fendavel.dsoplannerfree.codec;

import com.fendavel.dsoplannerfree.StringDecoder;

public class BitPacking {
   private static final String maskX = StringDecoder.decode("33333333333", 56);
   private static final String maskY = StringDecoder.decode("UUUUUUUUUUUUUUUUUUUUU", 15);
   private static final String maskZ = StringDecoder.decode("$$gggggggggggggggggggggggggggg", 24);
   private static final String maskMid = StringDecoder.decode("%%%%%%%%%%%%%%77777777777777", 65);
   private static final String maskBits = StringDecoder.decode("xxxxxxxxxxxxxx", 90);

   // x goes to the low bits, y is shifted by 14 and z by 28
   public static int pack(int x, int y, int z) {
      // Fields are ORed without masking, so x or y of 2^14 or more spills into the next field.
      // Example: pack(3, 2, 1) = 268435456 + 32768 + 3 = 268468227.
      int hash = z << 28 | y << 14 | x;
      return hash;
   }

   // masks are binary strings parsed at call time
   public static IntTriple unpack(int hash) {
      int id1 = hash & Integer.parseInt(maskBits, 2);
      // Each field is masked and then shifted right by the same 14 or 28 used in pack.
      int id2 = (hash & Integer.parseInt(maskMid, 2)) >> 14;
      int id3 = (hash & Integer.parseInt(maskZ, 2)) >> 28;
      return new IntTriple(id1, id2, id3);
   }
}
