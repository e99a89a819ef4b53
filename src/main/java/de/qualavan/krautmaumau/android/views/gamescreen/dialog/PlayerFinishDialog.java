package de.qualavan.krautmaumau.android.views.gamescreen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.qualavan.krautmaumau.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog to show upom finish of single player game. If local player finish,
 * the player wins the game and could choose to start a new game or exit game.
 * if one of opponents finish, local player lose (but maybe the player wants to
 * continue the game to become second ...)
 */
public class PlayerFinishDialog extends Dialog implements View.OnClickListener {
    /**
     * Interface to define listener of this class
     */
    public interface IPlayerFinishDialogListener {
        public void onClickContinueGame();

        public void onClickExit();

        public void onClickNewGame();
    }

    /**
     * Listeners are called in the order they were added.
     */
    private List<IPlayerFinishDialogListener> subscribers;
    private Resources resources;
    private StringBuilder message;
    private String playerName;

    public PlayerFinishDialog(Context context) {
        super(context);
        this.resources = context.getResources();
        this.subscribers = new ArrayList<IPlayerFinishDialogListener>(0);
        setContentView(R.layout.gamescreenfinishdialog);
        init();
    }

    public void addListener(IPlayerFinishDialogListener listener) {
        this.subscribers.add(listener);
    }

    protected void init() {
        // Not cancelable, so the dialog closes only through one of its three buttons.
        this.setCancelable(false);
        this.message = new StringBuilder();

        ((Button) findViewById(R.id.Button01)).setOnClickListener(this);
        ((Button) findViewById(R.id.Button02)).setOnClickListener(this);
        ((Button) findViewById(R.id.Button03)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Button01 starts a new game, Button02 continues and Button03 exits.
        switch (v.getId()) {
            case R.id.Button01:
                this.onClickNewGame();
                break;
            case R.id.Button02:
                this.onClickContinueGame();
                break;
            case R.id.Button03:
                this.onClickExit();
                break;
        }
    }

    private void onClickContinueGame() {
        for (IPlayerFinishDialogListener subscriber : subscribers) {
            subscriber.onClickContinueGame();
        }
    }

    private void onClickExit() {
        for (IPlayerFinishDialogListener subscriber : subscribers) {
            subscriber.onClickExit();
        }

    }

    private void onClickNewGame() {
        for (IPlayerFinishDialogListener subscriber : subscribers) {
            subscriber.onClickNewGame();
        }
    }

    public void removeListener(IPlayerFinishDialogListener listener) {
        this.subscribers.remove(listener);
    }

    /**
     * set this finish dialogue, if all player are finished, so the current
     * player could not press the continue button as in this time is no way to
     * continue game ...
     * 
     * @param finish
     */
    public void setFinish(boolean finish) {
        // Continue stays enabled only while finish is false. Once every player has finished there
        // is nothing left to continue.
        if (!finish) {
            ((Button) findViewById(R.id.Button02)).setEnabled(true);
        } else {
            ((Button) findViewById(R.id.Button02)).setEnabled(false);
        }
    }

    public void setWinner(boolean win, int rank) {
        // The builder is shared with setPlayerScore. Clearing it first keeps text from the other
        // call out of the title.
        message.delete(0, message.length());
        // The title reads "<rank>. <playerfinish_win1> <playerName>", e.g. rank 2 gives "2. ...
        // Anna". Call setPlayerName first; a null name is appended as the text "null".
        message.append(rank);
        message.append(". ");
        message.append(resources.getString(R.string.playerfinish_win1));
        message.append(" ");
        message.append(playerName);

        // A win also disables Continue. A loss leaves Continue as setFinish last set it, so the
        // player can keep playing for a lower rank.
        if (win) {
            setTitle(message.toString());
            ((ImageView) findViewById(R.id.ImageView01)).setImageResource(R.drawable.android_happy_145x145);
            ((Button) findViewById(R.id.Button02)).setEnabled(false);
        } else {
            setTitle(message.toString());
            ((ImageView) findViewById(R.id.ImageView01)).setImageResource(R.drawable.android_sad_145x145);
        }
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    /**
     * set the player scores of winner
     * 
     * @param playerScore
     */
    public void setPlayerScore(int playerScore) {
        // Clears the shared builder, then writes "<playerfinish_scores>: <score>", e.g. a score of
        // 120 gives "...: 120".
        message.delete(0, message.length());
        message.append(resources.getString(R.string.playerfinish_scores));
        message.append(": ");
        message.append(playerScore);

        TextView highscore = (TextView) this.findViewById(R.id.TextView02);
        highscore.setText(message.toString());
    }

    /*
     * hides the single player options (new game, continue) in multi player modus
     */
    public void disableSinglePlayerButtons() {
        ((Button) findViewById(R.id.Button01)).setVisibility(View.INVISIBLE);
        ((Button) findViewById(R.id.Button02)).setVisibility(View.INVISIBLE);
    }
}
