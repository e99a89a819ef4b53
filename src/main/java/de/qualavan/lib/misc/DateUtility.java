package de.qualavan.lib.misc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Provides methods for handling with Datum
 */
public class DateUtility {

	private static final TimeZone GMT = TimeZone.getTimeZone("GMT");//$NON-NLS-1$

	/**
	 * Calculates the number of days within the period
	 * 
	 * @param reportingPeriod
	 * @return number of days within the period
	 */
	public static int countDays(Period reportingPeriod) {
		long days = reportingPeriod.getEndDate().getTime() - reportingPeriod.getBeginDate().getTime();
		// Rounding absorbs an hour gained or lost to daylight saving, and +1 counts both ends: the
		// same day gives 1, the 1st to the 7th gives 7.
		return (int) java.lang.Math.round(days / (24 * 60 * 60 * 1000d)) + 1;
	}

	/**
	 * Counts the years between the dates
	 * 
	 * @param period
	 *            period with begin and end date
	 * @return number of years
	 */
	public static int countYears(Period period) {
		// Only the year fields are compared, so December 31 to January 1 counts as 1.
		Calendar cal = new GregorianCalendar();
		cal.setTime(period.getBeginDate());
		int beginYear = cal.get(Calendar.YEAR);
		cal.setTime(period.getEndDate());
		int endYear = cal.get(Calendar.YEAR);

		return endYear - beginYear;
	}

	/**
	 * Returns a period of dates suitable for the reportGroup
	 * 
	 * @param periodEnum
	 *            the important time period
	 * @return a period according to the enum value
	 */
	public static Period datePicker(PeriodEnum periodEnum) {
		return datePicker(periodEnum, new GregorianCalendar());
	}

	/**
	 * Returns a period relative to the given calendar
	 * 
	 * @param periodEnum
	 *            the important time period
	 * @param cal
	 *            calendar representing the date
	 * @return a period according to the enum value
	 */
	public static Period datePicker(PeriodEnum periodEnum, Calendar cal) {

		Period period = new Period();
		// The cases below change the passed calendar; current is taken first, so end dates that
		// use it keep the original day at midnight.
		Date current = (Date) cal.getTime().clone();
		current = normalize(current);

		switch (periodEnum) {

			// --- YESTERDAY
			/*
			 * Calendar class:
			 * 
			 * Calendar.DAY_OF_WEEK_IN_MONTH The value of DAY_OF_WEEK_IN_MONTH. Values are numbered 1-7, 8-14, 15-21, 22- 28, etc. Calendar.DATE
			 * The value of DATE. Calendar.DAY_OF_MONTH The value of DAY_OF_MONTH. Calendar.DAY_OF_WEEK The value of DAY_OF_WEEK.
			 * Calendar.DAY_OF_YEAR The value of DAY_OF_YEAR.
			 */
			case YESTERDAY:
				cal.add(Calendar.DAY_OF_YEAR, -1);
				period.setBeginDate(normalize(cal.getTime()));
				period.setEndDate(normalize(cal.getTime()));
				break;

			// --- LAST_SEVEN_DAYS
			/*
			 * e.g. T=Thu
			 * 
			 * DOW Yes.. 7 days...
			 * 
			 * T Wed T Tue T Mon S Sun S Sat S Fri T Thu T Wed T Tue T Thu T Wed T Tue
			 */
			case LAST_SEVEN_DAYS:
				// Begins seven days back and ends yesterday (-7 + 6 = -1); on a Thursday this
				// spans the previous Thursday to Wednesday.
				cal.add(Calendar.DAY_OF_YEAR, -7);
				period.setBeginDate(normalize(cal.getTime()));
				cal.add(Calendar.DAY_OF_YEAR, 6);
				period.setEndDate(normalize(cal.getTime()));
				break;

			// --- LAST_SEVEN_DAYS_TODAY
			case LAST_SEVEN_DAYS_TODAY:
				cal.add(Calendar.DAY_OF_YEAR, -7);
				period.setBeginDate(normalize(cal.getTime()));
				cal.add(Calendar.DAY_OF_YEAR, 7);
				// The end date is not normalized and keeps the calendar's time of day, since -7 +
				// 7 returns to the original moment.
				period.setEndDate(cal.getTime());
				break;

			// --- LAST_THIRTY_DAYS
			case LAST_THIRTY_DAYS:
				cal.add(Calendar.DAY_OF_YEAR, -30);
				period.setBeginDate(normalize(cal.getTime()));
				// -30 + 29 ends yesterday, giving thirty whole days.
				cal.add(Calendar.DAY_OF_YEAR, 29);
				period.setEndDate(normalize(cal.getTime()));
				break;

			// --- CURRENT_WEEK
			/*
			 * official day of week, Mon day based
			 * 
			 * if today is e.g. Thu T Thu Mon S Sun S Sat S Fri T Thu T Wed T Tue
			 */
			case CURRENT_WEEK:
				// The first day of week has to be set before DAY_OF_WEEK, so Sunday resolves to
				// the end of the Monday-based week, not its start.
				cal.setFirstDayOfWeek(Calendar.MONDAY);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				period.setBeginDate(normalize(cal.getTime()));
				cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
				period.setEndDate(normalize(cal.getTime()));
				break;

			// --- LAST_WEEK
			/*
			 * official day of week, Mon day based
			 * 
			 * if today is e.g. Thu T Wed Mon S Sun S Sat S Fri T Thu T Wed T Tue
			 */
			case LAST_WEEK:
				cal.setFirstDayOfWeek(Calendar.MONDAY);
				// Steps back a week first, so the Monday and Sunday below fall in the previous
				// week.
				cal.add(Calendar.WEEK_OF_YEAR, -1);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				period.setBeginDate(normalize(cal.getTime()));
				cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
				period.setEndDate(normalize(cal.getTime()));
				break;

			// --- LAST_FOUR_WEEKS
			case LAST_FOUR_WEEKS:
				cal.setFirstDayOfWeek(Calendar.MONDAY);
				cal.add(Calendar.WEEK_OF_YEAR, -4);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
				period.setBeginDate(normalize(cal.getTime()));
				// Begins on the Monday four weeks back and ends on last week's Sunday (-4 + 3 =
				// -1).
				cal.add(Calendar.WEEK_OF_YEAR, 3);
				cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
				period.setEndDate(normalize(cal.getTime()));
				break;

			// --- CURRENT_MONTH
			/**
			 * official day of month
			 * 
			 * if today is july 1st :
			 * 07 01
			 */
			case CURRENT_MONTH:
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
				period.setBeginDate(normalize(cal.getTime()));
				period.setEndDate(current);
				break;

			// --- LAST_MONTH
			/**
			 * official day of month
			 * 
			 * if today is july 1st :
			 * 06 01 06 30
			 */
			case LAST_MONTH:
				cal.add(Calendar.MONTH, -1);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
				period.setBeginDate(normalize(cal.getTime()));
				// Moving back a month clamps the day, e.g. March 31 becomes the end of February,
				// before the first and last days are set.
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE));
				period.setEndDate(normalize(cal.getTime()));
				break;

			// --- LAST_THREE_MONTHS
			/**
			 * official day of month
			 * 
			 * if today is june 1st :
			 * 04 01 06 01
			 */
			case LAST_THREE_MONTHS:
				// Two months back plus the current month gives three months; June 1 gives April 1
				// to June 1.
				cal.add(Calendar.MONTH, -2);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
				period.setBeginDate(normalize(cal.getTime()));
				period.setEndDate(current);
				break;

			// --- LAST_SIX_MONTHS
			/**
			 * official day of month
			 * 
			 * if today is june 1st :
			 * 01 01 06 01
			 */
			case LAST_SIX_MONTHS:
				cal.setFirstDayOfWeek(Calendar.MONDAY);
				// Five months back plus the current month gives six.
				cal.add(Calendar.MONTH, -5);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
				period.setBeginDate(normalize(cal.getTime()));
				period.setEndDate(current);
				break;

			// --- LAST_TWELVE_MONTHS
			/**
			 * official day of month
			 * 
			 * if today is june 1st :
			 * 07 01 06 01
			 */
			case LAST_TWELVE_MONTHS:
				cal.setFirstDayOfWeek(Calendar.MONDAY);
				// Eleven months back plus the current month gives twelve; June gives July 1 of the
				// previous year.
				cal.add(Calendar.MONTH, -11);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
				period.setBeginDate(normalize(cal.getTime()));
				period.setEndDate(current);
				break;

			// --- CURRENT_YEAR
			/**
			 * day of year.
			 * 
			 * if today is july 1st :
			 * year 01 01 year 07 01
			 */
			case CURRENT_YEAR:
				cal.set(Calendar.DAY_OF_YEAR, cal.getActualMinimum(Calendar.DAY_OF_YEAR));
				period.setBeginDate(normalize(cal.getTime()));
				period.setEndDate(current);
				break;

			// --- LAST_YEAR
			/**
			 * day of year.
			 * 
			 * if today is july 1st :
			 * year 01 01 year 12 31
			 */
			case LAST_YEAR:
				cal.add(Calendar.YEAR, -1);
				cal.set(Calendar.DAY_OF_YEAR, cal.getActualMinimum(Calendar.DAY_OF_YEAR));
				period.setBeginDate(normalize(cal.getTime()));
				cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));
				period.setEndDate(normalize(cal.getTime()));
				break;

			// --- FIRST_QUARTER
			/**
			 * official day of month
			 * 
			 * if today is july 1st :
			 * year 01 01 year 03 31
			 */
			case FIRST_QUARTER:
				// Quarters use the calendar's own year; months are zero-based, so 0, 3, 6 and 9
				// start the quarters.
				cal.set(Calendar.MONTH, 0);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
				period.setBeginDate(normalize(cal.getTime()));
				// The day is set to the first before adding two months, so the add cannot clamp;
				// the last day is set afterwards.
				cal.add(Calendar.MONTH, +2);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				period.setEndDate(normalize(cal.getTime()));
				break;

			// --- SECOND_QUARTER
			/**
			 * official day of month
			 * 
			 * if today is july 1st :
			 * year 04 01 year 06 30
			 */
			case SECOND_QUARTER:
				cal.set(Calendar.MONTH, 3);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
				period.setBeginDate(normalize(cal.getTime()));
				cal.add(Calendar.MONTH, +2);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				period.setEndDate(normalize(cal.getTime()));
				break;

			// --- THIRD_QUARTER
			/**
			 * official day of month
			 * 
			 * if today is july 1st :
			 * year 07 01 year 09 30
			 */
			case THIRD_QUARTER:
				cal.set(Calendar.MONTH, 6);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
				period.setBeginDate(normalize(cal.getTime()));
				cal.add(Calendar.MONTH, +2);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				period.setEndDate(normalize(cal.getTime()));
				break;

			// --- FOURTH_QUARTER
			/**
			 * official day of month
			 * 
			 * if today is july 1st :
			 * year 10 01 year 12 31
			 */
			case FOURTH_QUARTER:
				cal.set(Calendar.MONTH, 9);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
				period.setBeginDate(normalize(cal.getTime()));
				cal.add(Calendar.MONTH, +2);
				cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				period.setEndDate(normalize(cal.getTime()));
				break;

			// --- TOTAL
			case TOTAL:
				// Fixed begin date, parsed in the default time zone at midnight.
				period.setBeginDate(getDate("01-02-2006"));
				period.setEndDate(current);
				break;

			// TODAY and all others
			default:
				// Also reached by USER_DEFINED, WEEKLY and DAILY; both ends are today at midnight.
				period.setBeginDate(current);
				period.setEndDate(current);
				break;
		}

		return period;
	}

	/**
	 * parse a String to a date object
	 * 
	 * @param date
	 *            the date as String
	 * @return a date object representing the date
	 */
	public static Date getDate(String date) {
		// Returns null when the text cannot be parsed; the default parser is lenient, so
		// out-of-range days roll over.
		Date myDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");//$NON-NLS-1$
		try {
			myDate = sdf.parse(date);
		} catch (ParseException ex) {
			// do nothing...
		}
		return myDate;
	}

	/**
	 * Calculates the next day
	 * 
	 * @param date
	 * @return
	 */
	public static Date getNextDay(Date date) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		// Adding by calendar keeps the same clock time across a daylight saving change.
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	/**
	 * Calculates the next week in same relation.
	 * 
	 * @param date
	 * @return
	 */
	public static Date getNextWeek(Date date) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.add(Calendar.WEEK_OF_YEAR, 1);
		return cal.getTime();
	}

	/**
	 * Calculates the next year in same relation
	 * 
	 * @param date
	 * @return the date which is one year later than the given date
	 */
	public static Date getNextYear(Date date) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.add(Calendar.YEAR, 1);
		return cal.getTime();
	}

	/**
	 * Calculates the period of the date based on the official day of week.
	 * 
	 * @param date
	 * @return
	 */
	public static Period getPeriodOfDate(Date date) {
		Period period = new Period();
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		// With Monday-based weeks, a Sunday maps to the Monday six days earlier.
		cal.setFirstDayOfWeek(Calendar.MONDAY);

		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		period.setBeginDate(normalize(cal.getTime()));

		// set Sunday as the last day
		// Sunday and Saturday are weekend
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

		period.setEndDate(normalize(cal.getTime()));
		return period;
	}

	/**
	 * Calculates the last three months up to the month of the given date.
	 * 
	 * @param date
	 * @return a period of 3 months.
	 */
	public static Period getLastThreeMonthsByDate(Date date) {
		Period period = new Period();
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		// Begins on the first day two months back and ends on the last day of the date's month,
		// e.g. May 15 gives March 1 to May 31.
		cal.add(Calendar.MONTH, -2);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
		period.setBeginDate(new Date(normalize(cal.getTime()).getTime()));
		cal.add(Calendar.MONTH, +2);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		period.setEndDate(new Date(normalize(cal.getTime()).getTime()));
		return period;
	}

	/**
	 * Returns the day of the week for a given date. <br>
	 * Be aware, Sunday is also weekend.
	 * 
	 * @param date
	 * @return a DayOfWeek
	 */
	public static DayOfWeekEnum getDayOfWeekByDate(Date date) {
		DayOfWeekEnum dayOfWeek = null;
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		// DayOfWeekEnum starts at Monday, so its ordinal cannot stand in for this field.
		int day = cal.get(Calendar.DAY_OF_WEEK);
		// The notation for a calendar is Sunday first
		switch (day) {
			case 1:
				dayOfWeek = DayOfWeekEnum.Sunday;
				break;
			case 2:
				dayOfWeek = DayOfWeekEnum.Monday;
				break;
			case 3:
				dayOfWeek = DayOfWeekEnum.Tuesday;
				break;
			case 4:
				dayOfWeek = DayOfWeekEnum.Wednesday;
				break;
			case 5:
				dayOfWeek = DayOfWeekEnum.Thursday;
				break;
			case 6:
				dayOfWeek = DayOfWeekEnum.Friday;
				break;
			case 7:
				dayOfWeek = DayOfWeekEnum.Saturday;
				break;
		}
		return dayOfWeek;
	}

	/**
	 * Returns the week relative to the current year. e.g. 1
	 * 
	 * @param week
	 *            number of the week by year
	 * @return a period from index of the first monday until the index of next sunday
	 */
	public static Period getPeriodOfWeek(int week) {
		Period period = new Period();
		Calendar cal = new GregorianCalendar();
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		// The week number is applied to the current year; Sunday is set before Monday and both
		// stay within the same Monday-based week.
		cal.set(Calendar.WEEK_OF_YEAR, week);

		// set Sunday as the last day. Sunday and Saturday are weekend
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		period.setEndDate(normalize(cal.getTime()));

		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		period.setBeginDate(normalize(cal.getTime()));

		return period;
	}

	/**
	 * Gets the week of a year in relation of the reportDate.
	 * 
	 * @param weekOfYear
	 *            week of year
	 * @param reportDate
	 *            date to which the week is referred
	 * @return Period of the weekOfYear within the Year of reportDate
	 */
	public static Period getPeriodOfWeek(int weekOfYear, Date reportDate) {
		Period period = new Period();
		Calendar cal = new GregorianCalendar();
		cal.setTime(reportDate);
		cal.setFirstDayOfWeek(Calendar.MONDAY);

		// The year comes from reportDate.
		cal.set(Calendar.WEEK_OF_YEAR, weekOfYear);

		// set Sunday as the last day. Sunday and Saturday are weekend
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		period.setEndDate(normalize(cal.getTime()));

		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		period.setBeginDate(normalize(cal.getTime()));

		return period;
	}

	/**
	 * Calculates the period of the month of reportDate
	 * 
	 * @param reportDate
	 * @return
	 */
	public static Period getPeriodOfMonth(Date reportDate) {
		Period period = new Period();
		Calendar cal = new GregorianCalendar();
		cal.setTime(reportDate);

		// create first day of month
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
		period.setBeginDate(normalize(cal.getTime()));
		// last day of month
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		period.setEndDate(normalize(cal.getTime()));
		return period;
	}

	/**
	 * creates a date in UTC from the given year, month, day
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return a date
	 */
	public static Date getReportDate(int year, int month, int day) {
		Calendar cal = new GregorianCalendar(GMT);
		// Noon GMT keeps the same calendar date in zones within twelve hours of GMT; month is
		// zero-based.
		cal.set(year, month, day, 12, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// rather throw a runtime exception than
		// illegally snap to legal values
		cal.setLenient(false);
		return cal.getTime();
	}

	public static int getWeekOfYear(Date date) {
		// The German locale fixes week numbering to Monday-based weeks regardless of the default
		// locale.
		Calendar cal = new GregorianCalendar(Locale.GERMANY);
		cal.setTime(date);
		return cal.get(Calendar.WEEK_OF_YEAR);
	}

	public static Date getYesterday() {
		Calendar cal = new GregorianCalendar();
		cal.add(Calendar.DAY_OF_MONTH, -1);
		return cal.getTime();
	}

	/**
	 * Only the month field is compared; the year is not.
	 */
	public static boolean isSameMonth(Date date1, Date date2) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(date1);
		int month11 = cal.get(Calendar.MONTH);

		cal.setTime(date2);
		int month22 = cal.get(Calendar.MONTH);

		return month11 == month22;
	}

	/**
	 * checks if both dates are within the same year
	 * 
	 * @return true if both dates are within the same year
	 */
	public static boolean isSameYear(Date pStartDate, Date pEndDate) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(pStartDate);
		int year1 = cal.get(Calendar.YEAR);

		cal.setTime(pEndDate);
		int year2 = cal.get(Calendar.YEAR);

		return year1 == year2;
	}

	public static boolean isSameYear(Period pPeriod) {
		return isSameYear(pPeriod.getBeginDate(), pPeriod.getEndDate());
	}

	/**
	 * Strips the time of day from the date.
	 * 
	 * @param date
	 */
	public static Date normalize(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");//$NON-NLS-1$
		try {
			// Formatting then parsing drops the time, giving local midnight of the same day; a
			// failed parse returns the input as given.
			date = sdf.parse(sdf.format(date));
		} catch (ParseException ex) {
			// ignore...
		}
		return date;
	}
}
