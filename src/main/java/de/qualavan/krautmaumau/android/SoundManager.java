/*
 * Wraps a SoundPool that plays at most 20 streams at once on the music stream, with each sound
 * keyed by a short name. loadSounds must run before the other methods: getSoundId throws while
 * nothing is loaded, and playSound returns silently then or when GameHelper.soundEnabled is false.
 * getSoundId turns a name into the pool id that playSound expects.
 */
package de.qualavan.krautmaumau.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
  private SoundPool soundPool;
  /**
   * Maps each name to its SoundPool sample id; an empty map means nothing is loaded yet.
   */
  private HashMap<String, Integer> soundIds = new HashMap<String, Integer>(0);
  private AudioManager audioManager;

  public SoundManager() {
    soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
  }

  public int getSoundId(String id){
    if (soundIds.isEmpty()) {
      throw new RuntimeException("No sounds loaded, please call loadSounds before calling getSoundID");
    } else {
      return soundIds.get(id);
    }
  }

  public void playSound(int sound) {
    if (soundIds.isEmpty() || !GameHelper.soundEnabled) {
      return; // no sounds loaded or sound switched off
    }
    // Plays at the current music stream volume on both channels, with priority 1, no loop and
    // normal rate.
    float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    soundPool.play(sound, volume, volume, 1, 0, 1f);
  }

  public void loadSounds(Context context) {
    audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    // Loads only on the first call; later calls just refresh audioManager.
    if (soundIds.isEmpty()) {
      soundIds.put("buusound", soundPool.load(context, R.raw.buu, 1));
      soundIds.put("coinsound", soundPool.load(context, R.raw.coin, 1));
      soundIds.put("levelupsound", soundPool.load(context, R.raw.levelup, 1));
      soundIds.put("selectsound", soundPool.load(context, R.raw.select, 1));
      soundIds.put("snoringsound", soundPool.load(context, R.raw.snoring, 1));
    }
  }
}
