/*
 * Draws a count indicator on a canvas at a given spot. When the count is above one, it draws
 * countBitmap followed by the number in white text. Otherwise it toggles blinkBitmap on and off.
 * Blink state is kept between calls, so draw has to be called again and again, for example once
 * per frame, for the blinking to move on.
 */
package de.qualavan.krautmaumau.android.views.gamescreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

public class BlinkingIndicator {

    private Bitmap countBitmap;
    private Bitmap blinkBitmap;
    private int count;
    private int bitmapWidth;
    private int bitmapHeight;

    private Paint paint;

    private long blinkTime;
    private boolean blinkOn = false;
    private boolean blinkStarted = false;

    public BlinkingIndicator(Bitmap countBitmap, Bitmap blinkBitmap) {
        super();
        this.countBitmap = countBitmap;
        this.blinkBitmap = blinkBitmap;
        // Sizes are taken from countBitmap only, and blinkBitmap is placed with the same offsets.
        this.bitmapWidth = countBitmap.getWidth();
        this.bitmapHeight = countBitmap.getHeight();

        this.paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void draw(Canvas canvas, int x, int y) {
        if (count > 1) {
            if (blinkStarted) {
                blinkStarted = false;
            }
            // The bitmap sits a quarter of its height below y, so a height of 40 draws it at y +
            // 10.
            canvas.drawBitmap(countBitmap, x, y + bitmapHeight / 4, paint);

            // Text starts 1.2 bitmap widths to the right, so a width of 30 gives x + 36; its size
            // equals the bitmap height and its baseline sits at 1.1 heights below y.
            int textX = (int) (x + bitmapWidth * 1.2f);
            Paint textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(bitmapHeight);
            canvas.drawText(count + "", textX, (float) (y + bitmapHeight * 1.1),
                    textPaint);

        } else {
            // The first call in blink mode only records the start time; blinkOn keeps its last
            // value, so the bitmap shows at once only if it was on before.
            if (!blinkStarted) {
                blinkStarted = true;
                blinkTime = SystemClock.uptimeMillis();
            } else {
                // Toggles once more than 250 ms have passed since the last toggle, so one on-off
                // cycle lasts at least about 500 ms, longer when draw is called less often.
                if (blinkTime + 250 < SystemClock.uptimeMillis()) {
                    blinkTime = SystemClock.uptimeMillis();
                    if (blinkOn) {
                        blinkOn = false;
                    } else {
                        blinkOn = true;
                    }
                }
            }
            if (blinkOn) {
                canvas.drawBitmap(blinkBitmap, x, y + bitmapHeight / 4, paint);
            }
        }

    }

}
