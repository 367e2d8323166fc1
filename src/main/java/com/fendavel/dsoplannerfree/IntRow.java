package com.fendavel.dsoplannerfree;

/**
 * Object type of the object editor. The extra is a Pair of the type code and the custom type name;
 * text set through setLabel is a type name, and a name that is no known type makes a custom type
 * (code 10) of that name.
 */
class IntRow implements ValueAccessor {
	final ObjectInfoActivity activity;
	private int type;
	private String name;
	private final String key;
	private final int priority;
	private String pendingText;
	private String summary;

	IntRow(ObjectInfoActivity activity, int type, String name, String key, int priority) {
		this.activity = activity;
		this.type = type;
		this.name = name;
		this.key = key;
		this.priority = priority;
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public String getValue() {
		return key;
	}

	@Override
	public void setValue(String text) {
		summary = text;
	}

	@Override
	public String getLabel() {
		return type == 10 ? name : CatalogObject.typeName(type);
	}

	@Override
	public void setLabel(String header) {
		pendingText = header;
	}

	@Override
	public String getSummary() {
		return summary;
	}

	@Override
	public boolean isEnabled() {
		if (pendingText == null || "".equals(pendingText)) {
			return false;
		}
		for (int code = 1; code <= 20; code++) {
			if (code != 10 && pendingText.equals(CatalogObject.typeName(code))) {
				type = code;
				return true;
			}
		}
		type = 10;
		if (!pendingText.equals(CatalogObject.typeName(10))) {
			name = pendingText;
		}
		return true;
	}

	@Override
	public Object getExtra() {
		return new Pair(type, name);
	}

	@Override
	public int getPriority() {
		return priority;
	}
}
