package com.fendavel.dsoplannerfree;

/**
 * Functions to describe an object in the sky corresponding
 * to a catalog record.
 */
public interface DescriptiveObject {
	/**
	 * Return a short name for the type of
	 * object.
	 * 
	 * @return	Short type label
	 */
	public String getTypeLabel();
	/**
	 * Return a longer subtitle.
	 * 
	 * @return	Extended subtitle
	 */
	public String getSubtitle();
	/**
	 * Return a detailed description
	 * of the object.
	 * 
	 * @return	Detailed subtitle
	 */
	public String getDetail();	
	/**
	 * Return the major axis diameter
	 * of an object.
	 * 
	 * @return	Major axis
	 */
	public double getMajorArcmin();
	/**
	 * Return the minor axis diameter
	 * of an object.
	 * 
	 * @return	Minor axis
	 */
	public double getMinorArcmin();
	/**
	 * Returns whether the object is selectable.
	 * 
	 * @return	Whether the object is selectable
	 */
	public boolean isSelectable();
	/**
	 * Returns whether the object is visible.
	 * 
	 * @return	Whether the object is visible
	 */
	public boolean isVisible();
	/**
	 * Returns the catalogue designation.
	 * 
	 * @return	Designation
	 */
	public String getDesignation();
}
