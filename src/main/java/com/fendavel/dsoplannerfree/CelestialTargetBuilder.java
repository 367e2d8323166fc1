/*
 * Builds a ShotRecord from a map of string entries keyed by ShotRecord's name, right-ascension and
 * declination keys, and turns the two coordinate strings into doubles. A missing name stops the
 * build.
 */
package com.fendavel.dsoplannerfree;

import java.util.HashMap;
import java.util.Map;

class CelestialTargetBuilder
{
    
    final ResultParser owner;
    
    private Map params;
    
    public CelestialTargetBuilder(ResultParser bcgbcg1, Map map)
    {
        this.owner = bcgbcg1;
        
        // The map is copied, so later changes to the caller's map do not reach build.
        params = new HashMap(map);
    }
    
    public ShotRecord build()
    {
        String rightAscensionValue = ((String) params.get(ShotRecord.rightAscensionKey));
        String declinationValue = ((String) params.get(ShotRecord.declinationKey));
        String nameValue = ((String) params.get(ShotRecord.nameKey));
        
        // Only a missing name makes build return null; the coordinate entries may be absent.
        if (nameValue == null)
        {
            return null;
        }
        
        // Newlines and surrounding whitespace are removed before parsing, and 0.0 is passed as the
        // default, also for a missing entry.
        if (rightAscensionValue == null) rightAscensionValue = "";
        if (declinationValue == null) declinationValue = "";
        rightAscensionValue = rightAscensionValue.replace("\n", "").trim();
        
        double rightAscension = AppSettings.parseClamped(rightAscensionValue, 0.0, -90.0, 90.0);
        
        declinationValue = declinationValue.replace("\n", "").trim();
        
        double declination = AppSettings.parseClamped(declinationValue, 0.0, -360.0, 360.0);
        
        return new ShotRecord(nameValue, rightAscension, declination);
    }
    
}
