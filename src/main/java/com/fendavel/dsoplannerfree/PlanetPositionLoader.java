/*
 * A PlanetPosition built from a KeyValueStore of orbital values. The constructor passes fixed
 * codes to the parent, then loadValues copies entries from the inherited extras maps into the
 * inherited orbit fields. The static flagMap gives each key a code: 3 for epoch year and month,
 * which loadValues reads as integers, and 2 for the keys it reads as doubles.
 */
package com.fendavel.dsoplannerfree;

import java.util.Map;

public class PlanetPositionLoader extends PlanetPosition
{
    static final DefaultOptions flagMap = new DefaultOptions();
	static final String KEY_MAGNITUDE_OFFSET = StringDecoder.decode("v",87);
	static final String KEY_MASS_RATIO = StringDecoder.decode(" ",60);
	static final String KEY_MEAN_ANOMALY = StringDecoder.decode("?",79);
	static final String KEY_SEMI_MAJOR_AXIS = StringDecoder.decode("2gIl",69);
	static final String KEY_RESERVED = StringDecoder.decode("?M(&p",73);
	static final String DATA_FILE_PATH = AppState.externalRoot + StringDecoder.decode("X$y]0",1);
	static final String TEXT_PRIMARY;
	static final String TEXT_SECONDARY;
    
    static 
    {		
        flagMap.put(KEY_INCLINATION, 2);
        flagMap.put(KEY_ARG_OF_PERIHELION, 2);
        flagMap.put(KEY_LONGITUDE_OF_NODE, 2);
        flagMap.put(KEY_ECCENTRICITY, 2);
        
        flagMap.put(KEY_EPOCH_DAY, 2);
        flagMap.put(KEY_SEMI_MAJOR_AXIS, 2);
        flagMap.put(KEY_MAGNITUDE_OFFSET, 2);
        flagMap.put(KEY_MASS_RATIO, 2);

        flagMap.put(KEY_EPOCH_YEAR, 3);
        flagMap.put(KEY_EPOCH_MONTH, 3);
        flagMap.put(KEY_MEAN_ANOMALY, 2);

	TEXT_PRIMARY = StringDecoder.decode("4qR> Tfp{R38v",74);
	TEXT_SECONDARY = StringDecoder.decode("Q*(SLF@>8$Q",88);
    }
    
    /**
     * An exception from a missing or wrongly typed entry is swallowed at that point, so fields
     * assigned before it keep their new values and the later ones are left untouched.
     */
    private void loadValues()
    {
        // Set before the copy, so it holds even when the copy fails.
        magnitudeMode = 2;
        Map doubleMap = extras.getDoubles();
        Map intMap = extras.getIntegers();
        try
        {
            inclination = (Double)doubleMap.get(KEY_LONGITUDE_OF_NODE);
            argumentOfPerihelion = (Double)doubleMap.get(KEY_INCLINATION);
            longitudeOfNode = (Double)doubleMap.get(KEY_ARG_OF_PERIHELION);
            eccentricity = (Double)doubleMap.get(KEY_ECCENTRICITY);
            // The epoch is built from integer year and month plus a fractional day, with zero for
            // the last two arguments.
            epoch = StringDecoder.makeDate(((Integer)intMap.get(KEY_EPOCH_YEAR)).intValue(),
                    ((Integer)intMap.get(KEY_EPOCH_MONTH)).intValue(),
                    ((Double)doubleMap.get(KEY_EPOCH_DAY)).doubleValue(), 0, 0);
            meanAnomaly = (Double)doubleMap.get(KEY_MEAN_ANOMALY);
            magnitudeOffset = (Double)doubleMap.get(KEY_MAGNITUDE_OFFSET);
            massRatio = (Double)doubleMap.get(KEY_MASS_RATIO);
            semiMajorAxis = (Double)doubleMap.get(KEY_SEMI_MAJOR_AXIS);
        }
        catch (Exception exception) { }
    }
    

	@Override
	public int getTypeCode() {
		return 16;
	}
    
    public PlanetPositionLoader(int catalogId, String name, String shortName, String comment, KeyValueStore bundle)
    {
        // The orbit fields are filled only after the parent constructor has run, from the
        // inherited extras maps.
        super(10, catalogId, 11, name, shortName, comment, bundle);
        loadValues();
    }
}
