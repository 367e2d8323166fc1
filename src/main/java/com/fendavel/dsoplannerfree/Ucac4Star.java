/*
 * Catalogue star that packs a 16-bit zone and a 24-bit star index into its inherited int number
 * plus one extra byte. The zone's low byte is the top byte of number and its high byte is
 * highByte, while the star index is number's low 24 bits. getDesignation and toPropertyMap unpack
 * these fields. payload appends highByte after the parent's bytes, and the stream constructor
 * reads it back after the parent's fields.
 */
package com.fendavel.dsoplannerfree;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Ucac4Star
extends CelestialObject {
    /**
     * Holds bits 8 to 15 of the zone; it is a signed byte, so readers add 256 when it is negative.
     */
    byte highByte;
    public static final String STAR_KEY = StringDecoder.decode("F&9tC6M", 68);
    public static final String ZONE_KEY = StringDecoder.decode("(B!iI", 39);

    @Override
    public Map attributes() {
        return this.toPropertyMap();
    }

    public Ucac4Star(double d, double d2, double d3, int n, int n2, int n3) {
        super(d, d2, d3, n, 6, 0);
        // Example: n2 = 300 (0x12C) puts 0x2C in number's top byte and 0x01 in highByte; n3 must
        // fit in 24 bits or its upper bits would land in the zone byte.
        this.number = (n2 & 0xFF) << 24 | n3;
        this.highByte = (byte)(n2 >> 8 & 0xFF);
    }

    public Ucac4Star(DataInputStream dataInputStream) throws IOException {
        super(dataInputStream);
        this.highByte = dataInputStream.readByte();
    }

    @Override
    public int getTypeCode() {
        return 21;
    }

    @Override
    public String getDesignation() {
        int n = this.number >> 24 & 0xFF;
        // Example: highByte 1 and top byte 0x2C rebuild zone 300, and low 24 bits of 4567 give
        // UCAC4 300-4567.
        String string = "UCAC4 " + ((this.highByte < 0 ? (int)this.highByte + 256 : this.highByte) << 8 | n) + "-" + (this.number & 0xFFFFFF);
        return string;
    }

    @Override
    public byte[] payload() {
        byte[] result;
        byte[] base = super.payload();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeByte(this.highByte);
        }
        catch (IOException iOException) {
            // A failure writing the extra byte makes payload return null instead of a partial
            // array.
            return null;
        }
        byte[] extra = byteArrayOutputStream.toByteArray();
        byte[] combined = new byte[base.length + extra.length];
        System.arraycopy(base, 0, combined, 0, base.length);
        // The source offset evaluates to 0, so all of extra is copied right after the parent's
        // bytes.
        System.arraycopy(extra, base.length - base.length, combined, base.length, combined.length - base.length);
        result = combined;
        return result;
    }

    @Override
    public HashMap toPropertyMap() {
        HashMap hashMap = super.toPropertyMap();
        int n = this.number >> 24 & 0xFF;
        int n2 = (this.highByte < 0 ? (int)this.highByte + 256 : this.highByte) << 8 | n;
        int n3 = this.number & 0xFFFFFF;
        // Both values are stored as decimal strings under ZONE_KEY and STAR_KEY, added to the
        // parent's map.
        hashMap.put(ZONE_KEY, "" + n2);
        hashMap.put(STAR_KEY, "" + n3);
        return hashMap;
    }
}
