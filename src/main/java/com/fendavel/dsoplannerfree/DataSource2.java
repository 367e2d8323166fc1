package com.fendavel.dsoplannerfree;

/**
 * A DSS square on the chart: a downloaded image or a position still to download.
 */
interface DataSource2 {
	/**
	 * Returns true for a square whose image is not downloaded yet.
	 * 
	 * @return Whether the image can be downloaded
	 */
	boolean isUnnamed();
	
	/**
	 * Returns whether the square is selected.
	 *  
	 * @return Whether the square is selected
	 */
	boolean isSelected();
	
	/**
	 * Returns the square's position and image file.
	 * 
	 * @return Position (latitude = RA in hours, longitude = Dec) and name
	 */
	NamedLocation toFile();
	
	/**
	 * Selects the square.
	 */
	void select();

	/**
	 * Clears the selection.
	 */
	void deselect();
	
	/**
	 * Removes the square and its image. 
	 */
	void delete();
}
