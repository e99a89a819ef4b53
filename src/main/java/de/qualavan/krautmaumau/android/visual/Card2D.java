/*
 * Draws a playing card as a Drawable centred on a movable position point: a white rounded
 * rectangle, with the card bitmap drawn over it. The factory methods pick a pixel size from the
 * screen size class or take an explicit size, attach the logic card and load a bitmap at that
 * size. Equality, hash code and ordering all look only at the card's value enum, so two cards of
 * the same value but different colours compare as equal.
 */
package de.qualavan.krautmaumau.android.visual;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.krautmaumau.android.CardGameApplication;
import de.qualavan.krautmaumau.android.helper.CardGameUtils;
import de.qualavan.lib.mobile.ScreenSizeEnum;
import de.qualavan.visual.primitives.Dimension;
import de.qualavan.visual.primitives.Point2D;
import de.qualavan.visual.primitives.Rectangle;

public class Card2D extends Drawable implements Comparable<Card2D> {

    /**
     * Preset pixel sizes given as width and height. The screen-size factory chooses among them.
     */
    public static final Dimension SMALL = new Dimension(52, 81);

    public static final Dimension NORMAL = new Dimension(80, 125);

    public static final Dimension LARGE = new Dimension(120, 187);

    private Card logicCard;

    public float width;

    public float height;

    /**
     * The half-extents around the centre. For NORMAL they are left -40, right 40, top -62.5 and
     * bottom 62.5.
     */
    private float left;

    private float right;

    private float top;

    private float bottom;

    /**
     * The card's centre. It is public and is moved directly by callers during a drag.
     */
    public Point2D position;

    private Rectangle boundingBox;

    private Paint paint;

    private Bitmap image;

    /**
     * Private, so every instance comes from a factory and always has its paint, position and box.
     */
    private Card2D(final float width,
            final float height) {
        this.width = width;
        this.height = height;
        this.left = -width / 2;
        this.right = width / 2;
        this.top = -height / 2;
        this.bottom = height / 2;
        this.position = new Point2D();
        this.boundingBox = new Rectangle();
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
    }

    public static Card2D generateCard2DFromLogicCard(final Card logicCard,
            final Resources resources) {
        Card2D card;
        // Small screens get SMALL, both Large_HDPI and XLarge get LARGE, and every other size
        // class gets NORMAL.
        if (CardGameApplication.getScreenSize().equals(ScreenSizeEnum.Small)) {
            card = generateCard2DFromLogicCard(SMALL.width, SMALL.height, logicCard,
                    resources);
        } else if (CardGameApplication.getScreenSize().equals(ScreenSizeEnum.Large_HDPI)) {
            card = generateCard2DFromLogicCard(LARGE.width, LARGE.height, logicCard,
                    resources);
        } else if (CardGameApplication.getScreenSize().equals(ScreenSizeEnum.XLarge)) {
            card = generateCard2DFromLogicCard(LARGE.width, LARGE.height, logicCard,
                    resources);
        } else {
            card = generateCard2DFromLogicCard(NORMAL.width, NORMAL.height, logicCard,
                    resources);
        }

        return card;
    }

    public static Card2D generateCard2DFromLogicCard(final float width,
            final float height, final Card logicCard, final Resources resources) {
        Card2D card2d = new Card2D(width, height);

        card2d.setLogicCard(logicCard);

        card2d.setImage(CardGameUtils.getBitmapByLogicCard(width, height, resources, logicCard));

        return card2d;
    }

    @Override
    public int compareTo(Card2D another) {
        // A null argument fails the instanceof test as well, so comparing with null throws
        // ClassCastException.
        if (!(another instanceof Card2D)) {
            throw new ClassCastException();
        }

        final Card2D anotherCard2D = another;

        // Orders by card value only and ignores colour, which matches equals.
        return this.getLogicCard().getCardValueEnum()
                .compareTo(anotherCard2D.getLogicCard().getCardValueEnum());
    }

    @Override
    public void draw(final Canvas canvas) {
        // The first pass moves to the top-left corner and draws the white rectangle. For a NORMAL
        // card at (100, 200), the corner is (60, 137.5) and the rectangle spans 61 to 140 by 138.5
        // to 262.5 on screen.
        canvas.save();
        canvas.translate(position.x + left, position.y + top);

        canvas.drawRoundRect(new RectF(1, 1, width, height), 5, 5, paint);

        canvas.restore();
        canvas.save();
        // The second pass moves to the centre and draws the bitmap at (left, top), which puts its
        // top-left on the same corner. Without a bitmap, drawPaint fills the whole clip in white.
        canvas.translate(position.x, position.y);
        if (image != null) {
            canvas.drawBitmap(image, left, top, paint);
        } else {
            canvas.drawPaint(paint);
        }

        canvas.restore();
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof Card2D)) {
            return false;
        }

        final Card card = ((Card2D) obj).getLogicCard();

        // Compares values only, so two cards of the same value but different colours are equal.
        return this.getLogicCard().getCardValueEnum().equals(card.getCardValueEnum());
    }

    public Rectangle getBoundingBox() {
        // Passes the top-left corner (the centre minus the half-extents) and the size. The same
        // Rectangle instance is returned each time, so the next call overwrites it.
        boundingBox.set(position.x - right, position.y - bottom, width, height);
        return boundingBox;
    }

    public Card getLogicCard() {
        return logicCard;
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public int hashCode() {
        final int prime = 37;
        int result = 17;
        // Depends only on the value ordinal, which keeps it consistent with equals. For example,
        // ordinal 3 gives 37 * 17 + 3 = 632.
        result = prime * result + this.getLogicCard().getCardValueEnum().ordinal();

        return result;
    }

    /**
     * Alpha and colour filters are ignored, so the card always draws at full opacity with the
     * white paint.
     */
    @Override
    public void setAlpha(final int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    public void setImage(final Bitmap image) {
        this.image = image;
    }

    public void setLogicCard(final Card logicCard) {
        this.logicCard = logicCard;
    }

    @Override
    public String toString() {
        return "[Card2D] width=" + width + " height" + height + " position=" + position.toString();
    }
}
