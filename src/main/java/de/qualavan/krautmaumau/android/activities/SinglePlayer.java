/*
 * Hosts the offline game as a Game activity with one SinglePlayerScene. onCreateScene creates it
 * once and hands it to the engine, onPopulateScene shows it through the controller, and
 * onResumeGame sets up resources for the engine. onPauseGame resets and detaches the scene, and
 * onDestroy stops its result handler.
 */
package de.qualavan.krautmaumau.android.activities;

import de.qualavan.krautmaumau.android.ResourceManager;
import de.qualavan.krautmaumau.android.game.SinglePlayerScene;

import org.andengine.c.b.e;
import org.andengine.ui.c_2;
import org.andengine.ui.d_2;

public class SinglePlayer extends Game {

    private SinglePlayerScene scene;

    @Override
    public void onPopulateScene(e pScene, d_2 pCallback)
    {
        controller.showScene(scene);
        pCallback.a();
    }

    @Override
    public void onCreateScene(c_2 pCallback)
    {
        tag = "SinglePlayer";
        // Reused if the activity creates its scene again.
        if(scene == null)
        {
            scene = new SinglePlayerScene();
        }
        pCallback.a(scene);
    }

    @Override
    public boolean equals(Object obj)
    {
        // Any two instances of exactly this class compare equal.
        return obj.getClass().getName().equals(SinglePlayer.class.getName());
    }

    @Override
    public synchronized void onResumeGame()
    {
        super.onResumeGame();
        ResourceManager.getInstance().setup(
                this.engine,
                                screenBounds, this,
                                screenBounds.e(),
                                screenBounds.f());
        controller.setEngine(this.engine);
    }

    @Override
    public synchronized void onPauseGame()
    {
        super.onPauseGame();
        scene.onResume();
        scene.detach();
    }

    @Override
    protected void onDestroy()
    {
        // Null if onCreateScene never ran.
        if (scene != null)
        {
            scene.quitResultHandler();
        }
        super.onDestroy();
    }

}
