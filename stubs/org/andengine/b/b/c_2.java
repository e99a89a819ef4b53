// Stand-in for AndEngine's IUpdateHandler: called by the engine or an entity on every update tick.
package org.andengine.b.b;

public interface c_2 {

	/** Called once per tick with the real seconds since the previous tick. */
	void a(float pSecondsElapsed);
}
