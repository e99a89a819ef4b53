/*
 * Shows the game-finish scene on request. The caller stores a ranking and a title through the two
 * setters, then posts message 1; handleMessage builds a GameFinishScene from those fields and
 * passes it to the game's scene manager. The handler runs on whichever Looper it was created on
 * and holds the Game only through a weak reference. Any exception while building or showing the
 * scene is logged at debug level and swallowed.
 */
package de.qualavan.krautmaumau.android.game;

import android.os.Handler;
import android.os.Message;

import de.evmenia.maumau.domain.UserStatus;
import de.evmenia.maumau.android.moves.AppLog;
import de.evmenia.maumau.android.scenes.GameFinishScene;
import de.evmenia.maumau.android.scenes.SceneManager;
import de.qualavan.krautmaumau.android.activities.Game;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Handler that shows the game over scene.
 */
public class GameOverHandler extends Handler {

    private static final String TAG = GameOverHandler.class.getSimpleName();

    /**
     * Read only when message 1 is handled, so a setRanking call made before delivery replaces the
     * value that gets shown.
     */
    private List<UserStatus> ranking;

    private String title;
    private WeakReference<Game> gameReference;

    /**
     * @param gameRef weak reference to game object
     */
    public GameOverHandler(WeakReference<Game> gameRef) {
        super();
        this.gameReference = gameRef;
    }

    /**
     * Set the title.
     * @param gameTitle game over title
     */
    public void setTitle(String gameTitle) {
        title = gameTitle;
    }

    /**
     * Set the current ranking.
     * @param opponents user ranking
     */
    public void setRanking(List<UserStatus> opponents) {
        ranking = opponents;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            Game game = gameReference.get();
            // Only what code 1 is acted on; every other message is ignored.
            switch(msg.what) {
                case 1:
                    GameFinishScene gameOverScene = new GameFinishScene();
                    SceneManager manager = game.getController();
                    gameOverScene.setPlayers(ranking);
                    gameOverScene.setTitle(title);
                    manager.showScene(gameOverScene);
                    AppLog.debug(TAG, "showing game over scene now ...");
                    break;
                default:
                    break;
            }
        } catch (Exception ce) {
            AppLog.debug(TAG, ce.getMessage());
        }
    }
}
