// Stand-in for AndEngine's SoundManager: keeps the sounds made through it; nothing plays.
package org.andengine.audio.sound;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SoundManager {

	private final List<org.andengine.a.c_2> mSounds = new CopyOnWriteArrayList<org.andengine.a.c_2>();

	void add(final org.andengine.a.c_2 pSound) {
		this.mSounds.add(pSound);
	}

	/** Releases all sounds. */
	public void b() {
		for (final org.andengine.a.c_2 sound : this.mSounds) {
			sound.release();
		}
		this.mSounds.clear();
	}

	/** Pauses playback; nothing plays, so there is nothing to pause. */
	public void d() {
	}

	public List<org.andengine.a.c_2> getSounds() {
		return this.mSounds;
	}
}
