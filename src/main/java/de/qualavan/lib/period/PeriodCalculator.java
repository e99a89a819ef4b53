package de.qualavan.lib.period;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Builds date ranges relative to a calendar; most bounds are cut to local midnight by stripTime.
 */
public class PeriodCalculator {

private static final TimeZone GMT = TimeZone.getTimeZone("GMT");



public static Period getPeriod(PeriodType type) {
return getPeriod(type, new GregorianCalendar());
}



/**
 * The given calendar is changed by add and set, so callers should not expect its date to stay as
 * it was.
 */
public static Period getPeriod(PeriodType type, Calendar calendar) {

Period period = new Period();

// Taken before the switch moves calendar, because several cases end their range on this day.
Date today = stripTime( (Date) calendar.getTime().clone());



switch (type) {

case YESTERDAY:

calendar.add(Calendar.DAY_OF_YEAR, -1);

period.setBeginDate(stripTime(calendar.getTime()));

period.setEndDate(stripTime(calendar.getTime()));

break;

case LAST_SEVEN_DAYS:

// Do not include today, instead replace it by last seven days.

calendar.add(Calendar.DAY_OF_YEAR, -7); // Always go back 7 days.

period.setBeginDate(stripTime(calendar.getTime()));

// Today the 10th gives begin the 3rd and end the 9th.
calendar.add(Calendar.DAY_OF_YEAR, 6); // Add 6 days so it is a week of 7 days
// (excluding today)

period.setEndDate(stripTime(calendar.getTime()));

;

break;

case LAST_SEVEN_DAYS_TODAY:

calendar.add(Calendar.DAY_OF_YEAR, -7); // Always go back 7 days.

period.setBeginDate(stripTime(calendar.getTime()));

// The end is not stripped and keeps the time of day: at 14:30 on the 10th the range runs from
// 00:00 on the 3rd to 14:30 on the 10th.
calendar.add(Calendar.DAY_OF_YEAR, 7); // Add 7 days till today.

period.setEndDate(calendar.getTime());

;

break;

case LAST_THIRTY_DAYS:

calendar.add(Calendar.DAY_OF_YEAR, -30);

period.setBeginDate(stripTime(calendar.getTime()));

// Today the 31st gives begin the 1st and end the 30th.
calendar.add(Calendar.DAY_OF_YEAR, 29); // Add 29 days so the period ends yesterday
// (excluding today)

period.setEndDate(stripTime(calendar.getTime()));

break;

case CURRENT_WEEK:

// The first day of the week must be set before the day-of-week sets, so Sunday lands at the end of
// the Monday-based week: Wednesday the 10th gives Monday the 8th to Sunday the 14th.
calendar.setFirstDayOfWeek(Calendar.MONDAY);

calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); // Monday

period.setBeginDate(stripTime(calendar.getTime()));

calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY); // Sunday

period.setEndDate(stripTime(calendar.getTime()));

break;

case LAST_WEEK:

calendar.setFirstDayOfWeek(Calendar.MONDAY);

calendar.add(Calendar.WEEK_OF_YEAR, -1); // One week ago

calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); // Monday

period.setBeginDate(stripTime(calendar.getTime()));

calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY); // Sunday

period.setEndDate(stripTime(calendar.getTime()));

break;

case LAST_FOUR_WEEKS:

calendar.setFirstDayOfWeek(Calendar.MONDAY);

calendar.add(Calendar.WEEK_OF_YEAR, -4); // Four weeks ago

calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); // Monday

period.setBeginDate(stripTime(calendar.getTime()));

// Begin is the Monday four weeks back and end the Sunday of last week: four whole weeks, this week
// excluded.
calendar.add(Calendar.WEEK_OF_YEAR, 3); // Advance three weeks

calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY); // Sunday, end of week
// period

period.setEndDate(stripTime(calendar.getTime()));

break;

case CURRENT_MONTH:

calendar.set(Calendar.DAY_OF_MONTH, calendar
.getActualMinimum(Calendar.DAY_OF_MONTH)); // First

// day
// of
// the
// month

period.setBeginDate(stripTime(calendar.getTime()));

period.setEndDate(today);

break;

case LAST_MONTH:

// Month arithmetic clamps the day, e.g. the 31st of March becomes the last day of February before
// being set to the 1st.
calendar.add(Calendar.MONTH, -1); // Previous month

calendar.set(Calendar.DAY_OF_MONTH, calendar
.getActualMinimum(Calendar.DAY_OF_MONTH));

period.setBeginDate(stripTime(calendar.getTime()));

calendar.set(Calendar.DAY_OF_MONTH, calendar
.getActualMaximum(Calendar.DAY_OF_MONTH));

period.setEndDate(stripTime(calendar.getTime()));

break;

case LAST_THREE_MONTHS:

calendar.add(Calendar.MONTH, -2); // Subtract 2 months so we have
// three months
// including this month.

calendar.set(Calendar.DAY_OF_MONTH, calendar
.getActualMinimum(Calendar.DAY_OF_MONTH));

period.setBeginDate(stripTime(calendar.getTime()));

period.setEndDate(today);

break;

case LAST_SIX_MONTHS:

calendar.setFirstDayOfWeek(Calendar.MONDAY);

calendar.add(Calendar.MONTH, -5); // Subtract 5 months so we have six
// months including this month.

calendar.set(Calendar.DAY_OF_MONTH, calendar
.getActualMinimum(Calendar.DAY_OF_MONTH));

period.setBeginDate(stripTime(calendar.getTime()));

period.setEndDate(today);

break;

case LAST_TWELVE_MONTHS:

calendar.setFirstDayOfWeek(Calendar.MONDAY);

calendar.add(Calendar.MONTH, -11); // Subtract 11 months so we have
// twelve months including this month.

calendar.set(Calendar.DAY_OF_MONTH, calendar
.getActualMinimum(Calendar.DAY_OF_MONTH));

period.setBeginDate(stripTime(calendar.getTime()));

period.setEndDate(today);

break;

case CURRENT_YEAR:

calendar.set(Calendar.DAY_OF_YEAR, calendar
.getActualMinimum(Calendar.DAY_OF_YEAR));

period.setBeginDate(stripTime(calendar.getTime()));

period.setEndDate(today);

break;

case LAST_YEAR:

calendar.add(Calendar.YEAR, -1); // Previous year

calendar.set(Calendar.DAY_OF_YEAR, calendar
.getActualMinimum(Calendar.DAY_OF_YEAR));

period.setBeginDate(stripTime(calendar.getTime()));

calendar.set(Calendar.DAY_OF_YEAR, calendar
.getActualMaximum(Calendar.DAY_OF_YEAR));

period.setEndDate(stripTime(calendar.getTime()));

break;

case FIRST_QUARTER:

// The quarter cases keep the calendar's year, whichever date it holds.
calendar.set(Calendar.MONTH, Calendar.JANUARY);

calendar.set(Calendar.DAY_OF_MONTH, calendar
.getActualMinimum(Calendar.DAY_OF_MONTH));

period.setBeginDate(stripTime(calendar.getTime()));

calendar.add(Calendar.MONTH, 2); // Add 2, this is quarter 1.

calendar.set(Calendar.DAY_OF_MONTH, calendar
.getActualMaximum(Calendar.DAY_OF_MONTH));

period.setEndDate(stripTime(calendar.getTime()));

break;

case SECOND_QUARTER:

calendar.set(Calendar.MONTH, Calendar.APRIL);

calendar.set(Calendar.DAY_OF_MONTH, calendar
.getActualMinimum(Calendar.DAY_OF_MONTH));

period.setBeginDate(stripTime(calendar.getTime()));

calendar.add(Calendar.MONTH, 2); // Add 2, this is quarter 2.

calendar.set(Calendar.DAY_OF_MONTH, calendar
.getActualMaximum(Calendar.DAY_OF_MONTH));

period.setEndDate(stripTime(calendar.getTime()));

break;

case THIRD_QUARTER:

calendar.set(Calendar.MONTH, Calendar.JULY);

calendar.set(Calendar.DAY_OF_MONTH, calendar
.getActualMinimum(Calendar.DAY_OF_MONTH));

period.setBeginDate(stripTime(calendar.getTime()));

calendar.add(Calendar.MONTH, 2); // Add 2, this is quarter 3.

calendar.set(Calendar.DAY_OF_MONTH, calendar
.getActualMaximum(Calendar.DAY_OF_MONTH));

period.setEndDate(stripTime(calendar.getTime()));

break;

case FOURTH_QUARTER:

calendar.set(Calendar.MONTH, Calendar.OCTOBER);

calendar.set(Calendar.DAY_OF_MONTH, calendar
.getActualMinimum(Calendar.DAY_OF_MONTH));

period.setBeginDate(stripTime(calendar.getTime()));

calendar.add(Calendar.MONTH, 2); // Add 2, this is quarter 4.

calendar.set(Calendar.DAY_OF_MONTH, calendar
.getActualMaximum(Calendar.DAY_OF_MONTH));

period.setEndDate(stripTime(calendar.getTime()));

break;

case TOTAL:

// Uses the same dd-MM-yyyy pattern that parseDate expects; a parse failure would leave the begin
// date null.
period.setBeginDate(parseDate("01-02-2006")); // Fixed start of the total period

period.setEndDate(today);

break;

// TODAY falls through. Any type without its own case, such as USER_DEFINED, WEEKLY or DAILY, gets
// today to today.
case TODAY:



default:

period.setBeginDate(today);

period.setEndDate(today);

break;

}



return period;

}



/**
 * Convert input string to date instance.
 */

public static Date parseDate(String input) {

// A new SimpleDateFormat per call, since instances are not thread-safe. It is lenient by default,
// so out-of-range days roll over.
DateFormat format = new SimpleDateFormat("dd-MM-yyyy");

Date parsedSourceDate = null;



try {

parsedSourceDate = format.parse(input);

} catch (ParseException e) {

// Unparsable input yields null, not an exception.
return null;

}

return parsedSourceDate;

}



/**
 * Strip time on a Date instance and convert to midnight time.
 */

public static Date stripTime(Date date) {

DateFormat format = new SimpleDateFormat("dd-MM-yyyy");

Date parsedDestinationDate = null;



try {

// Formatting and reparsing drops the time, giving midnight in the default time zone: 14:30 on the
// 10th becomes 00:00 on the 10th.
parsedDestinationDate = format.parse(format.format(date));

} catch (ParseException e) {

// On failure the date is returned with its time kept.
return date;

}

return parsedDestinationDate;

}



}
