/*
 * Draws a player's hand size on a canvas at a given position. With more than one card it draws
 * either one icon per card in a row, or a single icon followed by the count in black text. With
 * one or zero cards it shows the red icon blinking, toggling about every 250 ms. The blink
 * advances only while draw is called repeatedly, and update sets the count used by the next draw.
 */
package de.qualavan.krautmaumau.android.views.gamescreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

public class PlayerStatusCardCounter {
	/**
	 * Minimum time in uptime milliseconds between two blink toggles.
	 */
	private static final long BLINK_TIME = 250L;
	private Bitmap cardBitmap;
	private Bitmap cardRedBitmap;
	private int cardWith;
	private int cardHeight;
	private int cardsCount;
	private Paint paint;
	private boolean isBlinkOn = false;
	private boolean isBlinking = false;
	private long lastBlink;

	public PlayerStatusCardCounter(final Bitmap cardBitmap,
			final Bitmap cardRedBitmap) {
		this.cardBitmap = cardBitmap;
		this.cardRedBitmap = cardRedBitmap;

		// Icon size is taken from the normal bitmap and is also used for spacing and text size.
		this.cardWith = cardBitmap.getWidth();
		this.cardHeight = cardBitmap.getHeight();

		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);
	}

	public void draw(final Canvas canvas, final int posX, final int posY,
			final boolean drawInColor) {
		int xPosition = posX;

		if (this.cardsCount > 1) {
			// Leaving the single-card state resets blinking, so the next blink phase restarts its
			// timer.
			if (isBlinking) {
				isBlinking = false;
			}

			if (drawInColor) {
				for (int i = 0; i < this.cardsCount; i++) {
					canvas.drawBitmap(cardBitmap, xPosition, posY + cardHeight
							/ 4, paint);
					// Icons are spaced 1.2 widths apart; for example, a width of 20 steps x by 24.
					xPosition += cardWith * 1.2f;
				}
			} else {
				canvas.drawBitmap(cardBitmap, xPosition, posY + cardHeight / 4,
						paint);
				xPosition += cardWith * 1.2f;
				Paint textPaint = new Paint();
				textPaint.setColor(Color.BLACK);
				textPaint.setTextSize(cardWith);
				canvas.drawText("" + this.cardsCount, xPosition, (float) (posY
						+ cardHeight * 1.1), textPaint);
			}
		} else {
			// The first draw in the single-card state only starts the timer; isBlinkOn keeps its
			// last value.
			if (!isBlinking) {
				isBlinking = true;
				lastBlink = SystemClock.uptimeMillis();
			} else {
				// Toggles only after more than BLINK_TIME has passed, regardless of how often draw
				// is called.
				if (lastBlink + BLINK_TIME < SystemClock.uptimeMillis()) {
					lastBlink = SystemClock.uptimeMillis();
					if (isBlinkOn) {
						isBlinkOn = false;
					} else {
						isBlinkOn = true;
					}
				}
			}

			if (isBlinkOn) {
				canvas.drawBitmap(cardRedBitmap, xPosition, posY + cardHeight
						/ 4, paint);
			}
		}
	}

	public void update(final int playerCardCounter) {
		this.cardsCount = playerCardCounter;
	}

}
