// Stand-in for AndEngine's EngineOptions: keeps the camera and audio options the activity chose.
package org.andengine.b.c;

import org.andengine.engine.options.AudioOptions;

public class c_2 {

	private final org.andengine.b.a.a_2 mCamera;
	private final AudioOptions mAudioOptions = new AudioOptions();

	public c_2(final boolean pFullscreen, final f pScreenOrientation, final org.andengine.b.c.a.d_2 pResolutionPolicy,
			final org.andengine.b.a.a_2 pCamera) {
		this.mCamera = pCamera;
	}

	/** Audio options. */
	public AudioOptions d() {
		return this.mAudioOptions;
	}

	public org.andengine.b.a.a_2 getCamera() {
		return this.mCamera;
	}
}
