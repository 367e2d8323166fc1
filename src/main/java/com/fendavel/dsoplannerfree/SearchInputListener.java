/*
 * Starts a SearchTask2 for the NoteListActivity with each non-empty text it receives, and ignores
 * empty input.
 */
package com.fendavel.dsoplannerfree;

class SearchInputListener implements ValueListener
{

	final NoteListActivity activity;

	SearchInputListener(NoteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValue(String inputText) {
        if(!inputText.equals(""))
        {
            SearchTask2 task = new SearchTask2(activity, inputText);
            task.execute();
        }
        return;
	}
}
