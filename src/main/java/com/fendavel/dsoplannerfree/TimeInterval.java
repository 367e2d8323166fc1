/*
 * Millisecond span in which start and end both zero mean empty, with helpers for a day-long span
 * and for cutting one span by another.
 */
package com.fendavel.dsoplannerfree;

import java.util.Calendar;

class TimeInterval {
    public static TimeInterval EMPTY = new TimeInterval(0L, 0L);
    long end;
    long start;

    public TimeInterval(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public boolean isEmpty() {
        return this.start == 0 && this.end == 0;
    }

    /**
     * Spans 12 h (43,200,000 ms) on each side of the calendar's instant, whatever its time of day.
     */
    public static TimeInterval aroundNoon(Calendar calendar) {
        Calendar startCalendar = (Calendar) calendar.clone();
        startCalendar.setTimeInMillis(calendar.getTimeInMillis() - 43200000);
        Calendar endCalendar = (Calendar) calendar.clone();
        endCalendar.setTimeInMillis(calendar.getTimeInMillis() + 43200000);
        return new TimeInterval(startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis());
    }

    public TimeInterval intersect(TimeInterval other) {
        // Returns the part of this not covered by other. With this [10,20]: other [15,25] gives
        // [10,15], [5,15] gives [15,20], [5,25] gives EMPTY, and without overlap the result is
        // this.
        return (isEmpty() || other.isEmpty() || other.end <= this.start || other.start >= this.end) ? this : (other.start > this.start || other.end < this.end) ? (other.start > this.start || other.end <= this.start) ? other.start > this.start ? new TimeInterval(this.start, other.start) : this : new TimeInterval(other.end, this.end) : EMPTY;
    }
}
