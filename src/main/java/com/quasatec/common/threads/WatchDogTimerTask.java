package com.quasatec.common.threads;

/**
 * A task that a WatchDogTimer runs once its time has passed without a reset or a cancel.
 */
public abstract class WatchDogTimerTask implements Runnable
{
	private long fMillis;
	private long fDeadline;
	private boolean fCancelled;

	public WatchDogTimerTask(long millis)
	{
		fMillis = millis;
		reset();
	}

	/**
	 * Starts the time anew.
	 */
	public synchronized void reset()
	{
		fDeadline = System.currentTimeMillis() + fMillis;
	}

	/**
	 * The task will not run.
	 */
	public synchronized void cancel()
	{
		fCancelled = true;
	}

	synchronized boolean isCancelled()
	{
		return fCancelled;
	}

	/**
	 * @return milliseconds left until the task is due
	 */
	synchronized long remaining()
	{
		return fDeadline - System.currentTimeMillis();
	}
}
