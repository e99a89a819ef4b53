/*
 * Gives OnlineLockScene's TimerHandler its own thread: run prepares a Looper, creates the handler
 * on it, then blocks in Looper.loop.
 */
package de.evmenia.maumau.android.scenes;

import android.os.Looper;

import java.lang.ref.WeakReference;

class LooperThread implements Runnable {

	final OnlineLockScene owner;

	LooperThread(final OnlineLockScene owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Looper.prepare();
		owner.timerHandler = new TimerHandler(new WeakReference<OnlineLockScene>(owner));
		Looper.loop();
	}

}
