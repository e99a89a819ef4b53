// Stand-in for AndEngine's Sound: keeps its asset path and volume; playing makes no sound.
package org.andengine.a;

public class c_2 {

	private final String mAssetPath;
	private float mVolume = 1.0f;
	private boolean mReleased;

	public c_2(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	/** Play: there is no audio output, so this does nothing. */
	public void d() {
	}

	/** Sets the volume. */
	public void a(final float pVolume) {
		this.mVolume = pVolume;
	}

	public float getVolume() {
		return this.mVolume;
	}

	public String getAssetPath() {
		return this.mAssetPath;
	}

	public void release() {
		this.mReleased = true;
	}

	public boolean isReleased() {
		return this.mReleased;
	}
}
