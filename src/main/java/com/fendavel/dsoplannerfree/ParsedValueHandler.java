package com.fendavel.dsoplannerfree;

class ParsedValueHandler implements ValueListener
{
	final LatitudeInputClickListener owner;
	
	ParsedValueHandler(LatitudeInputClickListener ownerRef)
	{
		owner = ownerRef;
	}
	
	/**
	 * Input that does not parse is ignored. A valid latitude is stored, the location is marked as
	 * set, and the titles show it.
	 */
	public void onValue(String text)
	{
		Double latitude = StringDecoder.parseCoordinate(text);

		if(latitude != null)
		{
			AppSettings.setPref(AppConstants.LATITUDE, latitude, owner.owner.owner);
			AppSettings.setPref(AppConstants.LOCATION_SET, true, owner.owner.owner.getApplicationContext());

			owner.owner.owner.updateTitles();
		}
	}
}
