package de.qualavan.lib.misc;

/**
 * Represents the day of week.
 */
public enum DayOfWeekEnum {
	/**
	 * Monday, first day of week. <br>
	 * Relating to the week of year.
	 */
	Monday, // day of week conform
	/**
	 * Tuesday.
	 */
	Tuesday, // day of week conform
	/**
	 * Wednesday.
	 */
	Wednesday, // day of week conform
	/**
	 * Thursday.
	 */
	Thursday, // day of week conform
	/**
	 * Friday.
	 */
	Friday, // day of week conform
	/**
	 * Saturday.
	 */
	Saturday,
	/**
	 * Sunday.
	 */
	Sunday
}
