package com.fendavel.dsoplannerfree;

/**
 * Functions to query a catalog.
 */
interface DataSource2 {
	/**
	 * Returns true if the catalog is
	 * empty.
	 * 
	 * @return Whether catalog is empty
	 */
	boolean isEmpty();
	
	/**
	 * Returns whether the catalog is
	 * currently ready for queries.
	 *  
	 * @return Whether the catalog is ready
	 */
	boolean isReady();
	
	/**
	 * Returns the current catalog location.
	 * 
	 * @return Catalog location
	 */
	NamedLocation getLocation();
	
	/**
	 * Releases held resources.
	 */
	void close();
	
	/**
	 * Prepares the catalog for queries. 
	 */
	void refresh();
}
