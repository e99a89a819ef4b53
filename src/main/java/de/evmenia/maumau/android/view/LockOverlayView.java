package de.evmenia.maumau.android.view;

import android.support.design.widget.Snackbar;
import android.view.View;

import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.activities.Game;
import de.qualavan.krautmaumau.android.game.MultiPlayerScene;

/**
 * Shown over the lock scene once the lock time has passed; its action starts the game scene.
 */
public class LockOverlayView implements View.OnClickListener {

    private final MultiPlayerScene scene;

    public LockOverlayView(MultiPlayerScene scene) {
        this.scene = scene;
    }

    public void show(Game game) {
        Snackbar.make(game.findViewById(android.R.id.content), R.string.game_playerfinish_new_game,
                Snackbar.LENGTH_INDEFINITE).setAction(R.string.playerfinish_new_game, this).show();
    }

    @Override
    public void onClick(View v) {
        scene.onExit();
    }
}
