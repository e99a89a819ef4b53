package de.qualavan.android.libs.external.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Methods of the <code>BitmapScaler</code> enable scaling of pictures 
 * to a given size.
 */
@SuppressWarnings("unused")
public class BitmapScaler {
	
	/**
	 * Scaling of the bitmap to a predefined size on the current device.
	 * 
	 * @param bitmap the image that should be scaled
	 * @param size the target size of the bitmap
	 * @return the scaled bitmap to possibly be used instead of the input bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, PointF size) {	
		// Target size is truncated to whole pixels.
		Bitmap bm = Bitmap.createBitmap((int)size.x, (int)size.y, Bitmap.Config.ARGB_8888);
		
		// Each axis scales on its own, so the aspect ratio is not kept. For example, 100x50 into
		// 200x200 gives fX=2 and fY=4.
		float fX = size.x / bitmap.getWidth();
		float fY = size.y / bitmap.getHeight();
		
		float trX = size.x / 2.0f;
		float trY = size.y / 2.0f;
		
		Matrix m = new Matrix();
		// The bitmap is drawn centred on the pivot and scaled about that same point. It therefore
		// spans 0..size on each axis.
		m.setScale(fX, fY, trX, trY);
		
		Canvas canvas = new Canvas(bm);
		canvas.setMatrix(m);
		canvas.drawBitmap(bitmap, trX - (bitmap.getWidth() / 2), 
				trY - (bitmap.getHeight() / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
		
		return bm;
	}
}
