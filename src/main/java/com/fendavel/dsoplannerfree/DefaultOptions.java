/*
 * Keeps a sorted map from option names to integer codes and converts it to and from a compact
 * binary form. The stream constructor and toBytes use the same layout: one byte holding the entry
 * count, then for each entry the key written with writeUTF followed by its int value. The TreeMap
 * keeps keys ordered, so toString and toBytes list entries in key order. Codes 2 and 3 fall into
 * group A and codes 1, 4 and 5 into group B; any other code belongs to neither group.
 */
package com.fendavel.dsoplannerfree;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DefaultOptions
{
    private static final String PREFIX = StringDecoder.decode(":$)IV>(})iA", 72);
    private static final String FLAG_5 = StringDecoder.decode("jTO<@&A9", 57);
    private static final String FLAG_4 = StringDecoder.decode("=^D|QIRDo1", 56);
    private static final String FLAG_3 = StringDecoder.decode("ao9POPUGozbePU", 32);
    private static final String FLAG_2 = StringDecoder.decode("X|+h{wHj+MhwF", 86);
    private static final String FLAG_1 = StringDecoder.decode("b=u!yg!4EV5", 3);

    /**
     * FLAG_n sits at index n, so the valid indices are 0 to 5; DoubleValue reports index 2 and
     * StringField index 1 as their descriptions.
     */
    static final String[] FLAG_NAMES = { "", FLAG_1, FLAG_2, FLAG_3, FLAG_4, FLAG_5 };
    private Map entries;

    public DefaultOptions()
    {
        this.entries = new TreeMap();
    }

    public DefaultOptions(DataInputStream stream) throws IOException
    {
        this.entries = new TreeMap();
        // The count is read as a single byte, matching the writeByte in toBytes; each pair is then
        // read as a UTF key followed by an int, in the order toBytes writes them.
        byte count = stream.readByte();

        for (int i = 0; i < count; i++)
        {
            String name = stream.readUTF();
            int value = stream.readInt();

            entries.put(name, value);
        }
    }

    /**
     * An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    public static String nameOf(int index)
    {
        return FLAG_NAMES[index];
    }

    public void put(String key, int value)
    {
        entries.put(key, value);
    }

    public boolean isEmpty()
    {
        return entries.isEmpty();
    }

    public Map getMap()
    {
        // Returns the map itself, not a copy, so changes made through it change this object.
        return entries;
    }

    /**
     * Values are unboxed for the comparison, so a null value throws NullPointerException; for
     * example, entries {a=2, b=3, c=1} give {a, b}.
     */
    public Set getGroupAKeys()
    {
        Set ks = new HashSet();
        Set es = entries.entrySet();

        for (Object entry1 : es)
        {
            Map.Entry mapEntry = (Map.Entry)entry1;
            if ((((Integer)mapEntry.getValue()) == 3) || (((Integer)mapEntry.getValue()) == 2))
            {
                ks.add(mapEntry.getKey());
            }
        }
        return ks;
    }

    /**
     * With entries {a=1, b=4, c=0} this returns {a, b}; c is left out because 0 is in neither
     * group.
     */
    public Set getGroupBKeys()
    {
        Set ks = new HashSet();
        Set es = entries.entrySet();

        for (Object entry : es)
        {
            Map.Entry mapEntry = (Map.Entry)entry;
            if (((Integer)mapEntry.getValue()) == 1
                    || ((Integer)mapEntry.getValue()) == 4
                    || ((Integer)mapEntry.getValue()) == 5)
            {
                ks.add(mapEntry.getKey());
            }
        }
        return ks;
    }

    @Override
    public String toString()
    {
        // Produces the decoded prefix followed by "key=value," for each entry in key order and a
        // closing "]", so a non-empty map leaves a trailing comma before the bracket.
        String value = PREFIX;
        Set es = entries.entrySet();

        for (Object entry : es)
        {
            Map.Entry mapEntry = (Map.Entry)entry;
            value += mapEntry.getKey() + "=" + mapEntry.getValue() + ",";
        }
        value += "]";
        return value;
    }

    public byte[] toBytes()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        byte[] ret = null;

        try
        {
            Set es = entries.entrySet();
            dos.writeByte(es.size());

            for (Object entry : es)
            {
                Map.Entry mapEntry = (Map.Entry)entry;
                String key = (String)mapEntry.getKey();
                dos.writeUTF(key);
                dos.writeInt((Integer)mapEntry.getValue());
            }
            ret = baos.toByteArray();
        }
        catch (Exception e) { }
        return ret;
    }
}
