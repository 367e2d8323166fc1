package com.fendavel.dsoplannerfree;

/**
 * Class to show double values in the object info activity.
 */
class DoubleValueField implements ValueAccessor {
	final ObjectInfoActivity owner;

	/**
	 * textValue holds the entered text until isEnabled parses it. The displayed value always comes
	 * from doubleValue.
	 */
	private String textValue = null, unitLabel; private Double doubleValue; private int decimals;

	/**
	 * Creates a double value field.
	 *
	 * @param sa the owner activity
	 * @param pvalue the value
	 * @param punit the unit label
	 * @param pprio priority of the field
	 */
	public DoubleValueField(ObjectInfoActivity sa, Double pvalue, String punit, int pprio) {
		this.owner = sa;
		this.doubleValue = pvalue;
		this.unitLabel = punit;
		// The priority argument is stored here and returned by getPriority.
		this.decimals = pprio;
	}

	@Override
	public String getLabel() {
		// The label formats the stored value as hours, never the raw entered text.
		return StringDecoder.formatHours(doubleValue);
	}

	@Override
	public String getValue() {
		return unitLabel;
	}

	@Override
	public String getDescription() {
		return owner.getString(R.string.hour_min_sec);
	}

	@Override
	public Object getExtra() {
		return doubleValue;
	}

	@Override
	public int getPriority() {
		return decimals;
	}

	@Override
	public void setLabel(String plabel) {
		this.textValue = plabel;
	}

	/**
	 * Parses the entered text and takes it as the new value if it is valid.
	 */
	@Override
	public boolean isEnabled() {
		// This has a side effect: valid text replaces the stored value, and invalid text leaves it
		// as it was.
		Double value = StringDecoder.parseCoordinate(textValue);
		if (value != null) {
			this.doubleValue = value;
			return true;
		}
		return false;
	}

	private String rawText = null;

	@Override
	public void setValue(String ptext) {
		this.rawText = ptext;
	}

	@Override
	public String getSummary() {
		return rawText;
	}
}
