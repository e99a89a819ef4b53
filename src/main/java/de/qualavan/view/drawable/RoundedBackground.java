/*
 * Paints a rounded rectangle over the whole canvas: first a mostly opaque black fill, then a white
 * outline along the same path. The corner radius and stroke width are given in dp and converted to
 * pixels on each draw, using the stored context.
 */
package de.qualavan.view.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.PaintDrawable;

import de.qualavan.android.libs.external.graphics.DisplayUtils;

/**
 * This class creates a drawable with a round rectangle.
 * 
 */
public class RoundedBackground extends PaintDrawable {

	/**
	 * Kept only to read display metrics for the dp-to-pixel conversions in draw.
	 */
	private Context context;

	/**
	 * Constructor will create a new {@link RoundedBackground}.
	 * 
	 * @param c
	 */
	public RoundedBackground(Context c) {
		context = c;
	}

	/**
	 * This will draw the {@link RoundedBackground}.
	 * 
	 * @param canvas
	 */
	@Override
	public void draw(Canvas canvas) {
		int padding = DisplayUtils.dpToPx(10, context.getResources()
																								 .getDisplayMetrics());
		int borderRadius = DisplayUtils.dpToPx(20, context.getResources().getDisplayMetrics());

		RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
		Path rounded = new Path();
		rounded.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		// 225 of 255 leaves the fill slightly see-through.
		paint.setAlpha(225);
		canvas.drawPath(rounded, paint);
		paint.setColor(Color.WHITE);
		paint.setAlpha(255);
		// STROKE makes the second drawPath paint only the outline, 3 dp wide, over the filled
		// shape.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(DisplayUtils.dpToPx(3, context.getResources().getDisplayMetrics()));
		canvas.drawPath(rounded, paint);
	}
}
