/*
 * Stores the entered text as the saved item's name, then passes that item to the helper's result
 * listener.
 */
package com.fendavel.dsoplannerfree;

class TextValueCallback implements ValueListener
{
	final RequestSaveCallback owner;

	TextValueCallback(RequestSaveCallback callback)
	{
		owner = callback;
	}

	@Override
	public void onValue(String newValue)
	{
		owner.helper.saved.name = newValue;
		owner.helper.listener.onResult(owner.helper.saved);
	}
}
