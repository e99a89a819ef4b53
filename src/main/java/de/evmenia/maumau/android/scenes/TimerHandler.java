/*
 * Runs the lock countdown on the looper thread that created it. The constructor queues message 0
 * after 250 ms; each message 0 writes the remaining whole minutes into the scene's time text and
 * requeues itself for the next full second until the computed start time has passed. Then it shows
 * a LockOverlayView once, on the UI thread, and queues message 1 instead.
 */
package de.evmenia.maumau.android.scenes;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import de.evmenia.maumau.android.policy.GamePolicy;
import de.evmenia.maumau.android.view.LockOverlayView;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.ResourceManager;
import de.qualavan.krautmaumau.android.activities.Game;
import de.qualavan.krautmaumau.android.activities.MultiPlayer;
import de.qualavan.krautmaumau.android.game.MultiPlayerScene;

import java.lang.ref.WeakReference;

class TimerHandler extends Handler {

	public TimerHandler(WeakReference<OnlineLockScene> scene) {
		sceneRef = scene;
		sendEmptyMessageDelayed(0, 250);
	}

	private WeakReference<OnlineLockScene> sceneRef;
	LockOverlayView overlay;

	@Override
	public void handleMessage(Message message) {
		try {
			OnlineLockScene scene = sceneRef.get();
			// The context must be a Game, and a MultiPlayer once the overlay is due; a failed cast
			// is caught and logged below.
			final Game game = (Game) ResourceManager.getInstance().getContext();
			switch (message.what) {
				case 0:
					long cur = System.currentTimeMillis();
					// delay until the next full second
					long curAdj = 1000 - (cur % 1000);
					long timestamp =
							scene.getLockInfo().getUserPrefs()
									.getLastViolationTimestamp();
					long started = timestamp + GamePolicy.getViolationWindowMillis();
					// Integer division truncates: 150000 ms left gives 2, while 59999 ms gives 0,
					// which uses the plural string and moves started 57000 ms earlier.
					int minutes =
							(int) (scene.getLockInfo().getRemainingBlockMillis() / 1000 / 60);
					String plurals = "";
					if (minutes == 0) {
						plurals = game.getString(R.string.minute_plural);
						started -= 57000;
					} else
						if (minutes == 1) {
							plurals =
									game.getString(R.string.minute_singular);
						} else {
							plurals = game.getString(R.string.minute_plural);
						}
					String text = minutes + " " + plurals;

					scene.getTimeText().a(text);

					if (started < cur) {

						if (overlay == null) {
							MultiPlayer multi = ((MultiPlayer) game);
							final MultiPlayerScene s = multi.getGameScene();
							Runnable r = new Runnable() {
								public void run() {
									overlay =
											new LockOverlayView(s);
									overlay.show(game);
								}
							};
							multi.runOnUiThread(r);
						}
						sendEmptyMessageDelayed(1, curAdj);
					} else {
						sendEmptyMessageDelayed(0, curAdj);
					}
					break;
			}
		} catch (Exception e) {
			Log.e(OnlineLockScene.TAG, "error occured during handleMessage()", e);
		}
	}
}
