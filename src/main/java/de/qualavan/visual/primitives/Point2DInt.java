package de.qualavan.visual.primitives;

import de.qualavan.view.geometry.Point;

/**
 * A point in whole pixels.
 */
public class Point2DInt extends Point {

	public Point2DInt(int x, int y) {
		super(x, y);
	}
}
