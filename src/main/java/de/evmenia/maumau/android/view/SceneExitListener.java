package de.evmenia.maumau.android.view;

/**
 * Told when the user leaves an overlay to go back to the game scene.
 */
public interface SceneExitListener {

    void onExit();
}
