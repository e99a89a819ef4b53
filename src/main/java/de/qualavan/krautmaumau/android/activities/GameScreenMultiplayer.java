/*
 * Runs the screen of an online multiplayer card game. It sends newgame, move and quit tokens
 * through the bound service's send queue, and processToken reacts to the server's tokens for game
 * state, the player's hand, finish, timeouts, statistics and dropouts. Views and dialogs report
 * user actions by posting messages to mHandler, which routes them to doMove, sendDecision, start,
 * stop or finish. mLocalPlayer is the state shared with the overlay and player stack; mRuleManager
 * copies each open card and game state so local moves can be checked before sending. start is
 * first called from onServiceConnected, after mCommServ is available. Two AsyncTasks animate the
 * kick countdown and the score count on the UI thread.
 */
package de.qualavan.krautmaumau.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.qualavan.android.libs.Globals;
import de.qualavan.android.libs.ads.Networks;
import de.qualavan.android.libs.ads.SaMeAdListener;
import de.qualavan.cardgame.gamelogic.core.RuleManager;
import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardFactory;
import de.qualavan.cardgame.gamelogic.domain.CardColorEnum;
import de.qualavan.cardgame.gamelogic.domain.CardValueEnum;
import de.qualavan.cardgame.gamelogic.domain.MoveTypeEnum;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.MultiplayerGameStatus;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.cardgame.wsclient.States;
import de.qualavan.cardgame.wsclient.Tools;
import de.qualavan.krautmaumau.android.CardGameApplication;
import de.qualavan.krautmaumau.android.LocalServiceActivity;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.SoundManager;
import de.qualavan.krautmaumau.android.helper.CardGameUtils;
import de.qualavan.krautmaumau.android.helper.Dialogs;
import de.qualavan.krautmaumau.android.views.gamescreen.dialog.ChooseColorDialog;
import de.qualavan.krautmaumau.android.views.multiplayer.DragStack;
import de.qualavan.krautmaumau.android.views.multiplayer.DropStack;
import de.qualavan.krautmaumau.android.views.multiplayer.Opponent;
import de.qualavan.krautmaumau.android.views.multiplayer.OpponentView;
import de.qualavan.krautmaumau.android.views.multiplayer.Overlay;
import de.qualavan.krautmaumau.android.views.multiplayer.PlayerStack;
import de.qualavan.lib.mobile.GameData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.jwebsocket.api.WebSocketClientEvent;
import org.jwebsocket.token.Token;
import org.jwebsocket.token.TokenFactory;

public class GameScreenMultiplayer extends LocalServiceActivity implements SaMeAdListener {

    /**
     * Message codes are read in msg.what by mHandler; the views and dialogs given the handler in
     * onCreate post them, and codes 5 and 6 are not used here.
     */
    public static final int HANDLER_DROPSTACK_PUTCARD = 0;
    public static final int HANDLER_DRAGSTACK_DRAGCARD = 1;
    public static final int HANDLER_CHOOSECOLOR_COLORCHOOSED = 2;
    public static final int HANDLER_DIALOG_CANCELGAME_OK = 3;
    public static final int HANDLER_DIALOG_CANCELGAME_CANCEL = 4;
    public static final int HANDLER_DIALOG_GAMEOVER_OK = 7;
    public static final int HANDLER_DIALOG_GAMEOVER_CANCEL = 8;
    public static final int HANDLER_DIALOG_ERROR_OK = 9;
    private static final String TAG = "GameScreenMultiplayer";
    /**
     * All user input ends up here on the main thread; the case chosen decides whether a move is
     * checked, a color decision is sent, or the game is restarted or left.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_DROPSTACK_PUTCARD:
                    doMove();
                    break;
                case HANDLER_DRAGSTACK_DRAGCARD:
                    // Clearing the selected card makes doMove pass null to the rule manager, so
                    // the move sent carries no played card.
                    mLocalPlayer.setSelectedCard(null);
                    doMove();
                    break;
                case HANDLER_CHOOSECOLOR_COLORCHOOSED:
                    ChooseColorDialog dialog = mChooseColorDialog;
                    dialog.hide();
                    Card choosed = (Card) msg.obj;
                    // The chosen color is mapped by ordinal into the suit type of the other card
                    // model, so both color enums must list their colors in the same order.
                    mLocalPlayer.setSelectedColor(de.qualavan.cardgame.cards.CardFactory
                            .suitAt(choosed.getCardColorEnum().ordinal()));
                    sendDecision();
                    break;
                case HANDLER_DIALOG_CANCELGAME_OK:
                    closeDialogs();
                    // Leaving via the cancel dialog sends a quit token with a reason string; the
                    // other exits send a null reason.
                    stop("verpisser");
                    finish();
                    break;
                case HANDLER_DIALOG_CANCELGAME_CANCEL:
                    mCancelDialog.dismiss();
                    break;
                case HANDLER_DIALOG_GAMEOVER_OK:
                    closeDialogs();
                    // A confirmed game-over dialog asks the server for the next game without
                    // leaving the screen.
                    start();
                    break;
                case HANDLER_DIALOG_GAMEOVER_CANCEL:
                    closeDialogs();
                    stop(null);
                    finish();
                    break;
                case HANDLER_DIALOG_ERROR_OK:
                    closeDialogs();
                    finish();
                    break;
                // buttons of a message dialog; the dialog itself is passed in obj
                case 1000:
                    ((Dialog) msg.obj).dismiss();
                    start();
                    break;
                case 1001:
                    ((Dialog) msg.obj).dismiss();
                    stop(null);
                    finish();
                    break;
            }

        }
    };
    private OpponentView mOpponentView;
    private DropStack mDropStack;
    private DragStack mDragStack;
    private Overlay mOverlay;
    private PlayerStack mPlayerStack;
    private ImageView mInfoView;
    private ChooseColorDialog mChooseColorDialog;
    private Dialog mCancelDialog;
    private Dialog mGameOverDialog;
    private Dialog mErrorDialog;
    private RuleManager mRuleManager;
    private Toast mToastMessage;
    private Vibrator mVibrator;
    /**
     * Opponent slots keyed 1 to 5; entries are reused across games and only flagged active or
     * inactive, never removed.
     */
    private Map<Integer, Opponent> mOpponents;
    /**
     * The one KMMGameData instance is shared with the overlay and player stack, so card selection
     * made in those views is read here when a move is built.
     */
    private KMMGameData mLocalPlayer;
    /**
     * Opponent count from the previous gamestate token; a drop in it triggers a full reset of the
     * opponent slots.
     */
    private int mLastOpponentsCount;
    private States mState;
    private TextView mGameStatusText;
    private TaskKickPlayer mTaskKickPlayer;
    /**
     * Cleared by each gamestate token and by sendDecision; TaskKickPlayer polls it to stop its
     * countdown early.
     */
    private boolean isTimeoutActive;
    private TaskCountScores mTaskCountScores;
    private boolean hints;
    private boolean collectData;

    /*
    Android life cycle contract onCreate is called after creation of activity and onService connected if the service was bound
    Android life cycle contract onResume is called when the activity was resumed and onPause when the user clicks onto another activity.
     onPause may called even the activity should be finished, when the user leaves the activity and onResume is called if the user back to this activity.
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each view is wired to the shared overlay, which acts as touch and long-click listener
        // and moves cards between stacks.
        super.onCreate(savedInstanceState);

        ((CardGameApplication) getApplication()).detectScreenSize(getWindowManager());
        // Created before the views so the overlay and player stack can be given this instance.
        mLocalPlayer = new KMMGameData();
        mRuleManager = new RuleManager();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.gamescreen_multiplayer);

        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        mOpponentView = (OpponentView) findViewById(R.id.View_PlayerStatusView);

        mOverlay = (Overlay) findViewById(R.id.View_MOVINGCARD);
        mOverlay.setLocalPlayer(mLocalPlayer);

        mDragStack = (DragStack) findViewById(R.id.View_DragStack);
        mDragStack.setOnTouchListener(mOverlay);
        mDragStack.setHandler(mHandler);

        mDropStack = (DropStack) findViewById(R.id.View_DropStack);
        mDropStack.setOnTouchListener(mOverlay);
        mDropStack.setHandler(mHandler);

        mPlayerStack = (PlayerStack) findViewById(R.id.View_PlayerStack);
        mPlayerStack.setOnItemLongClickListener(mOverlay);
        mPlayerStack.setOnTouchListener(mOverlay);
        mPlayerStack.setLocalPlayer(mLocalPlayer);
        mPlayerStack.setDragStack(mDragStack);

        mInfoView = (ImageView) findViewById(R.id.ImageView);

        mChooseColorDialog = new ChooseColorDialog(this);
        mChooseColorDialog.setHandler(mHandler);

        mCancelDialog = Dialogs.createCancelDialog(this, mHandler);

        mToastMessage = Toast.makeText(mOverlay.getContext(), "", Toast.LENGTH_SHORT);
        mConnectImage = (ImageView) this.findViewById(R.id.kmm_connectsymbol);
        mOnlineStatusText = (TextView) findViewById(R.id.kmm_onlinestatus);
        mGameStatusText = (TextView) findViewById(R.id.GameStatus_Text);

        // Five fixed opponent slots are created once; setOpponents looks them up by slot id and
        // gets null for any id outside 1 to 5.
        mOpponents = new HashMap<Integer, Opponent>();
        Opponent opponent1 = new Opponent();
        mOpponents.put(1, opponent1);
        Opponent opponent2 = new Opponent();
        mOpponents.put(2, opponent2);
        Opponent opponent3 = new Opponent();
        mOpponents.put(3, opponent3);
        Opponent opponent4 = new Opponent();
        mOpponents.put(4, opponent4);
        Opponent opponent5 = new Opponent();
        mOpponents.put(5, opponent5);

        // Sending the first newgame is deferred until the service connects.
        mState = States.WAITING;
    }

    @Override
    protected void onServiceConnected() {
        // start needs the bound service's send queue, so the first game is requested only once the
        // connection exists.
        start();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; the cancel dialog's OK or cancel message decides.
        mCancelDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences sp = getSharedPreferences("de.qualavan.android.libs.sharedpreferences", MODE_PRIVATE);
        boolean showHints = sp.getBoolean("gamehints", true);
        int playerLevel = sp.getInt("de.qualavan.android.libs.spplayerlevel", 1);
        // Hints need the gamehints switch on and a stored level below 1; with the defaults (true
        // and 1) they stay off.
        hints = showHints && playerLevel < 1;

        mGameStatusText.setVisibility(View.VISIBLE);
        Globals.getSameAdManager().addListener(this);
        try {
            // create AdView as view element
            View adView = Globals.getSameAdManager().processLoadingAd(this, false);
            ViewGroup layout = (ViewGroup) findViewById(R.id.MultiplayerContainer);
            // first remove the old ad view
            View oldView = layout.findViewById(10);
            if (oldView != null) {
                layout.removeView(oldView);
            }
            layout.addView(adView, 2, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        } catch (Exception e) {
            // on failure the ads view is not added
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        mGameStatusText.setVisibility(View.INVISIBLE);
        Globals.getSameAdManager().removeListener(this);

        // Running countdowns are cancelled so they do not touch views after the screen is left.
        if (mTaskKickPlayer != null) {
            mTaskKickPlayer.cancel(true);
        }

        if (mTaskCountScores != null) {
            mTaskCountScores.cancel(true);
        }

        publishOnView("");

        // Only when the whole app goes to the background is the server told the player quits.
        if (Globals.isApplicationBroughtToBackground(this)) {
            stop(null);
        }

        if (!isFinishing()) {
            // the activity is always closed when it leaves the foreground
            finish();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is consumed and does nothing.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void processToken(WebSocketClientEvent aEvent, Token aToken) {
        String lNS = aToken.getNS();
        String lType = aToken.getType();
        // Only tokens with a type and the game listener namespace are handled; several type checks
        // are independent ifs, but at most one can match a given type.
        if (lType != null && "de.qualavan.cardgame.server.listener.MauMauCardGame".equals(lNS)) {
            if ("playertimeoutwarning".equals(lType)) {
                // The warning starts a ten-second countdown whose text starts at 10; a later
                // gamestate token or sendDecision clears the flag and stops it.
                isTimeoutActive = true;
                String msg = getResources().getString(R.string.statusbar_kickout);
                publishOnView(msg + " 10");
                mTaskKickPlayer = new TaskKickPlayer();
                mTaskKickPlayer.execute(Tools.getPlayer(aToken));
            }
            if ("getready".equals(lType)) {
                String msg = getResources().getString(R.string.statusbar_getready);
                publishOnView(msg);
            }
            if ("gamestate".equals(lType)) {
                isTimeoutActive = false;
                MultiplayerGameStatus gameState = Tools.getGameState(aToken);
                if (gameState != null) {
                    // The number of opponents sent with this state is compared with
                    // mLastOpponentsCount to spot players who left.
                    int numOpponents = gameState.getNewOponentNames().size();
                    boolean gameStart = gameState.isFirstGameStatus();
                    int turnSlotId = gameState.getActualPlayerSlotId();

                    // On the first state of a game, leftover dialogs close, the game counts as
                    // running, and the opponent view is rebuilt for the new players.
                    if (gameStart) { //first state of a new game
                        closeDialogs();
                        mState = States.RUNNING;
                        setOpponents(gameState);
                        mOpponentView.init(turnSlotId, mOpponents);
                    } else if (!gameStart && (mLastOpponentsCount > numOpponents)) {
                        // When fewer opponents are sent than before, all slots are reset first so
                        // slots of players who left end up inactive; e.g. 3 then 2 opponents
                        // resets and refills two.
                        initOpponents();
                        setOpponents(gameState);
                        mOpponentView.init(turnSlotId, mOpponents);
                    } else {
                        setOpponents(gameState);
                    }
                    // The turn marker is updated for every state before the move is applied to the
                    // board.
                    mOpponentView.update(turnSlotId);
                    mLastOpponentsCount = numOpponents;
                    processMove(gameState);
                }
            }
            if ("playerstate".equals(lType)) {
                KMMGameData playerState = Tools.getPlayerState(aToken);
                if (playerState != null) {
                    // The hand and slot id from the server replace the local ones; processMove
                    // compares this slot id with the current player's slot.
                    mLocalPlayer.setSlotId(playerState.getSlotId());
                    mLocalPlayer.setCards(playerState.getCards());
                    mPlayerStack.update();
                    mOpponentView.setLocalPlayerSlotId(playerState.getSlotId());
                }
            }
            // Finish tokens are ignored unless a game is running, and acted on only when the
            // winner's table id matches the local table id set in processMove.
            if ("gamefinished".equals(lType) && mState == States.RUNNING) {
                KMMGameData winner = Tools.getWinner(aToken);
                if (mLocalPlayer.getTableId().equals(winner.getTableId())) {
                    processFinish(Tools.getWinner(aToken), Tools.getOpponents(aToken));
                }
            }
            if ("noplayersavailable".equals(lType)) {
                closeDialogs();
                String msg = getResources().getString(R.string.messagedialog_noplayers);
                String action = getResources().getString(R.string.messagedialog_noplayersaction);
                // This dialog posts code 1000 to restart or 1001 to quit, passing itself in obj.
                Dialog messageDialog = Dialogs.createMessageDialog(this, mHandler, msg, action);
                messageDialog.show();
            }
            if ("playerstatistics".equals(lType)) {
                GameData winner = Tools.getPlayerStatistics(aToken);
                if (winner != null) {
                    processStatistics(winner);
                }
            }
            if ("dropout".equals(lType)) {
                GameData dropout = Tools.getPlayer(aToken);
                if (dropout != null) {
                    SoundManager rm = de.qualavan.krautmaumau.android.Globals.getResourceManager();
                    int soundId = rm.getSoundId("buusound");
                    rm.playSound(soundId);
                    String msg = getResources().getString(R.string.statusbar_dropout);
                    publishOnView(dropout.playerName() + " " + msg);
                }
            }
            if ("decreasescore".equals(lType)) {
                // A short toast is shown; no score value is read from the token here.
                String msg = getResources().getString(R.string.statusbar_dropoutreceiver);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void start() {
        // Resets the state to waiting and clears all opponent slots before a new game is
        // requested.
        mState = States.WAITING;
        initOpponents();

        // setup localplayer
        SharedPreferences shared = getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE);
        // The local identity is read from stored preferences, and the hand is emptied until the
        // next playerstate token arrives.
        GameData player = de.qualavan.krautmaumau.android.Globals.getPlayer(shared);
        mLocalPlayer.setPlayerId(player.playerId());
        mLocalPlayer.setPlayerName(player.playerName());
        mLocalPlayer.setCards(new ArrayList<>(0));

        //disable view to prevent concurrent access.
        disableViews();

        // setup gamescreen
        mInfoView.setVisibility(View.INVISIBLE);
        mPlayerStack.setGameBegin(true);
        mPlayerStack.update();
        mChooseColorDialog.hide();
        // The hourglass on the drop stack shows that the client waits for the server.
        mDropStack.setHourGlass();

        // play sound and send message
        SoundManager rm = de.qualavan.krautmaumau.android.Globals.getResourceManager();
        int soundId = rm.getSoundId("shufflecardssound");
        rm.playSound(soundId);
        // The newgame token goes to the send queue; the server answers with getready, playerstate
        // and gamestate tokens.
        Token aToken = TokenFactory.createToken("de.qualavan.cardgame.server.listener.MauMauCardGame", "newgame");
        mCommServ.getSendMessageQueue().produce(aToken);
    }

    private void stop(String reason) {
        Token aToken = TokenFactory.createToken("de.qualavan.cardgame.server.listener.MauMauCardGame", "quitgamereason");
        // reason may be null for plain exits.
        aToken.setString("reason", reason);
        mCommServ.getSendMessageQueue().produce(aToken);

    }

    private void processMove(MultiplayerGameStatus state) {
        // The table id stored here is later compared with the winner's table id in processToken.
        mLocalPlayer.setTableId(state.getTableId().intValue());
        mDropStack.setOpenCard(state.getOpenCard());
        // The rule manager is given the open card and game state so doMove can check the next
        // local card against them.
        mRuleManager.setFirstCard(state.getOpenCard());
        mRuleManager.setGameState(state.getGameState());
        // Jack shows the color chosen by the previous player and turns input off, Seven shows how
        // many cards must be taken, and any other state hides the info image.
        switch (state.getGameState()) {
            case Jack:
                disableViews();
                doJackBegin(state.getChoosedColor());
                break;
            case Seven:
                doSevenBegin(state.getCardsToTake());
                break;
            default:
                doJackOrSevenEnd();
                break;
        }
        try {
            // Runs after the switch so the current player gets input back even when the Jack case
            // just turned it off.
            if (mLocalPlayer.getSlotId().equals(state.getActualPlayerSlotId())) {
                enableViews(); //the views may have been disabled above or during the other players' turns
                if (mVibrator != null) {
                    mVibrator.vibrate(30);
                }
                String msg = getResources().getString(R.string.statusbar_yourturn);
                publishOnView(msg);
                // play a sound to signal the turn
                SoundManager rm = de.qualavan.krautmaumau.android.Globals.getResourceManager();
                int soundId = rm.getSoundId("coinsound");
                rm.playSound(soundId);
                if (hints) {
                    // Hints are shown only on the player's own turn, and hidden again on every
                    // other player's turn.
                    mPlayerStack.showHints(true, state);
                }
            } else {
                publishOnView("");
                disableViews();
                mPlayerStack.showHints(false, null);
            }
        } catch (Exception e) {
            // Any exception while handling the turn shows the in-game error dialog, whose OK posts
            // HANDLER_DIALOG_ERROR_OK to close the screen.
            e.printStackTrace();
            String msg = getResources().getString(R.string.errordialog_ingame);
            String action = getResources().getString(R.string.errordialog_ingameaction);
            mErrorDialog = Dialogs.createMessageDialog(this, mHandler, HANDLER_DIALOG_ERROR_OK, Dialog.BUTTON_POSITIVE, msg, action, true);
            mErrorDialog.show();
        }
    }

    private void processFinish(final KMMGameData winner, List<KMMGameData> oponents) {
        // FINISHED makes later gamefinished tokens be ignored until the next gamestate starts a
        // running game.
        mState = States.FINISHED;
        boolean winnerIsLocalPlayer = mLocalPlayer.getSlotId().equals(winner.getSlotId());

        disableViews();
        if (winnerIsLocalPlayer) {
            //increase the rating trigger
            SharedPreferences sp = getSharedPreferences("de.qualavan.android.libs.sharedpreferences", MODE_PRIVATE);
            // Each local win adds one to the stored counter; e.g. a stored 3 becomes 4.
            int games = sp.getInt("de.qualavan.android.libs.ratingtrigger", 0) + 1; //increase the won games counter
            getSharedPreferences("de.qualavan.android.libs.sharedpreferences", MODE_PRIVATE).edit()
                    .putInt("de.qualavan.android.libs.ratingtrigger", games).commit();

        }
        // The open card the rule manager last received is shown as the winning card.
        Card winnerCard = mRuleManager.getFirstCard();
        String action = getResources().getString(R.string.gameoverdialog_action);
        mGameOverDialog = Dialogs.createGameOverDialog(this, mHandler, winnerCard, winnerIsLocalPlayer, winner, action);
        mGameOverDialog.show();
        if (winnerIsLocalPlayer) {
            // The score count-up runs only for a local win; its progress writes into
            // mGameOverDialog.
            mTaskCountScores = new TaskCountScores();
            mTaskCountScores.execute(winner.score());
        }

    }

    private void processStatistics(GameData winner) {
        SharedPreferences sp = getSharedPreferences("de.qualavan.android.libs.sharedpreferences", MODE_PRIVATE);
        // A stored level missing from preferences counts as 0 here.
        Integer currentLevel = sp.getInt("de.qualavan.android.libs.spplayerlevel", 0);

        // When the server reports a higher level than stored, a flag is saved so a level-up dialog
        // can be shown; the player data is saved in every case.
        if (currentLevel < winner.level()) {
            getSharedPreferences("de.qualavan.android.libs.sharedpreferences", MODE_PRIVATE).edit()
                    .putBoolean("spplayerleveldialog", true).commit();
        }
        de.qualavan.krautmaumau.android.Globals.savePlayer(sp, winner);
    }

    private void setOpponents(MultiplayerGameStatus state) {
        // Keys of the name map are slot ids as strings; the same string key reads card counts and
        // levels from their maps.
        Iterator<Entry<String, String>> it = state.getNewOponentNames().entrySet().iterator();
        String slotIdAsString;
        while (it.hasNext()) {
            Entry<String, String> entry = it.next();
            slotIdAsString = entry.getKey();
            // A key that is not a number makes parseInt throw, and a slot outside 1 to 5 finds no
            // opponent.
            Integer slotId = Integer.parseInt(slotIdAsString);
            Opponent opponent = mOpponents.get(slotId);
            opponent.setSlotId(slotId);
            opponent.setPlayerName(entry.getValue());
            opponent.numCards = state.getNewOponentCardNum().get(slotIdAsString);
            // Levels are optional in the state; without them each opponent keeps its previous
            // level.
            if (state.getOpponentLevels() != null) {
                opponent.setLevel(state.getOpponentLevels().get(slotIdAsString));
            }
            // Only opponents named in this state are activated; others keep their flag from
            // earlier states or from initOpponents.
            opponent.isActivated = true;
        }
    }

    private void initOpponents() {
        Iterator<Opponent> it = mOpponents.values().iterator();
        while (it.hasNext()) {
            Opponent opponent = it.next();
            // Angles and card counts go back to zero so the opponent view starts new slots from a
            // clean layout.
            opponent.isActivated = false;
            opponent.destAngle = 0;
            opponent.angle = 0;
            opponent.numCards = 0;
        }

    }

    private void doMove() {
        // The selected card uses another card model and is rebuilt by suit and rank ordinals as a
        // game-logic Card; null means no card was played.
        de.qualavan.cardgame.cards.Card2 selected = mLocalPlayer.getSelectedCard();
        Card card = (selected != null ? CardFactory.getCardByValue(selected.getSuit().ordinal(),
                selected.getRank().ordinal()) : null);

        mRuleManager.putCardOnTable(card);
        // The rule manager decides what follows: Choose needs a color first, Error rejects the
        // card locally, and every other result is sent at once.
        MoveTypeEnum moveType = mRuleManager.checkRule();
        switch (moveType) {
            case Choose:
                // Input stays off while the color dialog is open; its choice arrives as
                // HANDLER_CHOOSECOLOR_COLORCHOOSED and is sent from there.
                disableViews();
                mChooseColorDialog.setTitle(R.string.colorChooserTitle);
                mChooseColorDialog.show();
                break;
            case Error:
                // Nothing is sent on Error, and the views stay enabled so the player can pick
                // another card.
                mToastMessage.setText(R.string.gameWrongCard);
                mToastMessage.show();
                break;
            default:
                sendDecision();
                break;
        }
    }

    private void doJackBegin(CardColorEnum choosedColor) {
        // show only the chosen color, not a real card
        Card card = new Card(choosedColor, CardValueEnum.None);
        Bitmap bitmap = CardGameUtils.getBitmapByLogicCard(getResources(), card);
        mInfoView.setBackgroundResource(R.drawable.card_tiny);
        mInfoView.setImageBitmap(bitmap);
        mInfoView.setVisibility(View.VISIBLE);
    }

    private void doSevenBegin(Integer cardsToTake) {
        int imageId = R.drawable.seven_50x78;
        // Only 2, 4, 6 and 8 have their own images; any other count keeps the plain seven image.
        switch (cardsToTake) {
            case 2:
                imageId = R.drawable.seven_two_70x80;
                break;
            case 4:
                imageId = R.drawable.seven_four_70x80;
                break;
            case 6:
                imageId = R.drawable.seven_six_70x80;
                break;
            case 8:
                imageId = R.drawable.seven_eight_70x80;
                break;
        }

        mInfoView.setVisibility(View.VISIBLE);
        mInfoView.setImageResource(imageId);
        // The card background used by the Jack image is removed so the seven image stands alone.
        mInfoView.setBackgroundDrawable(null);
        mInfoView.setAdjustViewBounds(true);
    }

    private void doJackOrSevenEnd() {
        if (mInfoView.isShown()) {
            mInfoView.setVisibility(View.INVISIBLE);
        }

    }

    private void sendDecision() {
        // Clearing the flag ends a running kick countdown, since the player has now acted.
        isTimeoutActive = false;
        // The hourglass shows until the server's next gamestate sets a new open card.
        mDropStack.setHourGlass();

        Token aToken = TokenFactory.createToken("de.qualavan.cardgame.server.listener.MauMauCardGame", "move");
        // The move is built from mLocalPlayer, carrying the selected card and, after a Jack, the
        // selected color.
        Tools.addMove2Token(mLocalPlayer, aToken);

        mCommServ.getSendMessageQueue().produce(aToken);
    }

    private void enableViews() {
        // Clickable flags on the three stacks form the only input gate between turns.
        mPlayerStack.setClickable(true);
        mDropStack.setClickable(true);
        mDragStack.setClickable(true);
    }

    private void disableViews() {
        mPlayerStack.setClickable(false);
        mDropStack.setClickable(false);
        mDragStack.setClickable(false);
    }

    // close the game over, cancel and error dialogs
    private void closeDialogs() {
        // The color chooser is not closed here; start and the color-chosen message hide it.
        if (mGameOverDialog != null && mGameOverDialog.isShowing()) {
            mGameOverDialog.dismiss();
        }

        if (mCancelDialog != null && mCancelDialog.isShowing()) {
            mCancelDialog.dismiss();
        }

        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }

    }

    /**
     * Sets the status line text; an empty string clears it.
     */
    private void publishOnView(String msg) {
        mGameStatusText.setText(msg);
    }

    /*
    * Methods from the SameAdListener
    * called if a new Ad is loaded from a network. The parameter network delivers which network sent the ad
    */
    @Override
    public void onAdLoaded(View adView, Networks net) {
        try {
            // replace the old ad view
            ViewGroup layout = (ViewGroup) findViewById(R.id.MultiplayerContainer);
            // The new ad replaces any view with its own id at child index 2, anchored to the
            // bottom.
            View oldView = layout.findViewById(adView.getId());
            layout.removeView(oldView);
            layout.addView(adView, 2, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            // The load is tracked with the network's name only when collectData is set.
            if (collectData) {
                Globals.trackAnalyticsEvent("UA-XXXXXXXX-X", this, "GameScreenMultiplayer", "AdView", net.name(), 1);
            }
        } catch (Exception e) {
            // on failure the ad view is left as it is
        }
    }

    /**
     * called if loading an ad failed; requests another ad
     */
    @Override
    public void onAdLoadFailed() {
        try {
            // true is passed on a retry after a failed load, unlike the first request in onResume.
            Globals.getSameAdManager().processLoadingAd(this, true);
        } catch (Exception e) {
            // on failure no new ad is requested
        }
    }

    @Override
    public void onAdClick() {
        // Clicking an ad quits the running game on the server before this screen closes.
        stop(null);
        finish(); //close the shown activity
    }

    /**
     * Returns the shared instance also held by the overlay and player stack.
     */
    public KMMGameData getLocalPlayer() {
        return mLocalPlayer;
    }

    public Dialog getErrorDialog() {
        return mErrorDialog;
    }

    private class TaskCountScores
            extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Total length of the count-up animation in milliseconds.
         */
        private long duration = 1000;        //the time in ms the animation should performed

        @Override
        protected Integer doInBackground(Integer... args) {
            // A null score counts as 0.
            Integer scores = args[0] != null ? args[0] : 0;

            try {
                long time = System.currentTimeMillis();
                long countdown = time + duration;
                // Each step waits duration / scores ms; e.g. 50 points gives 20 ms steps and about
                // 50 steps in a second. A score of 0 makes the division throw, which the catch
                // swallows, so no progress is shown and 0 is returned.
                long milliSteps = duration / scores;
                int scoresCounter = 0;
                while (countdown > time) {
                    time = System.currentTimeMillis();
                    // The first value is the counter before the increment and the second is the
                    // new count modulo 10, so pairs run (0,1), (1,2) up to (9,0), and a coin
                    // sounds when 9, 19 and so on are shown.
                    publishProgress(scoresCounter++, scoresCounter % 10);
                    Thread.sleep(milliSteps);
                }
            } catch (Exception ignore) {
            }
            // The loop stops by time, not by count, so the final score is set in onPostExecute.
            return scores;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try {
                // Progress is dropped once the task is cancelled or the dialog is closed.
                if (!this.isCancelled() && mGameOverDialog != null && mGameOverDialog.isShowing()) {
                    Dialogs.updateGameOverDialog(mGameOverDialog, values[0]);

                    if (values[1] == 0) {
                        SoundManager rm = de.qualavan.krautmaumau.android.Globals.getResourceManager();
                        int soundId = rm.getSoundId("coinsound");
                        rm.playSound(soundId);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "error during TaskCountScores.onProgressUpdate", e);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            try {
                if (!this.isCancelled() && mGameOverDialog != null && mGameOverDialog.isShowing()) {
                    // Shows the exact final score, as the timed loop may end before reaching it.
                    Dialogs.updateGameOverDialog(mGameOverDialog, result);
                    SoundManager rm = de.qualavan.krautmaumau.android.Globals.getResourceManager();
                    int soundId = rm.getSoundId("cheersound");
                    rm.playSound(soundId);
                }
            } catch (Exception e) {
                Log.e(TAG, "error during TaskCountScores.onPostExecute", e);
            }
        }

    }

    private class TaskKickPlayer
            extends AsyncTask<GameData, Integer, GameData> {

        @Override
        protected GameData doInBackground(GameData... args) {
            long time = System.currentTimeMillis();
            // Ten seconds of countdown, published once per second from 10 downward.
            final long duration = 10000;
            long countdown = time + duration;
            int i = (int) duration / 1000;
            try {
                // Stops early as soon as isTimeoutActive is cleared by a new gamestate token or by
                // sendDecision.
                while (countdown > time && isTimeoutActive) {
                    publishProgress(i--);
                    time = System.currentTimeMillis();
                    Thread.sleep(1000);
                }
            } catch (InterruptedException ignore) {
            }
            // Returns the warned player so onPostExecute can check whether it is the local one.
            return args[0];
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Updates are shown only while the warning is still active and the task has not been
            // cancelled.
            if (!this.isCancelled() && isTimeoutActive) {
                String msg = getResources().getString(R.string.statusbar_kickout);
                StringBuilder sb = new StringBuilder(msg);
                sb.append(" ").append(values[0]);
                publishOnView(sb.toString());
            }
        }

        @Override
        protected void onPostExecute(GameData result) {
            // If the countdown ran out with the warning still active, the status clears, and only
            // the warned local player gets the kick dialog, whose buttons post 1000 or 1001.
            if (!this.isCancelled() && isTimeoutActive) {
                publishOnView("");
                if (mLocalPlayer.playerId().equals(result.playerId()) && isTimeoutActive) {
                    String msg = getResources().getString(R.string.messagedialog_kickout);
                    String action = getResources().getString(R.string.messagedialog_kickoutaction);
                    Dialog messageDialog = Dialogs.createMessageDialog(GameScreenMultiplayer.this, mHandler, msg, action);
                    messageDialog.show();
                }
            }
        }
    }

}
