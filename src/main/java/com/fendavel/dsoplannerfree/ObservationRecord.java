/*
 * Holds one observation of a sky object and converts it into three forms: a Bundle, a display
 * string and an attribute map for CacheSource. toBundle and the Bundle constructor use the same
 * key constants, so a round trip restores every field. toMap also loads the matching sky object
 * through ObjectStore and merges that object's properties into the map. Equality and hashing use
 * only objectNumber, so two records of the same object are equal even if their times or comments
 * differ.
 */
package com.fendavel.dsoplannerfree;

import android.os.Bundle;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * An observation of an object: its id, category, object number, status,
 * time, name, source and comment.
 */
public class ObservationRecord implements CacheSource {

    /**
     * These labels are used only by toString and are decoded once, when the class loads; the key
     * constants further down name the Bundle entries.
     */
    private static final String recordPrefix =  StringDecoder.decode("p*U7I7-*DAj$4A>", 34);
    private static final String categoryLabel = StringDecoder.decode("Kz}]:]D90a", 68);
    private static final String objectNumberLabel = StringDecoder.decode("pw7k/ZasrZLTf", 11);
    private static final String statusLabel = StringDecoder.decode("0fhw,9k/,/t/}97", 31);
    private static final String timestampLabel = StringDecoder.decode("B~fIlbY", 60);
    private static final String nameLabel = StringDecoder.decode("^>.j{hT", 54);
    private static final String sourceLabel = StringDecoder.decode("NW12C9)", 69);
    private static final String commentLabel = StringDecoder.decode("tq^<*0v", 61);
    private static final String sourceKey = StringDecoder.decode("{%Zk", 12);
    private static final String nameKey = StringDecoder.decode("-uoQ", 56);
    private static final String timestampKey = StringDecoder.decode("@|H#", 70);
    private static final String statusKey = StringDecoder.decode("beJ>)xJxRx&>", 37);
    private static final String objectNumberKey = StringDecoder.decode("[<_. Q:.@9", 77);
    private static final String categoryKey = StringDecoder.decode("Z>T>O}z", 58);
    private static final String idKey = StringDecoder.decode("L7", 80);
    private static final String commentKey = StringDecoder.decode("p*d1", 18);

    int id;
    int category;
    int objectNumber;
    int status;
    long timestamp;
    String name = "";
    String source = "";
    String comment = "";
    /**
     * Delegates to toMap, so every call repeats the object store lookup.
     */
    @Override public Map attributes() {return toMap();}

    public ObservationRecord(){}

    public ObservationRecord(int id, int category, int number, int status,
                             long timestamp, String name, String source, String comment){
        this.id = id;
        this.category = category;
        this.objectNumber = number;
        this.status = status;
        this.timestamp = timestamp;
        this.name = name;
        this.source = source;
        this.comment = comment;
    }

    /*
     * Deserialization from Bundle
     */
    public ObservationRecord(Bundle bundle) {
        id = bundle.getInt(idKey);
        category = bundle.getInt(categoryKey);
        objectNumber = bundle.getInt(objectNumberKey);
        status = bundle.getInt(statusKey);
        timestamp = bundle.getLong(timestampKey);
        // Bundle.getString returns null for a missing key, which replaces the empty-string
        // defaults.
        name = bundle.getString(nameKey);
        source = bundle.getString(sourceKey);
        comment = bundle.getString(commentKey);
    }

    @Override
    public boolean equals (Object another) {
        if (another instanceof ObservationRecord)
        {
            ObservationRecord receiver = (ObservationRecord) another;
            return receiver.objectNumber == objectNumber;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returning objectNumber keeps hashCode consistent with equals, which compares only that
        // field.
        return  objectNumber;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(idKey, id);
        bundle.putInt(categoryKey, category);
        bundle.putInt(objectNumberKey, objectNumber);
        bundle.putInt(statusKey, status);
        bundle.putLong(timestampKey, timestamp);
        bundle.putString(nameKey, name);
        bundle.putString(sourceKey, source);
        bundle.putString(commentKey, comment);
        return bundle;
    }

    @Override
    public String toString() {
        // The output lists id, category, object number, status, timestamp, name, source and
        // comment in that order, each after its label, and ends with "]".
        return recordPrefix +""+ id +
              categoryLabel+""+ category +
              objectNumberLabel+""+ objectNumber +
              statusLabel + status +
              timestampLabel + timestamp+
              nameLabel+""+name+
              sourceLabel+source+
              commentLabel+comment+"]";
    }

    public HashMap toMap() {
        HashMap attributes = new HashMap();
        attributes.put(AppConstants.sourceKey, source);
        attributes.put(AppConstants.nameKey, name);
        // Numbers are stored as text, so an objectNumber of 42 becomes "42".
        attributes.put(AppConstants.objectNumberKey, ""+objectNumber);
        attributes.put(AppConstants.statusKey, ""+ status);
        Calendar cal = Calendar.getInstance();
        // The timestamp is read as epoch milliseconds, and the date and time strings are both
        // formatted from this one Calendar.
        cal.setTimeInMillis(timestamp);
        String dateStr = ObjectDetailActivity.formatDate(cal, true);
        attributes.put(AppConstants.dateKey, dateStr);

        String timeStr = ObjectDetailActivity.formatTime(cal, true);
        attributes.put(AppConstants.timeKey, timeStr);
        attributes.put(AppConstants.commentKey, comment);

        ObjectStore store = new ObjectStore();
        ErrorLog log = new ErrorLog();
        SkyObject object = store.loadObject(this, log);
        // putAll runs after the record's own entries, so any object property with the same key
        // overwrites them. If loadObject returns null, the map holds only the record's fields.
        if (object!= null) attributes.putAll(object.toPropertyMap());

        return attributes;
    }

    @Override
    public int getTypeCode() {
        return 6;
    }

    @Override
    public byte[] payload() {
        // This record exposes data only through attributes(), so asking for a payload throws.
        throw new UnsupportedOperationException();
    }
}
