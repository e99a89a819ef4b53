/*
 * Named date ranges resolved by PeriodCalculator.getPeriod; USER_DEFINED, WEEKLY and DAILY have no
 * case there and get today as begin and end.
 */
package de.qualavan.lib.period;

public enum PeriodType {

	TODAY,

	YESTERDAY,

	LAST_SEVEN_DAYS,

	LAST_SEVEN_DAYS_TODAY,

	LAST_THIRTY_DAYS,

	CURRENT_WEEK,

	LAST_WEEK,

	LAST_FOUR_WEEKS,

	CURRENT_MONTH,

	LAST_MONTH,

	LAST_THREE_MONTHS,

	LAST_SIX_MONTHS,

	LAST_TWELVE_MONTHS,

	FIRST_QUARTER,

	SECOND_QUARTER,

	THIRD_QUARTER,

	FOURTH_QUARTER,

	CURRENT_YEAR,

	LAST_YEAR,

	TOTAL,
	
	USER_DEFINED,
	
	WEEKLY,
	
	DAILY,;

}
