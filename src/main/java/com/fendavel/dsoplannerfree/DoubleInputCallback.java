package com.fendavel.dsoplannerfree;

class DoubleInputCallback implements ValueListener {
    final LongitudeClickListener owner;

    DoubleInputCallback(LongitudeClickListener owner) {
		super();
		this.owner=owner;
	}

	@Override
    public void onValue(String text) {
        Double l = StringDecoder.parseCoordinate(text);
        // Unparsable input leaves the setting untouched. A saved value is shown in the titles.
        if (l!=null) {
            AppSettings.setPref(AppConstants.LONGITUDE, l, owner.owner.owner);
            owner.owner.owner.updateTitles();
        }
    }
}
