/*
 * Represents one card on screen: a bitmap, the game card it shows, and two four-corner outlines,
 * edges for the normal pose and markedEdges for the marked pose. Each outline setter also caches
 * an integer bounding rectangle. hitTest uses the marked flag to pick an outline, rejects touches
 * outside that outline's rectangle cheaply, and then runs the exact point-in-quadrilateral test
 * built on lineDistance. draw paints only the active outline, and only in trainer mode, while
 * compareTo sorts instances by rank.
 */
package de.qualavan.krautmaumau.android.cards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import de.qualavan.cardgame.cards.Card2;
import de.qualavan.view.geometry.Point;

import java.util.Arrays;

/**
 * Implements the raw Comparable, so compareTo takes Object and casts it. Comparing against an
 * object that is not a PlayerCard throws ClassCastException.
 */
public class PlayerCard implements Comparable {
    private Bitmap bitmap;
    /**
     * Each outline array holds four corners as x0, y0, x1, y1, x2, y2, x3, y3, ordered so that the
     * interior lies on the non-negative side of every edge. The setters store the array itself;
     * they do not copy it.
     */
    private float edges[];
    private float markedEdges[];
    private int index;
    private Card2 logicCard;
    private boolean marked;
    private Matrix markedMatrix;
    private Matrix matrix;
    /**
     * These bounding rectangles belong to edges and markedEdges, and only the two edge setters
     * recompute them.
     */
    private Rect rect, markedRect;

    /**
     * When true, draw outlines the card; when false, draw paints nothing.
     */
    private boolean trainer;
    private String className = this.getClass().getSimpleName();
    private long startTime = 0;
    private long duration = 300;
    private int frame = 0;
    private int maxFrames = 10;

    // The point is inside when it lies on the non-negative side of all four edges
    private boolean isInsideQuad(final float[] edges, final Point toCheck) {

        PointF p = new PointF(toCheck.getX(), toCheck.getY());
        PointF v0 = new PointF(edges[0], edges[1]);
        PointF v1 = new PointF(edges[2], edges[3]);
        PointF v2 = new PointF(edges[4], edges[5]);
        PointF v3 = new PointF(edges[6], edges[7]);

        // A point exactly on an edge has distance 0, so it counts as inside.
        if ((lineDistance(v0, v1, p) < 0.0f) ||
                (lineDistance(v1, v2, p) < 0.0f) ||
                (lineDistance(v2, v3, p) < 0.0f) ||
                (lineDistance(v3, v0, p) < 0.0f)
                ) return false;
        return true;
    }

    /**
     * Takes the minimum and maximum of the four x values (even indices) and of the four y values
     * (odd indices). For example, {10.7, 5, 50.9, 8, 48, 60.2, 12, 58} gives left 10.7, right
     * 50.9, top 5 and bottom 60.2.
     */
    private Rect boundingRect(final float[] edges) {
        Rect rect = null;
        float left = edges[0];
        float top = edges[1];
        float right = edges[0];
        float bottom = edges[1];

        if (edges[2] < left) left = edges[2];
        if (edges[4] < left) left = edges[4];
        if (edges[6] < left) left = edges[6];

        if (edges[2] > right) right = edges[2];
        if (edges[4] > right) right = edges[4];
        if (edges[6] > right) right = edges[6];

        if (edges[3] < top) top = edges[3];
        if (edges[5] < top) top = edges[5];
        if (edges[7] < top) top = edges[7];

        if (edges[3] > bottom) bottom = edges[3];
        if (edges[5] > bottom) bottom = edges[5];
        if (edges[7] > bottom) bottom = edges[7];

        // The int casts truncate toward zero, so the example becomes Rect(10, 5, 50, 60), slightly
        // smaller than the true outline.
        rect = new Rect((int) left, (int) top, (int) right, (int) bottom);

        return rect;
    }

    // Signed distance of p from the line through v0 and v1
    public float lineDistance(final PointF v0, final PointF v1, final PointF p) {
        // The numerator is the implicit line equation and the divisor is the edge length. For v0
        // (0,0), v1 (10,0) and p (5,3), the result is (0*5 + 10*3 + 0) / 10 = 3, while p (5,-3)
        // gives -3. If v0 equals v1, the divisor is 0 and the result is NaN or infinite.
        return (float) (((v0.y - v1.y) * p.x + (v1.x - v0.x) * p.y + (v0.x * v1.y - v1.x * v0.y))
                / Math.sqrt(Math.pow(v1.x - v0.x, 2) + Math.pow(v1.y - v0.y, 2)));
    }

    /**
     * Orders only by Rank.compareTo and ignores suit, so two cards of equal rank compare as 0.
     * Both cards need a logic card set.
     */
    public int compareByValue(final PlayerCard another) {
        // Because another is typed PlayerCard, this check fails only for null. A null argument
        // therefore raises ClassCastException rather than NullPointerException.
        if (!(another instanceof PlayerCard)) {
            throw new ClassCastException();
        }
        return getLogicCard().getRank().compareTo(another.getLogicCard().getRank());
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void draw(final Canvas canvas) {
        if (trainer) {

            float[] draw = null;

            // Picks the same outline that hitTest would use, so the frame drawn matches the touch
            // area.
            if (marked) {
                draw = markedEdges;
            } else {
                draw = edges;
            }

            Paint paint = new Paint();
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.STROKE);
            // Uses integer division of the bitmap width, and the bitmap must be set before drawing
            // in trainer mode. A 90-pixel-wide bitmap gives a 3-pixel stroke, and any width under
            // 30 gives 0.
            paint.setStrokeWidth(bitmap.getWidth() / 30);
            canvas.drawLine(draw[0], draw[1], draw[2], draw[3], paint);
            canvas.drawLine(draw[2], draw[3], draw[4], draw[5], paint);
            canvas.drawLine(draw[4], draw[5], draw[6], draw[7], paint);
            canvas.drawLine(draw[6], draw[7], draw[0], draw[1], paint);
        }
    }

    public void setMarkedMatrix(final Matrix matrix) {
        this.markedMatrix = matrix;
    }

    public void setLogicCard(final Card2 logicCard) {
        this.logicCard = logicCard;
    }

    public void setMarked(final boolean marked) {
        this.marked = marked;
    }

    public void setMarkedEdges(final float[] markedEdges) {
        this.markedEdges = markedEdges;
        // markedRect is derived from the array only here, so changing the array's contents
        // afterwards leaves markedRect unchanged.
        markedRect = boundingRect(this.markedEdges);
    }

    /**
     * The active outline's bounding rectangle must already be set, because it is read for every
     * non-null touch. A null touch returns false.
     */
    public boolean hitTest(final Point touch) {
        if (touch != null) {
            // A zero-size rectangle at the touch point. Intersecting it with the bounding
            // rectangle serves as a quick check before the exact quad test.
            Rect rectTouch = new Rect(touch.getX(), touch.getY(), touch.getX(), touch.getY());

            if (marked) {
                // Android's Rect.intersect compares strictly, so a touch on the bounding
                // rectangle's border is rejected. It also alters only rectTouch, which leaves the
                // cached rectangle untouched.
                if (rectTouch.intersect(markedRect)) {
                    if (isInsideQuad(markedEdges, touch)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                if (rectTouch.intersect(rect)) {
                    if (isInsideQuad(edges, touch)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    public float[] getMarkedEdges() {
        return markedEdges;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setMatrix(final Matrix matrix) {
        this.matrix = matrix;
    }

    public void setTrainer(final boolean trainer) {
        this.trainer = trainer;
    }

    public void setEdges(final float[] edges) {
        this.edges = edges;
        // As with markedEdges, rect is computed only here. Edit edges through this setter so that
        // hitTest keeps a matching rectangle.
        rect = boundingRect(this.edges);
    }

    public float[] getEdges() {
        return edges;
    }

    @Override
    public int compareTo(final Object another) {
        return compareByValue((PlayerCard) another);
    }

    public Card2 getLogicCard() {
        return logicCard;
    }

    public Matrix getMarkedMatrix() {
        return markedMatrix;
    }

    /**
     * Compares every field except className and the timing and frame counters. The outline arrays
     * are compared by content using Arrays.equals.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } if (obj == null) {
            return false;
        } if (getClass() != obj.getClass()) {
            return false;
        }

        PlayerCard other = (PlayerCard) obj;
        if (bitmap == null) {
            if (other.bitmap != null) {
                return false;
            }
        } else if (!bitmap.equals(other.bitmap)) {
            return false;
        } if (!Arrays.equals(edges, other.edges)) {
            return false;
        } if (index != other.index) {
            return false;
        } if (logicCard == null) {
            if (other.logicCard != null) {
                return false;
            }
        } else if (!logicCard.equals(other.logicCard)) {
            return false;
        } if (marked != other.marked) {
            return false;
        } if (!Arrays.equals(markedEdges, other.markedEdges)) {
            return false;
        } if (markedMatrix == null) {
            if (other.markedMatrix != null) {
                return false;
            }
        } else if (!markedMatrix.equals(other.markedMatrix)) {
            return false;
        } if (markedRect == null) {
            if (other.markedRect != null) {
                return false;
            }
        } else if (!markedRect.equals(other.markedRect)) {
            return false;
        } if (matrix == null) {
            if (other.matrix != null) {
                return false;
            }
        } else if (!matrix.equals(other.matrix)) {
            return false;
        } if (rect == null) {
            if (other.rect != null) {
                return false;
            }
        } else if (!rect.equals(other.rect)) {
            return false;
        } if (trainer != other.trainer) {
            return false;
        }
        return true;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Rect getRect() {
        return rect;
    }

    public boolean isMarked() {
        return marked;
    }

    /**
     * Mixes the same fields as equals, multiplying by 31 at each step, so equal cards hash
     * equally. Setters change most of these fields, so the hash changes too, and a card should not
     * be mutated while it sits in a hash-based collection.
     */
    @Override
    public int hashCode() {
    	final int mult = 31;
        final int defaultBlank = 0;
        int result = 1;
        result = mult * result + ((bitmap == null) ? defaultBlank : bitmap.hashCode());
        result = mult * result + Arrays.hashCode(edges);
        result = mult * result + index;
        result = mult * result + ((logicCard == null) ? defaultBlank : logicCard.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        result = mult * result + (marked ? 1231 : 1237);
        result = mult * result + Arrays.hashCode(markedEdges);
        result = mult * result + ((markedMatrix == null) ? defaultBlank : markedMatrix.hashCode());
        result = mult * result + ((markedRect == null) ? defaultBlank : markedRect.hashCode());
        result = mult * result + ((matrix == null) ? defaultBlank : matrix.hashCode());
        result = mult * result + ((rect == null) ? defaultBlank : rect.hashCode());
        result = mult * result + (trainer ? 1231 : 1237);
        return result;
    }

    @Override
    public String toString() {
        return "PlayerCard [bitmap=" + bitmap + ", edges=" + Arrays.toString(edges) + ", markedEdges=" + Arrays.toString(markedEdges) + ", index=" + index + ", logicCard=" + logicCard + ", marked="
                + marked + ", markedMatrix=" + markedMatrix + ", matrix=" + matrix + ", rect=" + rect + ", markedRect=" + markedRect + ", trainer=" + trainer + "]";
    }

}
