/*
 * Builds thirty CalendarEntry rows, one per day from a copied start date, each with the owner's
 * two darkness results for that day. It then sends the whole list to the owner's updateHandler as
 * the Message object.
 */
package com.fendavel.dsoplannerfree;

import android.os.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class ThirtyDayTask
implements Runnable {
    final TwilightActivity owner;
    Calendar startDate;
    List entries;

    public ThirtyDayTask(TwilightActivity twilightActivity, Calendar calendar) {
        this.owner = twilightActivity;
        this.entries = new ArrayList();
        // Cloned so later changes to the caller's Calendar do not shift this run.
        this.startDate = (Calendar) calendar.clone();
    }

    @Override
    public void run() {
        for (int i = 0; i < 30; ++i) {
            Calendar calendar = Calendar.getInstance();
            // The long arithmetic matters: the last offset, 29 × 86,400,000 = 2,505,600,000 ms, is
            // larger than an int can hold.
            calendar.setTimeInMillis(this.startDate.getTimeInMillis() + (long)i * 3600L * 24L * 1000L);
            CalendarEntry resultRow = new CalendarEntry(this.owner, calendar, this.owner.computeDarkness(calendar), this.owner.computeDarknessSet(calendar));
            this.entries.add(resultRow);
        }
        Message message = Message.obtain();
        message.obj = this.entries;
        this.owner.updateHandler.sendMessage(message);
    }
}
