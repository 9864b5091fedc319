/*
 * Declares thirteen int constants named for calendar arrays and strings: branch, trunk, lunar,
 * solar term, festival, month and week data. Their values run consecutively, one apart, in the
 * same order as the names sorted alphabetically.
 */
package unnamed;

public final class CalendarResources {
    public static final int branch_integer_array = 2130903042;
    public static final int branch_string_array = 2130903043;
    public static final int lunar_first_of_month = 2130903044;
    public static final int lunar_str = 2130903045;
    public static final int month_string_array = 2130903046;
    public static final int solar_festival = 2130903047;
    public static final int solar_term = 2130903048;
    public static final int special_festivals = 2130903049;
    public static final int tradition_festival = 2130903050;
    public static final int trunk_integer_array = 2130903051;
    public static final int trunk_string_array = 2130903052;
    public static final int week_string_array = 2130903053;
    public static final int year_view_week_string_array = 2130903054;
}
