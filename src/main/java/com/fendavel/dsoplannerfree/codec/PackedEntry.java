/*
 * Builds a record from a coordinate pair and a byte buffer. A big-endian int read from the first
 * four bytes is stored, then split by BitPacking.unpack into three indices, and the fifth byte
 * becomes a magnitude. Equality and hashing look only at the three indices, so entries that differ
 * only in coordinates, packed value or magnitude compare equal.
 */
package com.fendavel.dsoplannerfree.codec;

import com.fendavel.dsoplannerfree.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class PackedEntry {
   private static final String labelMagnitude = StringDecoder.decode("4|!clH", 66);
   private static final String labelLongitude = StringDecoder.decode("Gb9.,A", 77);
   private static final String labelLatitude = StringDecoder.decode("l',[P", 29);
   private static final String labelTertiary = StringDecoder.decode("9_e-d 4", 1);
   private static final String labelSecondary = StringDecoder.decode("~5't(0x", 13);
   private static final String labelPrefix = StringDecoder.decode("Od+Mngm.b+l~Cld+yY", 60);
   public int primaryIndex;
   public int secondaryIndex;
   public int tertiaryIndex;
   public int packedValue;
   public double latitude;
   public double longitude;
   public double magnitude;

   @Override
   public String toString() {
      return labelPrefix + this.primaryIndex + labelSecondary + this.secondaryIndex + labelTertiary + this.tertiaryIndex + labelLatitude + this.latitude + labelLongitude + this.longitude + labelMagnitude + this.magnitude + "]";
   }

   @Override
   public int hashCode() {
      byte result = 1;
      // Uses the usual 31-multiplier combine seeded with 1: indices 1, 2, 3 give 31+1=32, then
      // 32*31+2=994, then 994*31+3=30817, and int overflow simply wraps.
      int result1 = 31 * result + this.primaryIndex;
      result1 = 31 * result1 + this.secondaryIndex;
      result1 = 31 * result1 + this.tertiaryIndex;
      return result1;
   }

   @Override
   public boolean equals(Object obj) {
      if(obj != null && this.getClass() == obj.getClass()) {
         PackedEntry other = (PackedEntry)obj;
         // Compares the indices in order and stops at the first mismatch; it leaves out the same
         // fields hashCode leaves out, which keeps the two consistent.
         return this.primaryIndex != other.primaryIndex?false:(this.secondaryIndex != other.secondaryIndex?false:this.tertiaryIndex == other.tertiaryIndex);
      } else {
         return false;
      }
   }

   public PackedEntry(double latitude, double longitude, byte[] bytes) throws IOException {
      this.latitude = latitude;
      this.longitude = longitude;
      ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
      DataInputStream dis = new DataInputStream(bais);
      // The buffer needs at least five bytes in total, since readInt and readByte throw
      // EOFException on a shorter one; any bytes past the fifth are ignored.
      this.packedValue = dis.readInt();
      IntTriple triple = BitPacking.unpack(this.packedValue);
      this.primaryIndex = triple.first;
      this.secondaryIndex = triple.second;
      this.tertiaryIndex = triple.third;
      int b = dis.readByte();
      // Example: byte 45 gives magnitude 4.5, byte -56 becomes 200 giving 20.0, and byte 0 becomes
      // 256 giving 25.6.
      if(b > 0) {
         this.magnitude = (float)b / 10.0F;
      } else {
         // non-positive bytes are read as unsigned, shifted up by 256, before scaling
         b += 256;
         this.magnitude = (float)b / 10.0F;
      }

      dis.close();
   }
}
