/*
 * Wraps a ReentrantReadWriteLock: locks wait interruptibly, and each unlock checks the calling
 * thread's own hold first, throwing LockException rather than IllegalMonitorStateException.
 */
package com.quasatec.common.threads;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Many readers or one writer at a time.
 */
public class ReadWriteLock
{
	private ReentrantReadWriteLock fLock = new ReentrantReadWriteLock();

	public void readLock() throws InterruptedException
	{
		fLock.readLock().lockInterruptibly();
	}

	public void readUnlock() throws LockException
	{
		// Counts only this thread's read holds, so another thread's read lock doesn't let this one
		// unlock.
		if (fLock.getReadHoldCount() == 0)
			throw new LockException("read lock not held");
		fLock.readLock().unlock();
	}

	public void writeLock() throws InterruptedException
	{
		fLock.writeLock().lockInterruptibly();
	}

	public void writeUnlock() throws LockException
	{
		if (!fLock.isWriteLockedByCurrentThread())
			throw new LockException("write lock not held");
		fLock.writeLock().unlock();
	}
}
