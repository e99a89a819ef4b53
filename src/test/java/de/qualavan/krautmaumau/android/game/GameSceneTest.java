/*
 * Runs one game scene offscreen under Robolectric. The test builds an engine and a camera, loads
 * the shared resources, and shows a test subclass of GameScene through a SceneManager. It then
 * deals five cards and checks that touching a suit card both records the suit and releases the
 * hand. Time passes only when play idles the main looper, so each animation step is advanced
 * explicitly.
 */
package de.qualavan.krautmaumau.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import de.evmenia.maumau.android.scenes.SceneManager;
import de.qualavan.cardgame.cards.CardFactory;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.ResourceManager;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSceneTest {

	/**
	 * Cuts the scene off from game logic: it never plays automatically, always treats the turn as
	 * the player's, locks input exactly while `animating` is set, and stores the suit given to
	 * onResult before the normal handling runs.
	 */
	static class TableScene extends GameScene {
		Suit chosen;

		TableScene() {
			super(1);
		}

		@Override
		public boolean tryAutoPlay() {
			return false;
		}

		@Override
		public boolean isMyTurn() {
			return true;
		}

		@Override
		public boolean isInputLocked() {
			return animating;
		}

		@Override
		public void onTurnStart(KMMGameData player) {
		}

		@Override
		public void onResult(Suit selected) {
			chosen = selected;
			super.onResult(selected);
		}

		/**
		 * Gives the scene its own slot with new game data and empty hand and opponent lists.
		 */
		@Override
		public void onPause() {
			table = new PlayerSlot(this);
			table.gameData = new KMMGameData();
			table.handCards = new ArrayList<org.andengine.c.b_2>();
			table.opponentSlots = new ArrayList<org.andengine.c.b_2>();
		}
	}

	private static void play(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void touchingASuitCardEndsTheSuitChoiceAndUnlocksTheHand() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		org.andengine.b.a.a_2 camera = new org.andengine.b.a.a_2(0, 0, 480, 800);
		org.andengine.b.a_2 engine = new org.andengine.b.e(new org.andengine.b.c.c_2(true,
				org.andengine.b.c.f.PORTRAIT_SENSOR, new org.andengine.b.c.a.d_2(480, 800), camera), 60);
		// The 480 by 800 size matches the camera and the resolution given to the engine.
		ResourceManager.getInstance().setup(engine, camera, activity, 480, 800);
		ResourceManager.getInstance().loadFonts();
		ResourceManager.getInstance().loadTextures();
		SceneManager manager = new SceneManager();
		manager.setEngine(engine);
		engine.start();
		TableScene scene = new TableScene();
		manager.showScene(scene);
		// Idles 1.2 seconds so the scene has finished showing before any cards are dealt.
		play(1200);
		scene.dealCards(new ArrayList<>(CardFactory.createDeck().subList(0, 5)));
		// Index 2 is the middle of the five dealt cards; its value before the animation is the
		// reference for the last check.
		float handY = scene.table.handCards.get(2).N();

		scene.animateHandIn();
		play(1000);
		assertTrue(scene.isInputLocked());
		assertTrue(scene.heartSprite.isVisible());

		// Touches the heart card through the engine, as a user would.
		engine.onTouch(new org.andengine.input.a.a_2(scene.heartSprite.M(), scene.heartSprite.N(), 1));
		play(1000);
		assertEquals(Suit.Heart, scene.chosen);
		assertFalse(scene.heartSprite.isVisible());
		assertFalse(scene.isInputLocked());
		// The middle card must come back to its earlier value, within 0.01.
		assertEquals(handY, scene.table.handCards.get(2).N(), 0.01f);
	}
}
