/*
 * A per-instance logger that prints the level, the creating object's simple class name and the
 * message to standard output. Each level is switched on or off by a compile-time constant.
 */
package de.qualavan.cardgame.gamelogic;

public class SameLogger {
    /**
     * All four switches are false, so nothing is printed until one is changed and the code is
     * rebuilt.
     */
    public static final boolean DEBUG = false;
    public static final boolean INFO = false;
    public static final boolean WARN = false;
    public static final boolean ERROR = false;
    private String className = "noclass";

    public SameLogger(Object object)
    {
        // Only the simple name is kept, so classes with the same name in different packages print
        // alike.
        this.className = object.getClass().getSimpleName();
    }

    public synchronized void debug(String message)
    {
        if (DEBUG) {
            generateOutput("DEBUG", message);
        }
    }

    public synchronized void info(String message)
    {
        if (INFO) {
            generateOutput("INFO ", message);
        }
    }

    public synchronized void warn(String message)
    {
        if (WARN) {
            generateOutput("WARN ", message);
        }
    }

    public synchronized void error(String message)
    {
        if (ERROR) {
            generateOutput("ERROR", message);
        }
    }

    private void generateOutput(String logType, String message)
    {
        System.out.println(logType + " [" + className + "] " + message);
    }
}
