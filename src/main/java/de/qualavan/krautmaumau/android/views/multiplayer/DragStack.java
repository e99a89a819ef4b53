package de.qualavan.krautmaumau.android.views.multiplayer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.visual.CardHint;
import de.qualavan.krautmaumau.android.visual.ImageCard2D;

/**
 * It represents the card stack on the left side.<br>
 * When the user clicks at the stack, he/she receives a new card from the server.
 * The number of cards in stack will decreased by one.
 */
public class DragStack extends ImageCard2D {

    public static final String TAG = "DragStack";

    private Handler mHandler;
    private Animation dragAnimation = null;
    private Paint paint;

    /**
     * constructor
     * 
     * @param context
     *            the application context
     */
    public DragStack(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.paint = new Paint();
        paint.setAntiAlias(true);
        this.setBackgroundColor(Color.TRANSPARENT);
        dragAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.selectedcard);
        setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cardcover_160x240));
        // The stack starts without a hint; showHints switches it on and off.
        setHint(CardHint.NONE);
        setAdjustViewBounds(true);
        // FIT_XY stretches the card cover to the view bounds, whatever the image's aspect ratio.
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Called when a touch event is dispatched to a view. This allows listeners
     * to get a chance to respond before the target view.
     * 
     * @param event
     *            The MotionEvent object containing full information about the
     *            event.
     * @return always true, the event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch is consumed even when the stack is not clickable, so it never falls through to
        // views underneath.
        if (this.isClickable()) {
            // switch according to action
            switch (event.getAction()) {
            // if Touch down
            case MotionEvent.ACTION_DOWN:
                // start Animation!
                this.startAnimation(dragAnimation);
                // send to handler
                Message lMsg = new Message();
                // What 1 asks for a card from the stack. It is sent only on ACTION_DOWN, so one
                // touch gesture sends at most one request.
                lMsg.what = 1;
                // setHandler must be called before the stack becomes clickable and is touched, or
                // this throws a NullPointerException.
                mHandler.sendMessage(lMsg);
                break;
            }
        }
        // Returning true keeps the rest of the gesture on this view, although only the down event
        // is used.
        return true;
    }

    /**
     * Set handler to notify after touch event is handled.
     * 
     * @param handler
     *            The handler to set
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * 
     * Shows to user, if this dragStack has a recommented card.
     * 
     * @param show
     *            true-> shows hints, false-> removes hints
     */
    public void showHints(boolean show) {

        if (show) {
            this.setHint(CardHint.RECOMMENTED);
        } else {
            this.setHint(CardHint.NONE);
        }
    }
}
