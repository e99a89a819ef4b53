// Stand-in for AndEngine's IModifier: changes an item over time and tells its listeners when it starts and finishes.
package org.andengine.d.g;

public interface e<T> {

	/** Adds a listener. */
	void a(f<T> pListener);

	/** Advances by up to the given seconds; returns the seconds used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	/** Starts over. */
	void reset();
}
