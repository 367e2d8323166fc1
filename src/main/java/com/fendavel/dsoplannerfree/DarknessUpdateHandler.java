package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class DarknessUpdateHandler extends Handler {
	final TwilightActivity activity;

	DarknessUpdateHandler(TwilightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must hold at least 30 CalendarEntry items, one per view in darknessViews. Any
		// exception, including a short list, ends the update silently and leaves the later rows
		// unfilled.
		try {
			// Retrieve list of CalendarEntry objects
			List items = (List) msg.obj;
			this.activity.registerCommandReceiver();

			for (int i = 0; i < 30; i++) {

				// Retrieve single CalendarEntry object
				CalendarEntry entry = (CalendarEntry) items.get(i);

				// Fill the row view of this day
				this.activity.fillDarknessItem(entry.date,
						(View) this.activity.darknessViews.get(i),
						entry.observer,
						entry.tags,
						false
				);

				// The first day also fills the first line view
				if (i == 0) {
					View firstLine = this.activity.findViewById(R.id.tw_first_line);
					// The final true marks the summary line, while the per-day rows pass false.
					this.activity.fillDarknessItem(entry.date,
							firstLine,
							entry.observer,
							entry.tags,
							true
					);
				}
			}
		} catch (Exception e) {
		}
	}
}
