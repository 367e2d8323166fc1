/*
 * Writes the activity's visible entries to a file in the export directory, named by the last text
 * entered in an InputDialog. It then shows a dialog reporting success or failure.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;

import java.io.FileOutputStream;
import java.util.Iterator;

class ExportTask3 implements Runnable
{
	final ObservationListActivity activity;
	
	ExportTask3(ObservationListActivity activity)
	{
		this.activity = activity;
	}
	
	public void run()
	{
		boolean exported = true;
		
		try
		{
			// Without permission 1 it asks for it and returns at once, so no result dialog appears
			// and the export has to be started again.
			if(false == StringDecoder.hasPermission(1))
			{
				StringDecoder.requestPermission(1, activity);
				return;
			}
			else
			{
				FileOutputStream fout = new FileOutputStream(AppState.exportDirPath + InputDialog.getLastInput());
				
				QueryStreamWriter writer = new QueryStreamWriter(fout);

				ActivityItemList exporter = new ActivityItemList(activity);

				Iterator x_iter = activity.visibleItems.iterator();

				while(x_iter.hasNext())
				{
					SelectableEntry e = (SelectableEntry)x_iter.next();

					exporter.addItem(e);
				}

				// A false result from save is reported as an error, the same as an exception.
				exported = exporter.save(writer);
			}
		}
		catch(Throwable t)
		{
			// Any exception or error while opening the file, adding entries or saving counts as
			// failure.
			exported = false;
		}

		String message = false == exported ? activity.getString(R.string.export_error) : activity.getString(R.string.export_successfull_);
		
		Dialog after = InputDialog.createDialog(activity, message);
		activity.trackDialog(after).show();
	}
}
