package com.fendavel.dsoplannerfree;

import android.content.pm.ApplicationInfo;

/**
 * This Entry class serves as the data for
 * the ListView Adapter on the AppChooserActivity
 *
 */
class AppEntry extends ApplicationInfo implements Comparable{
	
	final AppChooserActivity owner;

	private boolean selected = false;
	
	@Override
	public int compareTo(Object entry)
	{
		return compareByName((AppEntry)entry);
	}

	
	public AppEntry(AppChooserActivity owner, final ApplicationInfo info,Boolean selected) 
	{	
		super(info);
		this.owner = owner;
		this.selected = selected;
		
	}
	
	 boolean isSelected() {
		return selected;
	}

	 void setSelected(boolean selected) {
		this.selected = selected;
	}
	 

	/**
	 * Compares this entry with another one by name
	 */
	 public int compareByName(AppEntry entry)
	{
		return name.compareTo(entry.name);
	}
	
	
	}
