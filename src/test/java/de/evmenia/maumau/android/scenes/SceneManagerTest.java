/*
 * Checks SceneManager's timing with RecordingScene, which logs each lifecycle callback's label in
 * call order. play advances the main looper's clock by the given time and runs whatever falls due,
 * and startedManager hands the manager its engine before starting it. Each test reads the
 * manager's currentScene field directly.
 */
package de.evmenia.maumau.android.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.qualavan.android.core.AttachableScene;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The engine ticks on the main looper, so idling Robolectric's looper advances the game clock.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneManagerTest {

	/**
	 * Records labels in calls; that list is the only thing the tests check.
	 */
	static class RecordingScene extends AttachableScene {
		final List<String> calls = new ArrayList<String>();

		RecordingScene() {
			super(1);
		}

		@Override
		public org.andengine.c.b.e createEntity() {
			return new org.andengine.c.b.e();
		}

		@Override
		public void onLoad() {
			calls.add("load");
		}

		@Override
		public void onAttach() {
			calls.add("attach");
		}

		@Override
		public void onPause() {
			calls.add("show");
		}

		@Override
		public void onResume() {
			calls.add("hide");
		}

		@Override
		public void onDetach() {
			calls.add("detach");
		}
	}

	private static void play(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A scene manager on a started portrait engine. */
	private static SceneManager startedManager() {
		org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0, 480, 800);
		org.andengine.b.a_2 engine = new org.andengine.b.e(new org.andengine.b.c.c_2(true,
				org.andengine.b.c.f.PORTRAIT_SENSOR, new org.andengine.b.c.a.d_2(480, 800), camera), 60);
		SceneManager manager = new SceneManager();
		manager.setEngine(engine);
		// Started after setEngine, so the manager holds the engine when ticks begin.
		engine.start();
		return manager;
	}

	@Test
	public void timedSceneIsShownAfterItsDurationAndReplacesTheCurrentScene() {
		SceneManager manager = startedManager();
		RecordingScene first = new RecordingScene();
		RecordingScene second = new RecordingScene();

		manager.showScene(first);
		// Half a second in, the scene is only attached and not yet current.
		play(500);
		assertEquals(Arrays.asList("attach"), first.calls);
		assertNull(manager.currentScene);
		// By 1200 ms in total it has recorded load and show, is current, and has no child scene.
		play(700);
		assertEquals(Arrays.asList("attach", "load", "show"), first.calls);
		assertSame(first, manager.currentScene);
		assertNull(first.getChildScene());

		manager.showScene(second);
		// A second showScene takes the old scene through hide and detach and brings the new one up
		// in the same order as the first.
		play(1200);
		assertEquals(Arrays.asList("attach", "load", "show", "hide", "detach"), first.calls);
		assertEquals(Arrays.asList("attach", "load", "show"), second.calls);
		assertSame(second, manager.currentScene);
	}

	@Test
	public void aTimedSceneShownDuringATransitionReplacesThePendingScene() {
		SceneManager manager = startedManager();
		RecordingScene first = new RecordingScene();
		RecordingScene second = new RecordingScene();
		RecordingScene third = new RecordingScene();

		manager.showScene(first);
		play(1200);
		manager.showScene(second);
		play(500);
		// Third arrives 500 ms into second's change.
		manager.showScene(third);
		play(1200);
		assertEquals(Arrays.asList("attach", "load", "show", "hide", "detach"), first.calls);
		// The replaced pending scene still records load and show, then hide and detach, and third
		// ends current.
		assertEquals(Arrays.asList("attach", "load", "show", "hide", "detach"), second.calls);
		assertSame(third, manager.currentScene);
	}
}
