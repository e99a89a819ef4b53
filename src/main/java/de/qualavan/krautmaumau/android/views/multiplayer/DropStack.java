package de.qualavan.krautmaumau.android.views.multiplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.helper.CardGameUtils;
import de.qualavan.krautmaumau.android.visual.ImageCard2D;

/**
 * this class represent the drop card view in table.
 */
public class DropStack extends ImageCard2D {

    private Card mOpenCard;
    /**
     * Field initializers run after super(context, attrs) has returned, so getContext() is already
     * available here.
     */
    private Animation putOnTableAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.selectedcard);
    private Bitmap mHourGlass;
    private Handler mHandler;

    /**
     * @param context
     * @param attrs
     */
    public DropStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Decoded once here. If decoding returns null, setHourGlass does nothing.
        mHourGlass  = BitmapFactory.decodeResource(getResources(), R.drawable.hourglass_80x125);
    }

    /**
     * Get currently open card on table, as every opponent player could put only
     * card with same image ( not color ) or same value, the playercontroller
     * need always to know open card.
     * 
     * @return
     */
    public Card getOpenCard() {
        // Null until setOpenCard is first called.
        return this.mOpenCard;
    }

    public void setHourGlass() {
        if (mHourGlass != null) {
            setImageBitmap(mHourGlass);
            setAdjustViewBounds(true);
            setScaleType(ImageView.ScaleType.FIT_XY);
            this.invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (this.isClickable()) {
            // switch according to action
            switch (event.getAction()) {
            // if touch up
            case MotionEvent.ACTION_UP:
                // send to handler
                Message lMsg = new Message();
                // What 0 reports that the player released the drop stack. setHandler must have
                // been called first. The message is sent before the animation starts.
                lMsg.what = 0;
                mHandler.sendMessage(lMsg);
                // start animation
                this.startAnimation(putOnTableAnimation);
                break;
            }
        }
        return false;
    }

    /**
     * Set the logic card in table.<br>
     * Changes surface.
     * 
     * @param c
     */
    public void setOpenCard(Card c) {
        this.mOpenCard = c;
        // The card is stored before update(), because update() draws from mOpenCard.
        this.update();
    }

    /**
     * Update the drop card image
     */
    public void update() {
        this.setImageBitmap(CardGameUtils.getBitmapByLogicCard(this.getResources(), this.mOpenCard));
        this.setAdjustViewBounds(true);
        this.setScaleType(ImageView.ScaleType.FIT_XY);
        this.invalidate();
    }

    /**
     * handler to tell the gamescreen, that player pressed card
     * 
     * @param handler
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }
}
