/*
 * Runs on a new thread: it prepares a Looper, stores a new GameOverHandler in the scene and then
 * blocks in Looper.loop until that looper is quit.
 */
package de.qualavan.krautmaumau.android.game;

import android.os.Looper;

import java.lang.ref.WeakReference;

class ResultHandlerRunnable implements Runnable {
	final SinglePlayerScene scene;
	final WeakReference threadRef;
	
	ResultHandlerRunnable(SinglePlayerScene scene, WeakReference threadRef) {
		this.scene = scene;
		this.threadRef = threadRef;
	}
	
	@Override
	public void run() {
		Looper.prepare();
		scene.resultHandler = new GameOverHandler(threadRef);
		Looper.loop();
	}
}
