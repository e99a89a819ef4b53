package de.qualavan.krautmaumau.android.game;

import org.andengine.c.b_2;

/**
* Resets the z-index of a sprite and hides it.
*/
class GameSceneResetRunnable implements Runnable {

    final GameScene scene;

    final b_2 sprite;

    GameSceneResetRunnable(GameScene scene,b_2 sprite) {
        this.scene = scene;
        this.sprite = sprite;
    }

    @Override
    public void run() {
        sprite.b(-1);
        sprite.c(false);
    }
}
