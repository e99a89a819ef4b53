/*
 * Shows turn time. During the player's turn it sums the passed time and, every 0.1, writes the
 * total to the score label. Outside the turn it passes false to the label. The "####" format drops
 * fractions, so 3.7 shows as "4".
 */
package de.qualavan.krautmaumau.android.game;

import java.text.DecimalFormat;

class ScoreTimer implements org.andengine.b.b.c_2 {
	final SinglePlayerScene scene;
	private float tickElapsed;
	private float totalElapsed;
	private DecimalFormat scoreFormat;
	
	ScoreTimer(SinglePlayerScene scene) {
		this.scene = scene;
		tickElapsed = 0f;
		totalElapsed = 0f;
		scoreFormat = new DecimalFormat("####");
	}
	
	@Override
	public void a(float deltaTime) {
		if (scene.isMyTurn()) {
			tickElapsed = tickElapsed + deltaTime;
			totalElapsed = totalElapsed + deltaTime;
			if (tickElapsed > 0.1) {
				tickElapsed = 0f;
				scene.scoreLabel.a(scoreFormat.format(totalElapsed));
				scene.scoreLabel.c(true);
			}
		} else {
			scene.scoreLabel.c(false);
			// The total restarts from this frame's delta rather than zero.
			totalElapsed = deltaTime;
		}
	}
}
