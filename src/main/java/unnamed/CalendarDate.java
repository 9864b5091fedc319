/*
 * Value object for one calendar day with display flags, text, a count and attached events.
 * Equality, ordering and the string form all key on year, month and day. Month is 1-based and is
 * shifted to Calendar's 0-based month in toMillis.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public final class CalendarDate implements Serializable, Comparable<CalendarDate> {
    private static final long serialVersionUID = 141315161718191143L;
    public int year, month, day;
    public boolean isBold, isDisabled;
    public String label, text;
    public int count;
    public List<Object> events;
    public int lastIndex;

    public boolean sameDate(CalendarDate calendarDate) {
        // Compares year and month only, so any two days in the same month match.
        return year == calendarDate.year && month == calendarDate.month;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof CalendarDate) {
            CalendarDate calendarDate = (CalendarDate) obj;
            if (calendarDate.year == year && calendarDate.month == month && calendarDate.day == day) {
                return true;
            }
        }
        // For differing dates or a non-CalendarDate, falls back to Object identity.
        return super.equals(obj);
    }

    public final void copyFrom(CalendarDate date, String text) {
        if (date == null) {
            return;
        }
        // Keeps the source text when it is non-empty, otherwise uses the fallback; the events list
        // is shared by reference, not copied.
        this.text = (!TextUtils.isEmpty(date.text)) ? date.text : text;
        count = date.count;
        events = date.events;
    }

    @Override
    public int compareTo(CalendarDate another) {
        if (another == null) {
            return 1;
        } else {
            // Lexical order matches date order for four-digit years, e.g. 20240305 sorts before
            // 20241102.
            return toString().compareTo(another.toString());
        }
    }

    public long toMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // Time of day stays at the current moment, since only the date fields are set.
        return calendar.getTimeInMillis();
    }

    public boolean hasContent() {
        return (events != null && events.size() != 0) || !TextUtils.isEmpty(text);
    }

    public boolean isValid() {
        // Non-short-circuit & runs every test; day is capped at 31 whatever the month.
        return year > 0 & month > 0 & day > 0 & day <= 31 & month <= 12 & year >= 1900 & year <= 2099;
    }

    @Override
    public String toString() {
        // Pads month and day to two digits, e.g. 2024, 3, 5 gives 20240305.
        return "" + year + "" + (month < 10 ? "0" + month : month) + "" + (day < 10 ? "0" + day : day);
    }
}
