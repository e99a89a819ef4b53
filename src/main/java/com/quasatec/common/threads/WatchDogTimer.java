package com.quasatec.common.threads;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs each added task once when its time is up; a reset of the task postpones it, a cancel drops it.
 */
public class WatchDogTimer
{
	private Timer fTimer;

	public WatchDogTimer(boolean daemon)
	{
		fTimer = new Timer("WatchDogTimer", daemon);
	}

	public void add(WatchDogTimerTask task)
	{
		schedule(task, task.remaining());
	}

	private void schedule(final WatchDogTimerTask task, long delay)
	{
		fTimer.schedule(new TimerTask() {
			public void run()
			{
				if (task.isCancelled())
					return;
				long left = task.remaining();
				if (left > 0)
					schedule(task, left);
				else
					task.run();
			}
		}, Math.max(0, delay));
	}
}
