package de.evmenia.maumau.android.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.fragments.FragmentCallback;
import de.qualavan.krautmaumau.android.fragments.GameFinishDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * End-of-game panel: the game finish dialog with the result (title, players with cards and
 * score, rounds and duration) and its quit and play-again buttons, which call the host's hideHome
 * and showHome (showHome re-shows the game scene, as the listener's onExit does).
 */
@SuppressLint("ValidFragment")
public class GameFinishView extends GameFinishDialog {

    public static final String TAG = GameFinishView.class.getSimpleName();

    public GameFinishView(SceneExitListener listener) {
        players = new ArrayList<>();
    }

    /**
     * The result the scene has when the game is over; winner and players as the server sent them.
     */
    public void setResult(boolean won, KMMGameData winner, KMMGameData local, List<KMMGameData> players,
            int rounds, long durationMillis) {
        this.won = won;
        this.winnerData = winner;
        this.localPlayer = local;
        this.players = players;
        this.roundCount = rounds;
        this.durationMillis = durationMillis;
    }

    /**
     * The activity must be a FragmentActivity implementing MainFragmentCallback.
     */
    public void show(Activity activity) {
        callback = (FragmentCallback) activity;
        show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
    }
}
