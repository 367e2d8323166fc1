package com.fendavel.dsoplannerfree;

import java.util.HashMap;
import java.util.Map;

class ConfigBuilder {
	final ResultParser owner;
	
	private Map values;

	public ConfigBuilder(ResultParser owner, Map values) {
		this.owner = owner;
		// The values are copied, so later changes to the caller's map do not reach this builder.
		this.values = new HashMap(values);
	}

	public ItemRecord build() {
		// Name and notes fall back to "" when missing. Width, height, mag and type fall back
		// to "" as well.
		String name = (String) values.get(ItemRecord.NAME_KEY);
		if(name == null) {
			name = ""; //$NON-NLS-1$
		}

		String width = (String) values.get(ItemRecord.WIDTH_KEY);
		String height = (String) values.get(ItemRecord.HEIGHT_KEY);
		String mag = (String) values.get(ItemRecord.COUNT_KEY);
		String type = (String) values.get(ItemRecord.EXTRA_KEY);
		if(width == null) width = ""; //$NON-NLS-1$
		if(height == null) height = ""; //$NON-NLS-1$
		if(mag == null) mag = ""; //$NON-NLS-1$
		if(type == null) type = ""; //$NON-NLS-1$
		String notes = (String) values.get(ItemRecord.NOTE_KEY);
		if(notes == null) {
			notes = ""; //$NON-NLS-1$
		}
		
		

		// Every field has its newlines removed and is then trimmed. Limits: width 0 to 10000,
		// height 0 to 100000, mag 0 to 100, type an integer 0 to 100.
		return new ItemRecord(
				0 /*id*/,
				name.replace("\n", "").trim() /*name*/,
				AppSettings.parseClamped(
						width.replace("\n", "").trim(), /* width val */
						0, /* width default val*/
						0, /* min width val */
						10000  /* max width val */),
				AppSettings.parseClamped(
						height.replace("\n", "").trim(), /* height val */
						0, /* height default val*/
						0, /* min height val */
						100000  /* max height val */),
				AppSettings.parseClamped(
						mag.replace("\n", "").trim(), /* mag val */
						0, /* mag default val*/
						0, /* min mag val */
						100  /* max mag val */),
				AppSettings.parseClamped(
						type.replace("\n", "").trim(), /* type val */
						0, /* type default val*/
						0, /* min type val */
						100  /* max type val */),
				notes.replace("\n", "").trim() /*notes*/);

	}
}
