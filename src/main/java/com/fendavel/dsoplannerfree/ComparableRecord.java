package com.fendavel.dsoplannerfree;

import java.util.HashMap;
import java.util.Map;

/**
 * A record with an id, a name and a description, ordered by name.
 */
public class ComparableRecord implements CacheSource, Comparable
{
    private static final String TO_STRING_PREFIX =
    		StringDecoder.decode("S@%@fH-E@X@H-O#NPw#&", 24);
    private static final String NAME_SEPARATOR =
    		StringDecoder.decode("rd'>Qk", 63);
    private static final String ID_SEPARATOR =
    		StringDecoder.decode("Vao:Q5ot", 88);

    public static final String KEY_CODE = StringDecoder.decode("?g", 39);
    public static final String KEY_NAME = StringDecoder.decode(",$9Y,", 63);
    public static final String KEY_TYPE = StringDecoder.decode("W.47sIZ", 11);

    @Override
    public int compareTo(Object another)
    {
        // Casts the argument, so an object of another type throws ClassCastException. A null name
        // on either side throws NullPointerException.
        return compareByName((ComparableRecord)another);
    }

    @Override
    public Map attributes()
    {
        return toMap();
    }

    /** Instantiates a new comparable record. */
    public ComparableRecord()
    {}

    /** Instantiates a new comparable record. */
    public ComparableRecord(int id, String name, String description)
    {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    /**
     * Two ComparableRecords are equal when their ids are equal; any other object never
     * compares equal here.
     */
    @Override
    public boolean equals(Object other)
    {
        boolean result = false;

        if (other instanceof ComparableRecord)
        {
            ComparableRecord o = (ComparableRecord)other;
            result = (o.id == id);
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        return id;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Example: id 7, name "a", description "b" give TO_STRING_PREFIX + "7" + ID_SEPARATOR +
        // "a" + NAME_SEPARATOR + "b]".
        String value = TO_STRING_PREFIX
                + id + ID_SEPARATOR
                + name + NAME_SEPARATOR
                + description + "]";
        return value;
    }

    /**
     * To map.
     *
     * @return the hash map
     */
    public HashMap toMap()
    {
        // id is not included in the map, only the name and the description.
        final HashMap m = new HashMap();
        m.put(KEY_NAME, name);
        m.put(KEY_TYPE, description);

        return m;
    }

    /* (non-Javadoc)
     * @see com.fendavel.dsoplannerfree.CacheSource#getTypeCode()
     */
    @Override
    public int getTypeCode()
    {
        // Fixed type code 9 for every record of this class.
        return 9;
    }

    /* (non-Javadoc)
     * @see com.fendavel.dsoplannerfree.CacheSource#payload()
     */
    @Override
    public byte[] payload()
    {
        // This record has no byte payload, so any call throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Compares objects by name
     *
     * @param other the other
     * @return the int
     */
    public int compareByName(ComparableRecord other)
    {
        return name.compareTo(other.name);
    }

    int id   = 0;
    String name = "";
    String description = "";
}
