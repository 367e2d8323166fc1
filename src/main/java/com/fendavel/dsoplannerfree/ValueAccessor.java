/*
 * Declares access to a text value and its label, plus description, summary, enabled state, extra
 * object and priority.
 */
package com.fendavel.dsoplannerfree;

interface ValueAccessor {
	String getDescription();

	String getValue();

	void setValue(String text);

	String getLabel();

	void setLabel(String header);

	String getSummary();

	boolean isEnabled();

	Object getExtra();

	int getPriority();
}
