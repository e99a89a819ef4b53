// Stand-in for AndEngine's AudioOptions: keeps whether sounds are wanted.
package org.andengine.engine.options;

public class AudioOptions {

	private boolean mNeedsSound;

	/** Sets whether sounds are needed. */
	public AudioOptions a(final boolean pNeedsSound) {
		this.mNeedsSound = pNeedsSound;
		return this;
	}
}
