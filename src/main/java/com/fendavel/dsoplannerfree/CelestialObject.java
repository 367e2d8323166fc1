package com.fendavel.dsoplannerfree;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Base of the catalogue stars read from the star files (Tycho and UCAC4 records). They are point
 * sources: no size, always selectable, and their designation is their subtitle.
 */
public abstract class CelestialObject extends SkyObject {

    /**
     * The 12 is the star type; entryLen goes to the subtype slot, as SkyObject stores it.
     */
    public CelestialObject(double ra, double dec, double magnitude, int typeCode, int type, int entryLen, int number) {
        super(ra, dec, magnitude, typeCode, type, entryLen, number);
    }

    public CelestialObject(double ra, double dec, double magnitude, int typeCode, int entryLen, int number) {
        this(ra, dec, magnitude, typeCode, 12, entryLen, number);
    }

    public CelestialObject(DataInputStream in) throws IOException {
        super(in);
    }

    @Override
    public String getSubtitle() {
        return getDesignation();
    }

    @Override
    public double getMajorArcmin() {
        return 0;
    }

    @Override
    public double getMinorArcmin() {
        return 0;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
