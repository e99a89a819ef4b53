/*
 * Paces bot turns. While it is not the human's turn, it sums the passed time. Once that sum
 * exceeds the current delay, it plays the bot's move, calls playCard and finishTurn on the
 * controller, and picks a new delay.
 */
package de.qualavan.krautmaumau.android.game;

import android.util.Log;

import de.qualavan.cardgame.wsclient.KMMGameData;

import java.util.Random;

class BotMoveTimer implements org.andengine.b.b.c_2 {
	final SinglePlayerScene scene;
	private float nextDelay;
	private float elapsedTime;
	private Random random;
	
	BotMoveTimer(SinglePlayerScene scene) {
		this.scene = scene;
		random = new Random();
		nextDelay = 2.5f;
		elapsedTime = 0f;
	}
	
	@Override
	public void a(float deltaTime) {
		if (!scene.isMyTurn()) {
			try {
				elapsedTime = elapsedTime + deltaTime;
				KMMGameData currentPlayer = scene.gameLogic.getCurrentPlayer();
				if (elapsedTime > nextDelay) {
					elapsedTime = 0f;
					scene.playBotMove(currentPlayer);
					scene.gameLogic.playCard();
					scene.gameLogic.finishTurn();
					float min = 1.0f;
					float max = 2.0f;
					float range = max - min;
					// nextFloat lies in [0, 1), so every later delay falls in [1.0, 2.0); only the
					// first wait is 2.5.
					nextDelay = min + range * random.nextFloat();
				}
			} catch (Exception e) {
				Log.e("SinglePlayerScene",
						"exception occurred during updateHandlerBot onUpdate");
			}
		}
	}
}
