/*
 * An abstract scene that extends org.andengine.c.b.e. It adds an attached flag, an optional
 * duration and lifecycle hooks that subclasses must supply.
 */
package de.qualavan.android.core;

import org.andengine.c.b.e;

public abstract class AttachableScene extends org.andengine.c.b.e {

	public float elapsed = 0;
	
	public final float duration;
	public final boolean timed;
	public boolean attached = false;
	
	public AttachableScene(float duration) {
		this.duration = duration;
		// A duration of zero or less means the scene is untimed.
		this.timed = (this.duration > 0);
	}
	
	public abstract e createEntity();

	/**
	 * The attached flag makes repeated calls do nothing until detach runs. onAttach runs before
	 * the flag is set and d(true) is called.
	 */
	public void attach() {
		if (!attached) {
			onAttach();
			this.attached = true;
			this.d(true);
		}
	}

	public void detach() {
		if (attached) {
			this.attached = false;
			onDetach();
		}
	}
	
	public void pause() {
		this.d(false);
		onPause();
	}
	
	public void resume() {
		this.d(true);
		onResume();
	}
	
	public abstract void onLoad();

	public abstract void onAttach();

	public abstract void onPause();

	public abstract void onResume();

	public abstract void onDetach();
}
