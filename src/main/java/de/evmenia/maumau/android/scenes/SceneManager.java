/*
 * Switches the visible AttachableScene. Untimed scenes replace the current one at once; timed
 * scenes go through a transition run by an update handler registered on the engine, sharing
 * frameCount, pendingScene and transitioning with showScene. setEngine must run first, or
 * showScene only logs.
 */
package de.evmenia.maumau.android.scenes;

import de.evmenia.maumau.android.moves.AppLog;
import de.qualavan.android.core.AttachableScene;

public class SceneManager {

	org.andengine.b.a_2 engine;
	public AttachableScene currentScene;
	AttachableScene pendingScene;

	protected boolean transitioning = false;
	protected int frameCount = -1;

	/**
	 * frameCount rises from -1 per call: on the second call the old scene is detached and the
	 * pending one attached; from the third, once elapsed reaches duration the pending scene
	 * becomes current and the handler removes itself. With duration 1 and 0.016 s per call this
	 * happens on the 63rd call.
	 */
	private org.andengine.b.b.c_2 handler = new org.andengine.b.b.c_2() {

		@Override
		public void a(float pSecondsElapsed) {
			frameCount++;
			pendingScene.elapsed += pSecondsElapsed;

			if (frameCount == 1) {
				if (currentScene != null) {
					currentScene.resume();
					currentScene.detach();
				}
				pendingScene.attach();
			}

			if (frameCount > 1) {
				if (pendingScene.elapsed >= pendingScene.duration) {
					pendingScene.ap();
					pendingScene.onLoad();
					pendingScene.pause();
					currentScene = pendingScene;
					pendingScene.elapsed = 0;
					frameCount = -1;
					// the transition is finished, so the handler can be removed
					engine.b(this);
					transitioning = false;
				}
			}
		}
	};

	public void unloadCurrentScene() {
		if (currentScene != null) {
			currentScene.resume();
			currentScene.detach();
		}
	}

	public void showScene(AttachableScene scene) {
		if (engine == null) {
			AppLog.debug("SceneManager", "engine null, you must call setup before!");
		} else
		if (scene.timed) {
			scene.a(scene.createEntity(), true, true, true);
			// A new timed scene during a transition finishes the old pending one at once, making
			// it current only if it was already attached (frameCount at least 1), and resets
			// frameCount so the still-registered handler restarts for the new scene.
			if (transitioning) {
				this.pendingScene.ap();
				this.pendingScene.onLoad();
				if (frameCount >= 1) {
					this.pendingScene.pause();
					currentScene = this.pendingScene;
				}
				frameCount = -1;
			} else {
				// the update handler ends the transition once the pending scene's duration has elapsed
				engine.a(handler);
				transitioning = true;
			}
			this.pendingScene = scene;
			engine.a(scene);
		} else {
			this.pendingScene = scene;
			engine.a(this.pendingScene);

			// unload current
			if (currentScene != null) {
				currentScene.resume();
				currentScene.detach();
			}

			// attach scene
			this.pendingScene.attach();
			this.pendingScene.pause();
			currentScene = this.pendingScene;
		}
	}

	public void setEngine(org.andengine.b.a_2 newEngine) {
		engine = newEngine;
	}

}
