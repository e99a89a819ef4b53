// Stand-in for AndEngine's LimitedFPSEngine: an engine that ticks at the given frames per second.
package org.andengine.b;

public class e extends org.andengine.engine.Engine {

	public e(final org.andengine.b.c.c_2 pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions);
		setFrameMillis(Math.max(1, 1000 / pFramesPerSecond));
	}
}
