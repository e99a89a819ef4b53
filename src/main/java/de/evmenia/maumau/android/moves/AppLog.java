/*
 * Logging facade whose two methods ignore all of their arguments.
 */
package de.evmenia.maumau.android.moves;

public class AppLog {

    // Logging is disabled.
    public static void debug(String klasse, String text) {
    }

    public static void error(String klasse, String text, Exception ex) {
    }
}
