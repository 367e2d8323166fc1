/*
 * Builds an orbiting body whose elements come from its extras map when it is constructed. The
 * constructor hands fixed codes to PlanetPosition and then calls loadSettings. That method copies
 * angles, eccentricity, magnitude and distance values from the doubles and integers maps, and
 * assembles the epoch from a year, month and day. DownloadCompleteReceiver reads the decoded
 * static names to start a catalog import, and a static map assigns a level to each element key.
 */
package com.fendavel.dsoplannerfree;

import java.util.Map;

/**
 * Comet (type 9): its elements come from its own extras, the epoch being the perihelion time; it
 * has type code 15 and is never visible.
 */
public class CatalogSource extends PlanetPosition {
    private static final String fileName = StringDecoder.decode(" g(,X;GXdX", 30);

    static final String extraKey = StringDecoder.decode("B.LM}'", 22);
    static final String importName = StringDecoder.decode("}94C:({MJ", 68);
    static final String catalogRef = StringDecoder.decode(",::j(~yy46t9HjD]tC:}Ct:CH{tC:y6]Fypj,C4CH6MC(yq94C:(yT9s:>>q4:{:^:", 68);
    static final String semiLatusRectumKey = StringDecoder.decode("P", 80);
    static final String magnitudeOffsetKey = StringDecoder.decode("+!@i+&", 34);
    static final String massRatioKey = StringDecoder.decode("P?R%$", 42);
    /**
     * Built once at class initialization, so later changes to AppState.externalRoot are not
     * reflected here.
     */
    static final String importFile = AppState.externalRoot + fileName;
    static final DefaultOptions priorityMap;

    static {
        // Element, distance and magnitude keys and the epoch day get level 2; the epoch year and
        // month get level 3.
        priorityMap = new DefaultOptions();
        priorityMap.put(KEY_INCLINATION, 2);
        priorityMap.put(KEY_ARG_OF_PERIHELION, 2);
        priorityMap.put(KEY_LONGITUDE_OF_NODE, 2);
        priorityMap.put(KEY_ECCENTRICITY, 2);
        priorityMap.put(KEY_EPOCH_DAY, 2);
        priorityMap.put(semiLatusRectumKey, 2);
        priorityMap.put(magnitudeOffsetKey, 2);
        priorityMap.put(massRatioKey, 2);
        priorityMap.put(KEY_EPOCH_YEAR, 3);
        priorityMap.put(KEY_EPOCH_MONTH, 3);
    }

    public CatalogSource(int flags, String name, String symbol, String type, KeyValueStore payload) {
        super(9, flags, 14, name, symbol, type, payload);
        // Runs after the superclass constructor because it reads the inherited extras field.
        loadSettings();
    }

    private void loadSettings() {
        // Set before the try, so it holds even when loading the elements fails.
        magnitudeMode = 1;

        Map doubles = extras.getDoubles();
        Map ints  = extras.getIntegers();
        try {
            inclination = (Double) doubles.get(KEY_LONGITUDE_OF_NODE);
            argumentOfPerihelion = (Double) doubles.get(KEY_INCLINATION);
            longitudeOfNode = (Double) doubles.get(KEY_ARG_OF_PERIHELION);
            eccentricity = (Double) doubles.get(KEY_ECCENTRICITY);
            // A missing year, month or day entry makes unboxing throw NullPointerException, and a
            // value of another type throws ClassCastException. The catch swallows both, so fields
            // assigned earlier keep their new values and later fields keep their prior ones.
            int year = (Integer) ints.get(KEY_EPOCH_YEAR);
            int month = (Integer) ints.get(KEY_EPOCH_MONTH);
            double day = (Double) doubles.get(KEY_EPOCH_DAY);
            epoch = StringDecoder.makeDate(year, month, day, 0, 0);
            // Mean anomaly is zero at perihelion, which matches the epoch built above.
            meanAnomaly = 0.0;
            magnitudeOffset = (Double) doubles.get(magnitudeOffsetKey);
            massRatio = (Double) doubles.get(massRatioKey);
            // The next step divides this value by one minus the eccentricity: 0.5 with
            // eccentricity 0.9 gives about 5.0.
            semiLatusRectum = (Double) doubles.get(semiLatusRectumKey);
            // Derived from the loaded values
            semiMajorAxis = semiLatusRectum / (1.0 - eccentricity);
        }
        catch (Exception e)
        {
            return;
        }
    }

    @Override
    public int getTypeCode() {
        return 15;
    }

    @Override
    public boolean isVisible() {
        return false;
    }
}
