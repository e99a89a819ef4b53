package com.quasatec.common.threads;

/**
 * Thrown when a lock is released by a thread that does not hold it.
 */
public class LockException extends Exception
{
	public LockException(String message)
	{
		super(message);
	}
}
