package com.fendavel.dsoplannerfree;

import java.util.Map;

/**
 * Orbital source of type 9 whose elements come from the ConstantMaps defaults; it has category 15
 * and is never visible.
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
    static final FlagMap priorityMap;

    static {
        priorityMap = new FlagMap();
        priorityMap.put(semiMajorAxisKey, 2);
        priorityMap.put(argumentOfPerihelionKey, 2);
        priorityMap.put(longitudeOfNodeKey, 2);
        priorityMap.put(eccentricityKey, 2);
        priorityMap.put(epochDayKey, 2);
        priorityMap.put(semiLatusRectumKey, 2);
        priorityMap.put(magnitudeOffsetKey, 2);
        priorityMap.put(massRatioKey, 2);
        priorityMap.put(epochYearKey, 3);
        priorityMap.put(epochMonthKey, 3);
    }

    public CatalogSource(int flags, String name, String symbol, String type, SettingsBundle payload) {
        super(9, flags, 14, name, symbol, type, payload);
        loadSettings();
    }

    private void loadSettings() {
        magnitudeMode = 1;

        Map doubles = ConstantMaps.doubleDefaults();
        Map ints  = ConstantMaps.intDefaults();
        try {
            semiMajorAxis = (Double) doubles.get(semiMajorAxisKey);
            argumentOfPerihelion = (Double) doubles.get(argumentOfPerihelionKey);
            longitudeOfNode = (Double) doubles.get(longitudeOfNodeKey);
            eccentricity = (Double) doubles.get(eccentricityKey);
            // Unboxing throws if a key is missing. The catch then returns, keeping whatever fields
            // were already set.
            int year = (Integer) ints.get(epochYearKey);
            int month = (Integer) ints.get(epochMonthKey);
            double day = (Double) doubles.get(epochDayKey);
            epoch = StringDecoder.makeDate(year, month, day, 0, 0);
            zeroOffset = 0.0;
            magnitudeOffset = (Double) doubles.get(magnitudeOffsetKey);
            massRatio = (Double) doubles.get(massRatioKey);
            semiLatusRectum = (Double) doubles.get(semiLatusRectumKey);
            // Derived from the loaded values
            semiMajorDistance = semiLatusRectum / (1.0 - eccentricity);
        }
        catch (Exception e)
        {
            return;
        }
    }

    @Override
    public int getCategory() {
        return 15;
    }

    @Override
    public boolean isVisible() {
        return false;
    }
}
