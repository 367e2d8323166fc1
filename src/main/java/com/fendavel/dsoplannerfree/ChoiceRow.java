package com.fendavel.dsoplannerfree;

class ChoiceRow extends StringField {
	
	final ObjectInfoActivity outer;
	
	public ChoiceRow(ObjectInfoActivity outer, String name, String key, int size) {
		super(outer,name, key,size);
		this.outer = outer;
	}
	
	@Override
	public String getDescription() {
		// The description is always flagNames[4], whatever the name passed in.
		return DefaultOptions.FLAG_NAMES[4];			
	}
		
	@Override
	public Object getExtra() {
		// Each call wraps the current text in a new TextRef.
		return new TextRef(text);
	}
}
