/*
 * Drags a card from a card list onto a stack view. A long click on a selected ImageCard2D records
 * that card on the local player's game data and starts a drag: a Card2D is created at the last
 * touch point. Touch events passed in through onTouch map the finger's screen position into this
 * view and move that card, which onDraw paints. On release, the event goes to the drop stack or
 * the player stack, whichever lies under the finger. setLocalPlayer must be called before the
 * first long click, and onTouch must already be receiving events so that the touch point is
 * current.
 */
package de.qualavan.krautmaumau.android.views.multiplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;

import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.Globals;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.visual.Card2D;
import de.qualavan.krautmaumau.android.visual.ImageCard2D;
import de.qualavan.visual.primitives.Dimension;
import de.qualavan.visual.primitives.Point2D;

public class Overlay extends View implements AdapterView.OnItemLongClickListener,
        View.OnTouchListener {

    private static final String TAG = "Overlay";
    /**
     * The card being dragged. It is null whenever no drag is running.
     */
    private Card2D touchedCard;
    private Dimension deviceSize = new Dimension();
    private Dimension viewSize = new Dimension();
    /**
     * The last touch position in this view's coordinates, written by onTouch and read by
     * onItemLongClick and isTouchPointInView.
     */
    private Point2D touchPoint = new Point2D();
    /**
     * True from a long click on a selected card until the next ACTION_UP or ACTION_CANCEL.
     */
    private boolean cardMove;
    private int mMovingCardWidth;
    private int mMovingCardHeight;
    private int mHeight;
    private int mWidth;
    private int halfSizeOfCardHeight;
    private KMMGameData mLocalPlayer;

    /**
     * The display width minus the measured width, set in onMeasure and subtracted from the raw X.
     * For example, with a display 1280 wide and a view 1000 wide, deltaX is 280, so a raw X of 500
     * becomes 220.
     */
    private float deltaX;

    private float deltaY;

    public Overlay(final Context context,
            final AttributeSet attrs) {
        super(context, attrs);

        // Reads the drag card's size from the PlayerStack styleable, index 1 for width and index 0
        // for height, and falls back to Card2D.NORMAL. The float dimensions are truncated to whole
        // pixels, and the array must be recycled after use.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PlayerStack);
        mMovingCardWidth = (int) arr.getDimension(1,
                Card2D.NORMAL.width);
        mMovingCardHeight = (int) arr.getDimension(0,
                Card2D.NORMAL.height);
        arr.recycle();
        halfSizeOfCardHeight = mMovingCardHeight / 3;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Draws nothing outside a drag, so the overlay stays see-through.
        if (touchedCard != null && cardMove) {
            touchedCard.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {

        // Takes the spec sizes whatever the measure mode, so the view fills the space it is
        // offered.
        viewSize.width = View.MeasureSpec.getSize(widthMeasureSpec);
        viewSize.height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewSize.width, viewSize.height);

        // change location of drawn bitmap
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        deviceSize.width = display.getWidth();
        deviceSize.height = display.getHeight();
        deltaX = deviceSize.width - viewSize.width;
        deltaY = deviceSize.height - viewSize.height;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw,
            final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    /**
     * Starts a drag for the long-clicked item. It always returns true, so the long click counts as
     * handled even when no drag starts.
     */
    public boolean onItemLongClick(final AdapterView<?> parent,
            final View view, final int position, final long id) {
        // get the card where the user has clicked
        ImageCard2D card2DView = (ImageCard2D) view;
        // Only an item that is already selected starts a drag. A child that is not an ImageCard2D
        // makes the cast throw.
        if (card2DView != null && card2DView.isSelected()) {

            // Turns the logic card into the game-data card model through the ordinals of its
            // colour and value. mLocalPlayer must be set by now.
            mLocalPlayer.setSelectedCard(de.qualavan.cardgame.cards.CardFactory.cardAt(
                    card2DView.getLogicCard().getCardColorEnum().ordinal(),
                    card2DView.getLogicCard().getCardValueEnum().ordinal()));

            touchedCard = Card2D.generateCard2DFromLogicCard(
                    mMovingCardWidth, mMovingCardHeight,
                    card2DView.getLogicCard(), getResources());
            // Puts the new card under the finger, using the point stored by the latest onTouch
            // call.
            touchedCard.position.set(touchPoint);
            cardMove = true;
            if (Globals.isDebugMode) {
                Log.d(TAG, "card to put on table = "
                        + card2DView.getLogicCard().toString());
            }
        }

        return true;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // map raw screen coordinates into this view's coordinates
        touchPoint.x = event.getRawX() - deltaX;
        touchPoint.y = event.getRawY() - deltaY;

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // When a drag ends, the release is passed to the stack under the finger, and the
                // drag state is cleared either way.
                if (cardMove) {
                    View view = getActionView();
                    if (view != null) {
                        view.onTouchEvent(event);
                    }
                    touchedCard = null;
                    cardMove = false;
                }
                break;
            // A cancelled gesture drops the drag without sending it to any stack.
            case MotionEvent.ACTION_CANCEL:
                touchedCard = null;
                cardMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (cardMove) {
                    touchedCard.position.set(touchPoint);
                }
                break;

            default:
                break;
        }

        // Redraws after every event, so the card follows the finger and disappears once the drag
        // is cleared.
        invalidate();
        // Returning false leaves the event to the source view as well, so it can still scroll or
        // select.
        return false;
    }

    /**
     * Looks for a target only when the parent is the stacks overlay layout. The drop stack is
     * tested first, so where both stacks cover the point, the drop stack wins. It returns null
     * when neither contains the point.
     */
    private View getActionView() {
        View resultView = null;
        ViewParent viewParent = getParent();
        if (viewParent != null && viewParent instanceof ViewGroup
                && ((ViewGroup) viewParent).getId() == R.id.Layout_StacksOverlay) {

            View dropStack = ((ViewGroup) viewParent).findViewById(R.id.View_DropStack);
            if (isTouchPointInView(dropStack)) {
                resultView = dropStack;
                return resultView;
            }

            View playerStack = ((ViewGroup) viewParent).findViewById(R.id.View_PlayerStack);
            if (isTouchPointInView(playerStack)) {
                resultView = playerStack;
                return resultView;
            }
        }

        return resultView;
    }

    private boolean isTouchPointInView(final View view) {

        // The bounds test is strict, so a point lying exactly on an edge counts as outside. A null
        // view also gives false.
        if (view != null && view.getLeft() < touchPoint.x && view.getRight() > touchPoint.x
                && view.getTop() < touchPoint.y && view.getBottom() > touchPoint.y) {
            return true;
        }
        return false;
    }

    public void setLocalPlayer(final KMMGameData localPlayer) {
        mLocalPlayer = localPlayer;
    }

}
