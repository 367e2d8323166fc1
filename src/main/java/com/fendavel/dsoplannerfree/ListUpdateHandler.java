/*
 * Adds search results sent from a worker to the SearchActivity's list and refreshes its adapter
 * after each message. arg1 3 adds one object, arg1 2 adds a collection, and any other arg1 adds
 * the list's records that are not already present. what 1 marks the last message, which shows the
 * count in the title and stops the spinner.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class ListUpdateHandler extends Handler {
	final SearchActivity host;
	int messageCount = 0;
	
	ListUpdateHandler(SearchActivity host)
	{
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.arg1 == 3) {
			host.results.add(msg.obj);
		}
		else if (msg.arg1 == 2) {
			host.results.addAll((Collection) msg.obj);
		}
		else {
			List newRecords = (List) msg.obj;
			List recordsToAdd = new ArrayList();
			// skip records that are already in the result list
			for (Iterator<SkyObject> i = newRecords.iterator(); i.hasNext();) {
				boolean present = false;
				SkyObject sm = i.next();
				for (Iterator j = host.results.iterator(); j.hasNext();) {
					Object row = j.next();
					if (!(row instanceof SkyObject))
						continue;
					SkyObject rec = (SkyObject) row;
					if (sm.getSubtype() == rec.getSubtype()
							&& sm.getNumber() == rec.getNumber()) {
						present = true;
						break;
					}
				}
				if (!present)
					recordsToAdd.add(sm);
			}
			host.results.addAll(recordsToAdd);
		}
		host.adapter.notifyDataSetChanged();
		if (msg.what == 1) {
			host.setTitle(SearchActivity.TITLE_PREFIX + host.results.size()
					+ SearchActivity.TITLE_SUFFIX);
			host.setProgressBarIndeterminateVisibility(false);
		}		
	}
}
