package com.fendavel.dsoplannerfree;

/*
 * class DecRow - row whose description is the deg/min/sec format
 */

class DecRow extends DoubleValueField {

    /**
     * Kept here to load the string resource for the description.
     */
    final ObjectInfoActivity activity;

    /*
     * public DecRow(ObjectInfoActivity sa, Double dn, String cn, int i)
     */

    public DecRow(ObjectInfoActivity sa, Double dn, String cn, int i) {
        super(sa, dn, cn, i);
        activity = sa;
    }

    /*
     * public String getDescription()
     * get declination format description
     */

    @Override
    public String getDescription() {
        // Only the description differs from DoubleValueField; it names the deg/min/sec format.
        String s;           // answer: what Dec format are we showing?

        s = activity.getString(R.string.deg_min_sec);
        return s;
    }

}
