package com.fendavel.dsoplannerfree;

/**
 * Holder with public fields. The constructor leaves every field at zero or null.
 */
public class ObservationData  {
	
	
	
	public int level;
	
	
	
	public int count;
	public ResultCallback2 source;
	public int flags;


	/**
	 * Instantiates a new observation data.
	 */
	public ObservationData() {
		
	}
	
}
