package de.qualavan.lib.currency;

/**
 * Diese Klasse kann von Money auf Micros oder Micros auf Money konvertieren.
 *
 * @Immutable
 */
public class MicroConverter {

	public static final long DEFAULT_MICROS = 1000000;

	public static double convertMicrosToMoney(long valueInMicros) {
		return roundScale2((valueInMicros / (double) DEFAULT_MICROS));
	}

	public static long convertMoneyToMicros(double price) {
		final double decimalPlace = 100;
		// Rounds to whole cents before scaling, so 1.234 becomes 123 cents, times 1000000 over
		// 100, giving 1230000 micros.
		return (long) (((Math.round(price * decimalPlace) * DEFAULT_MICROS) / decimalPlace));
	}

	public static Double roundScale2(final double value) {
		return (Math.round(value * 100) / (double) 100);
	}
}
