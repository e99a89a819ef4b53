package de.qualavan.visual.primitives;

import android.graphics.PointF;

/**
 * A point with float coordinates (public x and y).
 */
public class Point2D extends PointF {
}
