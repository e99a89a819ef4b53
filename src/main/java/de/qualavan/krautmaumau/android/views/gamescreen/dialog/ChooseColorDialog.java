/*
 * Shows four suit images and reports the suit the user taps. Each tap builds a Card from
 * CardFactory and passes it synchronously to every registered listener, in order of registration.
 * Then, if a Handler was set, the same card is posted as a Message with what 2. The dialog cannot
 * be cancelled, and onClick does not dismiss it.
 */
package de.qualavan.krautmaumau.android.views.gamescreen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardFactory;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.visual.ImageCard2D;

import java.util.ArrayList;

/**
 * Dialog to choose a color of card.
 */
public class ChooseColorDialog extends Dialog implements View.OnClickListener {

    public static final String TAG = "ChooseColorDialog";

    /**
     * interface for listener of this class
     */
    public interface IChooseColorDialogListener {
        /**
         * on choose color listener
         * @param card
         */
        public void onDialogChooseColor(Card card);
    }

    /**
     * Listeners in registration order; a listener added twice is called twice, and removeListener
     * drops only one occurrence.
     */
    private ArrayList<IChooseColorDialogListener> subscribers;
    private Handler mHandler;

    /**
     * Default Constructor
     * @param context
     */
    public ChooseColorDialog(Context context) {
        super(context);
        this.subscribers = new ArrayList<IChooseColorDialogListener>(0);
        // The layout must be set before init, because findViewById returns null until it is
        // inflated and the cast views would then fail.
        setContentView(R.layout.gamescreenchoosecolordialog);
        this.init();
    }

    public void addListener(IChooseColorDialogListener listener) {
        this.subscribers.add(listener);
    }

    protected void init() {
        // Back and outside taps cannot close the dialog, so a suit has to be picked.
        this.setCancelable(false);

        ((ImageCard2D) findViewById(R.id.View_ChooseColor_Club)).setOnClickListener(this);
        ((ImageCard2D) findViewById(R.id.View_ChooseColor_Diamond)).setOnClickListener(this);
        ((ImageCard2D) findViewById(R.id.View_ChooseColor_Heart)).setOnClickListener(this);
        ((ImageCard2D) findViewById(R.id.View_ChooseColor_Spade)).setOnClickListener(this);
    }

    private void onChooseColor(Card logicCard) {
        for (IChooseColorDialogListener subscriber : this.subscribers) {
            subscriber.onDialogChooseColor(logicCard);
        }
    }

    @Override
    public void onClick(View v) {
        v.setPressed(true);

        Message lMsg = new Message();
        Card choosed;
        // Listeners are notified before the Handler message is sent; a view id outside the four
        // suits notifies no one but still sends what 2 with a null obj.
        switch (v.getId()) {
            case R.id.View_ChooseColor_Club:
                choosed = CardFactory.club();
                this.onChooseColor(choosed);
                lMsg.obj = choosed;
                break;
            case R.id.View_ChooseColor_Diamond:
                choosed = CardFactory.diamond();
                this.onChooseColor(choosed);
                lMsg.obj = choosed;
                break;
            case R.id.View_ChooseColor_Heart:
                choosed = CardFactory.heart();
                this.onChooseColor(choosed);
                lMsg.obj = choosed;
                break;
            case R.id.View_ChooseColor_Spade:
                choosed = CardFactory.spade();
                this.onChooseColor(choosed);
                lMsg.obj = choosed;
                break;
        }

        // Without a handler, only the listeners learn the choice.
        if (mHandler != null) {
            lMsg.what = 2;
            mHandler.sendMessage(lMsg);
        }
    }

    public void removeListener(IChooseColorDialogListener listener) {
        this.subscribers.remove(listener);
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }
}
