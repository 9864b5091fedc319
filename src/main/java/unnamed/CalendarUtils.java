/*
 * R8 outline of the date-range options: sets two calendar fields and returns the time in millis.
 */
package unnamed;

import java.util.Calendar;

public final class CalendarUtils {
    public static long setCalendarTime(Calendar calendar, int field, int value, int field2, int value2) {
        calendar.set(field, value);
        calendar.set(field2, value2);
        return calendar.getTimeInMillis();
    }
}
