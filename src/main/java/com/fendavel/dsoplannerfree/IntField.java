/*
 * Adapts an integer to ValueAccessor: setLabel stores raw input text, and isEnabled parses that
 * text into the held number and reports whether it parsed. getLabel and getExtra then expose the
 * number, while getValue returns the label string passed to the constructor.
 */
package com.fendavel.dsoplannerfree;

class IntField implements ValueAccessor {

	final ObjectInfoActivity owner;
	private String label;
	private Integer number;
	private String tag;
	private int priority;
	private String inputText;
	
	public IntField(ObjectInfoActivity owner, Integer val, String label, int priority) { 
		this.owner = owner;
		this.tag=null; 
		this.number = val;
		this.label = label;
		this.priority = priority;
	}
	
	@Override
	public String getLabel() {
		return number.toString();
	}
	@Override
	public void setLabel(String text) {
		this.inputText = text;		
	}

	@Override
	public String getValue() {
		return label;
	}

	@Override
	public String getDescription() {
		return DefaultOptions.FLAG_NAMES[3];
	}

	@Override
	public boolean isEnabled() {
		try {
			// The number changes only when parsing succeeds; null or non-numeric text keeps the
			// previous value and returns false.
			number = Integer.parseInt(inputText);
			return true;
		} catch (Exception e) {}
		return false;
	}

	@Override
	public Object getExtra() {
		return this.number;
	}

	@Override
	public int getPriority() {
		return priority;
	}

	@Override
	public void setValue(String description) {
		this.tag = description;
	}
	
	@Override
	public String getSummary() {
		return tag;
	}	
}
