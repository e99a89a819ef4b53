/*
 * Runs the scene's U, V, ar and S calls in that order while holding the lock returned by
 * engineFont.d(). The finally block releases the lock even if one of the calls throws. Any
 * exception, including one from taking the lock, is logged under the GameScene tag.
 */
package de.qualavan.krautmaumau.android.game;

import android.util.Log;

class GameSceneUnloadRunnable implements Runnable {

    final GameScene scene;

    GameSceneUnloadRunnable(GameScene scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        try {
            // unload the scene while holding the engine lock
            scene.engineFont.d().lock();
            try {
            scene.U();
            scene.V();
            scene.ar();
            scene.S();
            } finally {
                scene.engineFont.d().unlock();
            }
        } catch (Exception e) {
            Log.e("GameScene", "error occurred during onUnloadScene", e);
        }
    }
}
