package com.quasatec.common.logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * Extremely simple logger. The Logger class is a simple logging class which 
 * logs items by date. 
 * 
 * @see Logger.initialize
 */

public class Logger
{
	/**
	 * Lower numbers are more severe. A message is logged when its level is at or below gLevel.
	 */
	public final static int SEVERE = 0;
	public final static int WARNING = 1;
	public final static int INFO = 2;
	public final static int FINE = 3;
	
	/*
	 *  The logging level. This defaults to FINE
	 */
	private static int gLevel = FINE;
	
	/*
	 *  The base path and name of logfiles to open.  Note that we append the
	 *  week count so that each week we have a different logfile.
	 */
	private static String gName = null;
	
	/*
	 *  This is the week count of the current logfile.
	 */
	private static int gCount = 0;
	
	/*
	 * Open file used for logging
	 */
	private static PrintStream gFile = null;
	
	/*
	 * Synchronization object.
	 */
	private static Object gSync = new Object();
	
	/*
	 * The application should call this method before using the Logger to be
	 * set the base filename of the log and the logging level. If the 
	 * logfile is null, then logged information will be sent to the standard
	 * system out. 
	 * 
	 * @param logfile The base name of the logfile. The application should
	 * 			think of this as a prefix.
	 * @param level The logging level
	 */
	
	public static void initialize(String logfile, int level)
	{
		gLevel = level;
		gName = logfile;
	}
	
	/**
	 * Returns whole weeks since the epoch. 1000*60*60*24*7 = 604800000 still fits in an int. Week
	 * boundaries come from UTC milliseconds, not local time.
	 */
	private static int getTimeCount()
	{	
		// Weekly log. 
		return (int)((System.currentTimeMillis()) / (1000*60*60*24*7));
	}

	/*
	 *  Get the file to write to. If the name of the log file has not yet been
	 *  set, we return the system out.
	 *  
	 *  This should be called within a synchronized block!
	 */
	
	private static PrintStream getFile()
	{
		// With no base name, messages go to System.out, which this class never closes.
		if (gName == null) return System.out;
		
		int count = getTimeCount();
		// The open stream is reused while the week number is unchanged. The gFile check covers the
		// first call, since gCount also starts at 0.
		if (count == gCount && gFile != null)
		{
			return gFile;
		}
		// gCount is set before the open is tried. If the open fails, this call returns null, and
		// later calls in the same week get the previous stream, if one exists.
		gCount = count;
		File f = new File(gName + "." + count + ".log");

		PrintStream writer = null;
		try 
		{
			// Opened in append mode, so a restart within the same week adds to the existing file
			// instead of truncating it.
			FileOutputStream fos = new FileOutputStream(f,true);
			writer = new PrintStream(fos);
			
			// The old stream is closed only after the new one has opened.
			if (gFile != null) gFile.close();
			gFile = writer;
			writer = gFile;
		}
		catch (FileNotFoundException e) {}
		
		// This is null when the file cannot be opened. Callers then drop the message.
		return writer;
	}
	
	private static String levelAsString(int level)
	{
		String s = "?";
		switch (level )
		{
		case SEVERE: s = "SEVERE"; break;
		case WARNING: s = "WARNING"; break;
		case INFO: s = "INFO"; break;
		case FINE: s = "FINE"; break;
		}
		return s;
	}
	
	/**
	 * Log a message with the specified level.
	 * @param level
	 * @param msg
	 */
	public static void log(int level, String msg)
	{
		synchronized(gSync)
		{
			String date = new Date().toString();
			// The date is taken before the level test, so the timestamp is the time the lock was
			// acquired.
			if (level <= gLevel)
			{
				/*
				 * Write the message to the log.
				 */
				
				PrintStream writer = getFile();
				if (writer != null)
				{
					writer.println(date + " " + levelAsString(level) + ": " + msg);
					writer.flush();
				}
			}
		}
	}

	/**
	 * Log a message with the specified level and the stack trace of the 
	 * specified throwable. When logging at 'log to file' time, this can help
	 * provide additional debugging information.
	 * 
	 * @param level the logging level
	 * @param msg the message associated with the event.
	 * @param error the error to log the stack dump of
	 */
	public static void log(int level, String msg, Throwable error)
	{
		synchronized(gSync)
		{
			String date = new Date().toString();
			if (level <= gLevel)
			{
				/*
				 * Write the message to the log.
				 */
				
				PrintStream writer = getFile();
				if (writer != null)
				{
					writer.println(date + " " + levelAsString(level) + ": " + msg);
					// error must be non-null here.
					error.printStackTrace(writer);
					writer.flush();
				}
			}
		}
	}
	
	/**
	 * Simple predicate to determine if we will log at this level.
	 * 
	 * @param level The level to test for
	 * @return true if we will log at this level, false if not.
	 */
	public static boolean willLogLevel(int level)
	{
		return (level <= gLevel);
	}
	
	/**
	 * Log a message at the SEVERE level
	 * @param msg the message
	 */
	public static void severe(String msg) { log(SEVERE, msg); }
	/**
	 * Log a message at the WARNING level
	 * @param msg the message
	 */
	public static void warning(String msg) { log(WARNING, msg); }
	/**
	 * Log a message at the INFO level
	 * @param msg the message
	 */
	public static void info(String msg) { log(INFO, msg); }
	/**
	 * Log a message at the FINE level
	 * @param msg the message
	 */
	public static void fine(String msg) { log(FINE, msg); }
	
	/**
	 * Log a message at the SEVERE level, and dump the stack trace
	 * of a throwable.
	 * 
	 * @param msg the message
	 * @param error the error to log the stack dump of
	 */
	public static void severe(String msg, Throwable error) { log(SEVERE, msg, error); }
	/**
	 * Log a message at the WARNING level, and dump the stack trace
	 * of a throwable.
	 * 
	 * @param msg the message
	 * @param error the error to log the stack dump of
	 */
	public static void warning(String msg, Throwable error) { log(WARNING, msg, error); }
	/**
	 * Log a message at the INFO level, and dump the stack trace
	 * of a throwable.
	 * 
	 * @param msg the message
	 * @param error the error to log the stack dump of
	 */
	public static void info(String msg, Throwable error) { log(INFO, msg, error); }
	/**
	 * Log a message at the FINE level, and dump the stack trace
	 * of a throwable.
	 * 
	 * @param msg the message
	 * @param error the error to log the stack dump of
	 */
	public static void fine(String msg, Throwable error) { log(FINE, msg, error); }
}
