// Stand-in for AndEngine's SoundFactory: makes silent sounds named after their asset.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

/**
 * Builds the sound from the base path plus the asset path without opening the asset, so it never
 * throws IOException, unlike AndEngine, which loads the audio and throws when the asset cannot be
 * read.
 */
public class SoundFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static org.andengine.a.c_2 createSoundFromAsset(final SoundManager pSoundManager, final Context pContext,
			final String pAssetPath) throws IOException {
		final org.andengine.a.c_2 sound = new org.andengine.a.c_2(sAssetBasePath + pAssetPath);
		pSoundManager.add(sound);
		return sound;
	}
}
