/*
 * Holds a celestial point and its item index, tied to the SkyGrid that owns them.
 */
package com.fendavel.dsoplannerfree;

class ItemBinding {
	final SkyGrid owner;
	
	public ItemBinding(SkyGrid owner, CelestialPoint objectInfo, int itemIndex){
		this.owner = owner;
		this.item = objectInfo;
		this.position = itemIndex;
	}
	
	CelestialPoint item;
	int position;
}
