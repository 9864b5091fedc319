/*
 * Shows a calendar popup that drops in from the top, lets the user pick one day within an optional
 * range, and reports the pick to the rest of the app through a synchronous local broadcast.
 * startActivity packs the selected day, the range ends, a list of allowed days and a flag into the
 * intent. onCreate unpacks them, narrows the CalendarView range, and in a posted Runnable tags the
 * min, max, selected and disabled days with '|'-joined scheme text. A day pick, the today button
 * and a tap on the backdrop all end in onBackPressed, which plays the exit animation before the
 * activity really closes.
 */
package com.app.alescore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.alescore.util.AppUiUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.haibin.calendarview.CalendarView;
import com.supascore.app.R;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.CalendarDate;
import com.haibin.calendarview.CalendarUtil;

public class MatchMainCalendarActivity extends BaseActivity {
    /**
     * Action of the broadcast sent by selectDate; it carries "calendar" as epoch milliseconds and
     * echoes the caller's "flag" string.
     */
    public static final String ACTION_CALENDAR_SELECTED = "ACTION_CALENDAR_SELECTED";

    /**
     * selectedDate falls back to the current time when no extra is given; minDate and maxDate each
     * stay null unless their own extra was passed, and all range logic runs only when both are
     * set.
     */
    private Calendar selectedDate, minDate, maxDate;
    private View contentView;
    /**
     * Marker days built in the posted Runnable; both stay null until it runs, and stay null for
     * good when no range was passed.
     */
    private CalendarDate min, max;
    /**
     * "yyyy-MM-dd" strings of the only pickable days; when non-empty, every unlisted day in the
     * range is tagged "disable" and the today button is hidden.
     */
    private ArrayList<String> allDate;
    /**
     * Exit animation; because it is created only on the first back press, further presses while it
     * plays do nothing.
     */
    private Animation anim;
    private ImageView lastMonth, nextMonth;

    /**
     * Expects a 1-based month, so callers add 1 to Calendar.MONTH; any value outside 1 to 12 gives
     * an empty name, so month 0 shows only a space and the year.
     */
    public final void setMonthText(int year, int month) {
        String monthText;
        switch (month) {
            case 1:
                monthText = getString(R.string.jannuary);
                break;
            case 2:
                monthText = getString(R.string.febbruary);
                break;
            case 3:
                monthText = getString(R.string.march);
                break;
            case 4:
                monthText = getString(R.string.april);
                break;
            case 5:
                monthText = getString(R.string.may);
                break;
            case 6:
                monthText = getString(R.string.june);
                break;
            case 7:
                monthText = getString(R.string.july);
                break;
            case 8:
                monthText = getString(R.string.august);
                break;
            case 9:
                monthText = getString(R.string.september);
                break;
            case 10:
                monthText = getString(R.string.october);
                break;
            case 11:
                monthText = getString(R.string.november);
                break;
            case 12:
                monthText = getString(R.string.december);
                break;
            default:
                monthText = "";
                break;
        }
        monthText += " " + year;
        TextView monthTv = findViewById(R.id.month);
        if (monthTv != null) {
            monthTv.setText(monthText);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent window lets the previous screen show through the dimmed contentView and
        // the sliding body.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        selectedDate = Calendar.getInstance();
        // -1 marks an absent extra, which matches startActivity leaving out null dates; a real
        // timestamp of exactly -1 ms would also be read as absent.
        long selectedLong = getIntent().getLongExtra("selectedDate", -1);
        if (selectedLong != -1) {
            selectedDate.setTimeInMillis(selectedLong);
        }
        long minLong = getIntent().getLongExtra("minDate", -1);
        if (minLong != -1) {
            minDate = Calendar.getInstance();
            minDate.setTimeInMillis(minLong);
        }
        long maxLong = getIntent().getLongExtra("maxDate", -1);
        if (maxLong != -1) {
            maxDate = Calendar.getInstance();
            maxDate.setTimeInMillis(maxLong);
        }
        // Null when the caller passed no list; isCollectionNotEmpty is used everywhere below to
        // cover that case.
        allDate = getIntent().getStringArrayListExtra("allDate");
        setContentView(R.layout.layout_popup_top_calendar);
        ((TextView) findViewById(R.id.titleTv)).setText(getString(R.string.calendar));
        CalendarView calendarView = findViewById(R.id.calendarView);
        // Restrict the calendar to the range between minDate and maxDate
        if (minDate != null && maxDate != null) {
            int minYear = minDate.get(Calendar.YEAR);
            // java.util.Calendar months are 0-based, so 1 is added to match the 1-based months of
            // CalendarDate and the view.
            int minMonth = minDate.get(Calendar.MONTH) + 1;
            int minDay = minDate.get(Calendar.DAY_OF_MONTH);
            int maxYear = maxDate.get(Calendar.YEAR);
            int maxMonth = maxDate.get(Calendar.MONTH) + 1;
            int maxDay = maxDate.get(Calendar.DAY_OF_MONTH);
            CalendarDate rangeStart = new CalendarDate();
            rangeStart.year = minYear;
            rangeStart.month = minMonth;
            rangeStart.day = minDay;
            CalendarDate rangeEnd = new CalendarDate();
            rangeEnd.year = maxYear;
            rangeEnd.month = maxMonth;
            rangeEnd.day = maxDay;
            // The range is applied only when the start is not after the end; otherwise the view
            // keeps whatever range it already had.
            if (rangeStart.compareTo(rangeEnd) <= 0) {
                calendarView.setRange(minYear, minMonth, minDay, maxYear, maxMonth, maxDay);
            }
        }

        // INVISIBLE rather than GONE keeps the button's space in the header, so the title does not
        // shift when today cannot be offered.
        if (AppUiUtils.isCollectionNotEmpty(allDate)) {
            findViewById(R.id.rightTv).setVisibility(View.INVISIBLE);
        }

        // The header starts on the month of selectedDate, converted to a 1-based month.
        setMonthText(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH) + 1);

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                setMonthText(year, month);
                initUI(year, month);
            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(CalendarDate calendar, boolean isClick) {
                if (isClick) {
                    // Only real clicks count; with an allowed list, a day whose text contains
                    // "disable" is ignored and the popup stays open.
                    if (!AppUiUtils.isCollectionNotEmpty(allDate) || !calendar.text.contains("disable")) {
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(calendar.toMillis());
                        // The broadcast is sent synchronously, so receivers have handled the date
                        // before the exit animation even starts.
                        selectDate(c);
                        onBackPressed();
                    }
                }
            }
        });

        findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        String today = getString(R.string.today);
        TextView rightTv = findViewById(R.id.rightTv);
        if (rightTv != null) {
            rightTv.setText(today);
        }
        findViewById(R.id.rightTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current moment, time of day included, not the start of today.
                Calendar c = Calendar.getInstance();
                selectDate(c);
                onBackPressed();
            }
        });


        lastMonth = findViewById(R.id.lastMonth);
        lastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToPre(true);
            }
        });
        nextMonth = findViewById(R.id.nextMonth);
        nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.scrollToNext(true);
            }
        });

        // A tap on the dimmed area around the calendar closes the popup without sending any date.
        contentView = findViewById(R.id.contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // initUI leaves an arrow untinted when its range end was not passed.
        initUI(calendarView.getCurYear(), calendarView.getCurMonth());

        // This entry animation is a local variable, separate from the anim field used on exit;
        // fillAfter keeps the body where the animation ends.
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.in_from_top);
        anim.setFillAfter(true);
        findViewById(R.id.body).startAnimation(anim);
        try {
            // Animates contentView's int value from 0 to 0x88000000 over 300 ms; any exception is
            // only logged, so the popup still opens.
            AppUiUtils.animateIntValue(contentView, 0, 0x88000000, 300L, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Deferred with post so the marks are added after onCreate has returned and the view is
        // set up, still on the UI thread.
        calendarView.post(new Runnable() {
            @Override
            public void run() {
                if (minDate != null && maxDate != null) {
                    min = new CalendarDate();
                    min.year = minDate.get(Calendar.YEAR);
                    min.month = minDate.get(Calendar.MONTH) + 1;
                    min.day = minDate.get(Calendar.DAY_OF_MONTH);
                    // Tags are joined with '|' in one text field; the click handler only searches
                    // that text for "disable".
                    min.text = "min";
                    calendarView.addSchemeDate(min);

                    max = new CalendarDate();
                    max.year = maxDate.get(Calendar.YEAR);
                    max.month = maxDate.get(Calendar.MONTH) + 1;
                    max.day = maxDate.get(Calendar.DAY_OF_MONTH);
                    max.text = "max";
                    // When min and max are the same day, max's text becomes "min|max" so that
                    // single day keeps both tags.
                    max.text = (max.compareTo(min) == 0) ? (min.text + "|max") : "max";
                    calendarView.addSchemeDate(max);
                }
                CalendarDate selected = new CalendarDate();
                selected.year = selectedDate.get(Calendar.YEAR);
                selected.month = selectedDate.get(Calendar.MONTH) + 1;
                selected.day = selectedDate.get(Calendar.DAY_OF_MONTH);
                // A selected day equal to max or min extends that marker instead of getting its
                // own, for example "max|selected", or "min|max|selected" for a one-day range; this
                // comparison uses max and min, so it needs the range to be set.
                if (selected.compareTo(max) == 0) {
                    max.text += "|selected";
                    calendarView.addSchemeDate(max);
                } else if (selected.compareTo(min) == 0) {
                    min.text += "|selected";
                    calendarView.addSchemeDate(min);
                } else {
                    selected.text = "selected";
                    calendarView.addSchemeDate(selected);
                }

                // Mark every day in the range that is not in allDate as disabled
                if (minDate != null && maxDate != null && AppUiUtils.isCollectionNotEmpty(allDate)) {
                    // Walks day by day from minDate to maxDate inclusive, comparing whole days
                    // with compareDay; a day matching no allowed entry is tagged, keeping any
                    // existing tag as a prefix, so an unlisted selected day becomes
                    // "selected|disable".
                    Calendar cFrom = Calendar.getInstance();
                    cFrom.setTimeInMillis(minDate.getTimeInMillis());
                    while (AppUiUtils.compareDay(maxDate, cFrom) >= 0) {
                        boolean result = false;
                        for (String date : allDate) {
                            Calendar cNext = Calendar.getInstance();
                            // Every entry is parsed again for every day, so the work grows as days
                            // in the range times list length.
                            cNext.setTimeInMillis(AppUiUtils.parseTimeMillis(date, "yyyy-MM-dd"));
                            if (AppUiUtils.compareDay(cFrom, cNext) == 0) {
                                result = true;
                                break;
                            }
                        }
                        if (!result) {
                            CalendarDate cd = new CalendarDate();
                            cd.year = cFrom.get(Calendar.YEAR);
                            cd.month = cFrom.get(Calendar.MONTH) + 1;
                            cd.day = cFrom.get(Calendar.DAY_OF_MONTH);
                            if (cd.compareTo(selected) == 0) {
                                cd.text = (selected.text + "|disable");
                            } else if (cd.compareTo(max) == 0) {
                                cd.text = (max.text + "|disable");
                            } else if (cd.compareTo(min) == 0) {
                                cd.text = (min.text + "|disable");
                            } else {
                                cd.text = "disable";
                            }
                            calendarView.addSchemeDate(cd);
                        }
                        // Adding to DAY_OF_YEAR rolls over month and year ends, so the loop
                        // crosses them without special handling.
                        cFrom.add(Calendar.DAY_OF_YEAR, 1);
                    }
                }
                // Runs last, after every mark is in place, passing selectedDate as 1-based year,
                // month and day.
                calendarView.scrollToCalendar(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH) + 1, selectedDate.get(Calendar.DAY_OF_MONTH), false, true);
            }
        });
    }

    /**
     * Tints an arrow 0xFF999999 when the given month is at or past a range end, checking year and
     * month separately, so with a minimum month of 6 in year Y, (Y, 6) is greyed and (Y, 7) is
     * cleared; the tint is only visual and the click listener still pages.
     */
    public final void initUI(int year, int month) {
        if (lastMonth != null && nextMonth != null) {
            if (minDate != null && year <= minDate.get(Calendar.YEAR) && month <= minDate.get(Calendar.MONTH) + 1) {
                lastMonth.setColorFilter(0xFF999999);
            } else {
                lastMonth.clearColorFilter();
            }
            if (maxDate != null && year >= maxDate.get(Calendar.YEAR) && month >= maxDate.get(Calendar.MONTH) + 1) {
                nextMonth.setColorFilter(0xFF999999);
            } else {
                nextMonth.clearColorFilter();
            }
        }
    }

    /**
     * sendBroadcastSync delivers to registered local receivers before returning; the launch
     * intent's "flag" is echoed back so a receiver can match the reply to its request.
     */
    private void selectDate(Calendar calendar) {
        Intent intent = new Intent(ACTION_CALENDAR_SELECTED);
        intent.putExtra("calendar", calendar.getTimeInMillis());
        intent.putExtra("flag", getIntent().getStringExtra("flag"));
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(intent);
    }

    /**
     * Null dates and a null list are left out of the intent, which onCreate reads as -1 or null;
     * the zero transition leaves all motion to the popup's own animations.
     */
    public static void startActivity(Activity activity, Calendar selectedDate, Calendar minDate, Calendar maxDate, String flag, ArrayList<String> date) {
        Intent intent = new Intent(activity, MatchMainCalendarActivity.class);
        if (selectedDate != null) {
            intent.putExtra("selectedDate", selectedDate.getTimeInMillis());
        }
        if (minDate != null) {
            intent.putExtra("minDate", minDate.getTimeInMillis());
        }
        if (maxDate != null) {
            intent.putExtra("maxDate", maxDate.getTimeInMillis());
        }
        if (date != null) {
            intent.putStringArrayListExtra("allDate", date);
        }
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Also drops the system close transition, so only the slide-out animation shows.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * The first call starts the slide-out and fades the backdrop from 0x88000000 to 0 over 300 ms;
     * the real back action runs only in onAnimationEnd.
     */
    @Override
    public void onBackPressed() {
        if (anim == null) {
            anim = AnimationUtils.loadAnimation(activity, R.anim.out_to_top);
            anim.setFillAfter(true);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    MatchMainCalendarActivity.super.onBackPressed();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            findViewById(R.id.body).startAnimation(anim);
            try {
                AppUiUtils.animateIntValue(contentView, 0x88000000, 0, 300L, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dark status bar icons over a transparent status bar, with the content drawn beneath it
     * instead of fitted below.
     */
    @Override
    public void onInitImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).transparentStatusBar().fitsSystemWindows(false).init();
    }
}
