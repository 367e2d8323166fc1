/*
 * Holds one named value of a fixed set of kinds, tagged by a numeric type code, and serialises it
 * for a cache. payload() writes the name, the type code and the value through DataOutputStream.
 * The DataInputStream constructor reads the same layout back, so the two switches must stay in
 * step. The Object constructor sorts boxed values into kinds and rejects null or any other class.
 * Map attributes are not supported, and the cache type code is always 17.
 */
package com.fendavel.dsoplannerfree;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public class ShItem implements CacheSource {

    String name;

    // 1 string, 2 int, 3 boolean, 4 float, 5 long, 6 byte array, 7 int array
    int type;

    /**
     * Only the field that matches type is meaningful, and the others keep their defaults.
     */
    int intValue;

    String stringValue;

    boolean boolValue;

    float floatValue;

    long longValue;

    byte[] bytesValue;

    int[] intsValue;

    @Override
    public String toString() {
        // value starts empty so the numeric cases can build text by concatenation. The array
        // kinds, 6 and 7, show an empty value.
        String value = "";
        switch (type) {

            case 1:
                value = stringValue;
                break;
            case 2:
                value += intValue;
                break;
            case 3:
                value += boolValue;
                break;
            case 4:
                value += floatValue;
                break;
            case 5:
                value += longValue;
                break;
        }

        return "ShItem [name=" + name + ", type=" + type
                + ", value=" + value + "]";
    }

    /**
     * This and the next two constructors set type directly for int, byte-array and int-array
     * values.
     */
    public ShItem(String name, int intValue) {
        super();
        this.name = name;
        this.type = 2;
        this.intValue = intValue;
    }

    public ShItem(String name, byte[] bytesValue) {
        super();
        this.name = name;
        this.type = 6;
        this.bytesValue = bytesValue;
    }

    public ShItem(String name, int[] intsValue) {
        super();
        this.name = name;
        this.intsValue = intsValue;
        this.type = 7;
    }

    /**
     * A boxed Integer 5 becomes type 2. A Double, a Short or any other class throws
     * UnsupportedOperationException, as null does before the name is stored.
     */
    public ShItem(String name, Object value) {
        super();
        if (value == null) {
            throw new UnsupportedOperationException();
        }
        this.name = name;
        if (value instanceof Boolean) {
            this.type = 3;
            this.boolValue = (Boolean) value;
        } else if (value instanceof Float) {
            this.type = 4;
            this.floatValue = (Float) value;
        } else if (value instanceof Integer) {
            this.type = 2;
            this.intValue = (Integer) value;
        } else if (value instanceof Long) {
            this.type = 5;
            this.longValue = (Long) value;
        } else if (value instanceof String) {
            this.type = 1;
            this.stringValue = (String) value;
        } else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public int getTypeCode() {
        // The code is fixed for every instance and does not depend on the value kind held in type.
        return 17;
    }

    @Override
    public Map attributes() {
        // No map form exists, so callers must use payload() or the stream constructor.
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] payload() {
        // Layout is the name via writeUTF (2-byte length plus modified UTF-8), a 4-byte type, then
        // the value. For example, an int named "a" takes 3 + 4 + 4 = 11 bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeUTF(name);
            dos.writeInt(type);
            switch (type) {

                case 1:
                    dos.writeUTF(stringValue);
                    break;
                case 2:
                    dos.writeInt(intValue);
                    break;
                case 3:
                    dos.writeBoolean(boolValue);
                    break;
                case 4:
                    dos.writeFloat(floatValue);
                    break;
                case 5:
                    dos.writeLong(longValue);
                    break;
                case 6:
                    // Arrays are prefixed with a 4-byte count so the reader can size its buffer. A
                    // 3-int array takes 4 + 12 bytes.
                    dos.writeInt(bytesValue.length);
                    dos.write(bytesValue);
                    break;
                case 7:
                    dos.writeInt(intsValue.length);
                    for (int i = 0; i < intsValue.length; i++) {
                        dos.writeInt(intsValue[i]);
                    }
                    break;
            }
        } catch (IOException e) {
            // Reachable when a string encodes to more than 65535 bytes, which writeUTF rejects, so
            // callers must allow for a null payload.
            return null;
        }
        return baos.toByteArray();
    }

    /**
     * Reads exactly the layout payload() writes, starting at a record boundary. Truncated input
     * throws EOFException, and an unknown type code leaves every value field at its default.
     */
    public ShItem(DataInputStream sis) throws IOException {
        this.name = sis.readUTF();
        this.type = sis.readInt();
        switch (type) {

            case 1:
                stringValue = sis.readUTF();
                break;
            case 2:
                intValue = sis.readInt();
                break;
            case 3:
                boolValue = sis.readBoolean();
                break;
            case 4:
                floatValue = sis.readFloat();
                break;
            case 5:
                longValue = sis.readLong();
                break;
            case 6:
                // readFully either fills the whole prefixed length or throws EOFException.
                byte[] bytesValue = new byte[sis.readInt()];
                sis.readFully(bytesValue);
                this.bytesValue = bytesValue;
                break;
            case 7:
                int len  = sis.readInt();
                int[] intsValue = new int[len];
                for (int i = 0; i < len; i++) {
                    intsValue[i] = sis.readInt();
                }
                this.intsValue = intsValue;
                break;
        }
    }
}
