/*
 * Counts down a server-announced inactivity kick on the Android AsyncTask threads. doInBackground
 * hands off to waitForKick, which polls about once a second for up to 10 seconds while the scene's
 * animateSuitsOut() stays true, publishing the remaining seconds. Each published value reaches
 * showKickProgress on the UI thread, which builds a countdown message and on every fourth second
 * snores and, for the local player, vibrates. When waiting ends, finishKick on the UI thread
 * records a violation and closes the activity if the kick still applies. The target field is
 * written on the worker thread and read by the UI callbacks.
 */
package de.qualavan.krautmaumau.android.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Vibrator;

import de.evmenia.maumau.android.moves.AppLog;
import de.evmenia.maumau.android.technical.AppPreferences;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.SoundManager;
import de.qualavan.lib.mobile.GameData;

class KickPlayerTask extends AsyncTask
{
  /**
   * Player named in the timeout warning; set in waitForKick and read by showKickProgress to decide
   * whether to vibrate.
   */
  private GameData target;

  final MultiPlayer activity;

  KickPlayerTask(MultiPlayer activity)
  {
    this.activity = activity;
  }//end of constructor KickPlayerTask

  /**
   * wartet bis zu 10 sekunden, ob ein zug gemacht wird
   */
  protected GameData waitForKick(GameData[] params)
  {
    final int WAITTIME_MS = 10000;
    int TIME_REMAINING = 10;
    long currentTime = System.currentTimeMillis();
    // The loop ends when this deadline passes or as soon as animateSuitsOut() turns false; in
    // either case the same target is returned.
    long timeout = currentTime + WAITTIME_MS;
    target = params[0];
    try
    {
      while ((timeout > currentTime) && (activity.gameScene.animateSuitsOut()))
      {
        // Wrapped in a one-element array because AsyncTask progress is varargs; values run 10, 9,
        // 8, ... one per second.
        Integer[] temp = {Integer.valueOf(TIME_REMAINING)};
        publishProgress(temp);
        currentTime = System.currentTimeMillis();
        Thread.sleep(1000);
        TIME_REMAINING--;
      }
    }
    catch (InterruptedException ex) {
      AppLog.error(Game.tag, "error during TaskKickPlayer", ex);
    }
    return target;
  }//end of waitForKick

  public void vibrate()
  {
    // Android vibration pattern: start at once, vibrate 500 ms, pause 50 ms, vibrate 300 ms;
    // repeat index -1 plays it once.
    long[] pattern = {0, 500, 50, 300};
    Vibrator v =  (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    if (v!=null)
    {
      v.vibrate(pattern, -1);
    }
  }//end of vibrate()

  protected void finishKick(GameData result)
  {
    // All four must hold: the task was not cancelled, a player was parsed, it is the local player,
    // and animateSuitsOut() still reports true after the wait; otherwise nothing happens and the
    // game goes on.
    if ((!isCancelled()) && (result != null) && (activity.localPlayer.playerId().equals(result.playerId())) && (activity.gameScene.animateSuitsOut()))
    {
      SoundManager soundManager = GameHelper.getSoundManager();
      soundManager.playSound(soundManager.getSoundId("buusound"));
      // The kick is recorded as a violation and the prefs are saved before finish(), so the block
      // state outlives the closed activity.
      activity.gameState.registerViolation(activity.gameStatus);
      AppPreferences.savePrefs(activity, activity.gameState.getUserPrefs());
      activity.finish();
    }
  }//end of finishKick

  protected void showKickProgress(Integer[] values)
  {
    try
    {
        if (!isCancelled())
        {
            String infoprefix = "";
            Integer wait = values[0];
            infoprefix = activity.getResources().getString(R.string.statusbar_kickout);
            StringBuilder message = new StringBuilder(infoprefix)
                    .append(" ")
                            .append(wait.intValue());

            // With the countdown 10, 9, ... this fires at 8, 4 and 0 if reached.
            if(wait % 4 == 0) //ca. alle 4 sekunden zeit (maximal eine pro sekunde)
            {
                //schnarch-sound
                SoundManager soundManager = GameHelper.getSoundManager();
                soundManager.playSound(soundManager.getSoundId("snoringsound"));
                if((target != null) && (target.playerId().equals(activity.localPlayer.getPlayerId())))
                {
                    vibrate();
                    //rausschmiss dem spieler bewusst machen
                }
            }
        }//isCancelled
    }
    catch (Exception ex)
    {
      AppLog.error(Game.tag, "error occurred during onProgressUpdate", ex);
    }
  }//end of showKickProgress

  /**
   * Runs on the worker thread; params is the one-element GameData array passed to execute by
   * MultiPlayer.
   */
  protected Object doInBackground(Object[] params)
  {
    return waitForKick((GameData[]) params);
  }

  protected void onPostExecute(Object result)
  {
    finishKick((GameData) result);
  }

  protected void onProgressUpdate(Object[] values)
  {
    showKickProgress((Integer[]) values);
  }
}
