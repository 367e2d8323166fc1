/*
 * Keeps the text from onStatus. On onComplete it copies the text to the owner's text view when it
 * fully matches AddFieldsActivity.FIELD_PATTERN, and shows an error dialog otherwise.
 */
package com.fendavel.dsoplannerfree;

import java.util.regex.Pattern;

class FieldValidator implements StatusListener {
	final FieldNameClickListener owner;
	String text;

	FieldValidator(FieldNameClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onStatus(String text) {
		this.text = text;
	}

	@Override
	public void onComplete() {
		// onStatus must run first, because the matcher throws on a null text.
		if (!Pattern.compile(AddFieldsActivity.FIELD_PATTERN).matcher(text).matches()) {
			ErrorLog el;
			
			el = new ErrorLog(1, 
					owner.owner.addHolder.owner.getString(R.string.wrong_field_format));
			el.showDialog(owner.owner.addHolder.owner);
		}
		else {
			owner.textView.setText(text);
		}
	}
}
