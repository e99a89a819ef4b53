/*
 * Runs a networked game on top of GameScene. Server updates arrive through updateTableState,
 * updateOpponents, onTurnStart, onCardsDrawn and showGameOver, and local moves go out as
 * jWebSocket "move" tokens from tryAutoPlay and onResult. Both senders check isMyTurn, and
 * moveSent makes that false from the moment a move is sent until the next onTurnStart, so one move
 * is sent per turn. onAttach has to run first: it builds the local PlayerSlot in table, sends
 * "newgame" and starts the looper thread whose GameOverHandler receives the delayed message from
 * showGameOver.
 */
package de.qualavan.krautmaumau.android.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Toast;

import de.evmenia.maumau.android.controller.GameController;
import de.evmenia.maumau.android.moves.AppLog;
import de.evmenia.maumau.android.network.UserStatusMapper;
import de.evmenia.maumau.android.view.GameFinishView;
import de.evmenia.maumau.android.view.SceneExitListener;
import de.evmenia.maumau.domain.UserStatus;
import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.cardgame.model.state.MultiplayerGameStatus;
import de.qualavan.cardgame.turns.RuleManager;
import de.qualavan.cardgame.wsclient.GameMessageCodec;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.ResourceManager;
import de.qualavan.krautmaumau.android.Sound;
import de.qualavan.krautmaumau.android.Texture;
import de.qualavan.krautmaumau.android.activities.Game;
import de.qualavan.krautmaumau.android.activities.MultiPlayer;
import de.qualavan.krautmaumau.android.cards.CardHelper;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.andengine.c.a.l;
import org.andengine.c.a.m;
import org.andengine.c.b_2;

/**
 * Scene for a multiplayer game.
 */
public class MultiPlayerScene extends GameScene implements SceneExitListener{

    // hourglass shown while waiting
    private b_2 hourglass;

    /**
     * Set true right after a move token is sent and cleared only in onTurnStart; while it is true,
     * isMyTurn returns false, which blocks tryAutoPlay, onResult and the turn timer display.
     */
    private boolean moveSent;

    /**
     * Cleared when tryAutoPlay sends a card, set from outside through setMovePending, and read
     * back by animateSuitsOut.
     */
    private boolean movePending;
    // ref to the currently live game finish view
    private GameFinishView gameFinishView;

    /**
     * Assigned on the looper thread started in onAttach, so it holds null until that thread has
     * run.
     */
    GameOverHandler gameOverHandler;

    /**
     * Local rule state, rebuilt from every server state in updateTableState; tryAutoPlay uses it
     * to decide what happens with the selected card.
     */
    private RuleManager moveValidator = new RuleManager();

    public MultiPlayerScene() {
        this(1);
    }

    private MultiPlayerScene(float pScale) {
        super(pScale);
    }

    /**
     * Switches from the waiting view to the table by showing the top card and deck and hiding the
     * hourglass.
     */
    public void animateSuitsIn() {
        topCardSprite.c(true);
        hourglass.c(false);
        table.deckSprite.c(true);
    }

    /**
     * Judges the selected card against the synced rules. Choose calls animateHandIn and sends
     * nothing. Error shows a toast and returns false. Any other verdict clears movePending and
     * sends the selection as a move right away. Outside the player's turn it does nothing and
     * returns false.
     */
    @Override
    public boolean tryAutoPlay() {
        if (isMyTurn()) {
            moveValidator.setCurrentCard(table.gameData.getSelectedCard());
            // autoplay card if accepted
            switch (moveValidator.evaluateMove()) {
                case Choose:
                    animateHandIn();
                    return true;
                case Error:
                    // Android toasts must be shown from a thread with a Looper, so the toast is
                    // posted to the host activity's UI thread.
                    getHostActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getHostActivity(), R.string.game_wrong_card, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return false;
                default:
                    movePending = false;
                    ResourceManager.getInstance().playSound(Sound.PlayingCard);
                    // moved, send
                    org.jwebsocket.token.Token moveMsg = org.jwebsocket.token.TokenFactory.createToken("de.qualavan.cardgame.server.listener.MauMauCardGame", "move");
                    // writeSelection encodes the selection held in table.gameData into the token
                    // before the state manager sends it.
                    GameMessageCodec.writeSelection(table.gameData, moveMsg);
                    GameController.getInstance().getStateManager().send(moveMsg);
                    moveSent = true;
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean isMyTurn() {
        try {
            // An exception during the check, for example a null slot id in gameData, is treated as
            // not being the player's turn.
            return !moveSent && (gameState != null) && (table != null) && table.gameData.getSlotId().equals(gameState.getActualSlotId());
        } catch (Exception ce) {
            return false;
        }
    }

    @Override
    public boolean isInputLocked() {
        return this.animating;
    }

    /**
     * Returns the movePending flag and has no other effect.
     */
    public boolean animateSuitsOut() {
        return movePending;
    }

    /**
     * Game over animation and scene.
     */
    public void showGameOver(int totalTurns, int turnTime, KMMGameData winner, List<KMMGameData> players) {
        b(turnTimer);
        // The local player has won exactly when the winner's slot id equals the local slot id.
        boolean youWon = table.gameData.getSlotId().equals(winner.getSlotId());
        if (youWon) {
            ResourceManager.getInstance().playSound(Sound.Cheer);
            // count the won games for the rating trigger
            SharedPreferences prefs = getHostActivity().getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE);
            int gameCount = prefs.getInt("de.qualavan.android.libs.ratingtrigger", 0);
            gameCount++;
            getHostActivity().getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE).
               edit().putInt("de.qualavan.android.libs.ratingtrigger", gameCount).commit();

        }
        Context context = ResourceManager.getInstance().getContext();
        List<UserStatus> ranking = UserStatusMapper.buildRanking(winner, players, totalTurns, turnTime);
        String title = context.getString(youWon ? R.string.gamefinish_title_won :
                R.string.gamefinish_title_lost);
        // Ranking and title are stored before the message is posted because handleMessage reads
        // them only when message 1 arrives two seconds later.
        gameOverHandler.setRanking(ranking);
        gameOverHandler.setTitle(title);
        gameOverHandler.sendEmptyMessageDelayed(1, 2000);
        // show content dialog view
        if (gameFinishView == null) {
            gameFinishView = new GameFinishView(this);
        }
        gameFinishView.setResult(youWon, winner, table.gameData, players, turnTime, totalTurns);
        gameFinishView.show(getHostActivity());
    }

    /**
     * Shows the running turn time on scoreLabel during the local player's turn. The text is
     * refreshed once more than 0.1 seconds have built up since the last refresh, and is formatted
     * without decimals, so totalTime 12.7 shows as "13". Outside the turn the label is hidden and
     * totalTime restarts from the latest frame delta.
     */
    private org.andengine.b.b.c_2 turnTimer = new org.andengine.b.b.c_2() {

        private float elapsed = 0;

        private float totalTime = 0f;

        private DecimalFormat format = new DecimalFormat("####");

        @Override
        public void a(float pSecondsElapsed) {
            if (isMyTurn()) {
                elapsed += pSecondsElapsed;
                totalTime += pSecondsElapsed;
                // update scoreLabel at most every 0.1 seconds
                if (elapsed > 0.1) {
                    elapsed = 0f;
                    scoreLabel.a(format.format(totalTime));
                    scoreLabel.c(true);
                }
            } else {
                scoreLabel.c(false);
                totalTime = pSecondsElapsed;
            }
        }
    };

    /**
     * for updates from the server
     *  @param currentState current gamestate
     * @param heroUserNo the player's slot id
     * @param heroHandCards hero cards
     *
     */
    public void updateTableState(MultiplayerGameStatus currentState, Integer heroUserNo, List<Card2> heroHandCards) {
        // A null state leaves the previous game state and rule manager untouched; only the hand
        // part of the update is applied.
        if (currentState != null) {
            this.gameState = currentState;
            // reset rule manager stack
            moveValidator.resetCardStack(gameState.getOpenCard());
            moveValidator.setMode(gameState.getGameState());
            // sync selected color
            moveValidator.setChosenColor(gameState.getChosenColor());
            // sync tableID
            table.gameData.setTableId(gameState.getTableId().intValue());
        }
        // Slot id and hand are applied only when both are present.
        if (heroUserNo != null && heroHandCards != null) {
            table.gameData.setSlotId(heroUserNo);
            syncHand(heroHandCards);
        }
    }

    /**
     * Finishes a move that needed a suit choice. The chosen suit is placed in the selection only
     * while the token is encoded and is cleared right after, so later moves are sent without it.
     * Nothing is sent outside the player's turn.
     */
    @Override
    public void onResult(Suit pItem) {
        super.onResult(pItem);
        if (isMyTurn()) {
            // color chosen, finish move
            ResourceManager.getInstance().playSound(Sound.PlayingCard);
            table.gameData.setSelectedColor(pItem);
            org.jwebsocket.token.Token storeMsg = org.jwebsocket.token.TokenFactory.createToken("de.qualavan.cardgame.server.listener.MauMauCardGame", "move");
            GameMessageCodec.writeSelection(table.gameData, storeMsg);
            GameController.getInstance().getStateManager().send(storeMsg);
            table.gameData.setSelectedColor(null);
            moveSent = true;
        }
    }

    /**
     * Clears moveSent first so that isMyTurn can become true again. It then restores the Jack or
     * Seven indicators from gameState, refreshes the open card and each opponent's count and
     * highlight, and alerts the local player with a sound and a 30 ms vibration when it is their
     * turn. gameState must already be set.
     */
    @Override
    public void onTurnStart(KMMGameData player) {
        // turn start, allow commands again
        moveSent = false;
        switch (gameState.getGameState()) {
            case Jack:
                // Passes no player, only the server's chosen colour, to redisplay the Jack's suit.
                onColorChosen(null, gameState.getChosenColor());
                break;
            case Seven:
                onDirectionChanged(true);
                break;
            default:
                // hide suit indicators
                hideSuitIndicators();
                break;
        }
        updateDropStack(null, gameState.getOpenCard());
        // update the counts
        for(b_2 opponent : opponents) {
            PlayerSlot slot = (PlayerSlot) opponent.ad();
            updateOpponent(opponent, slot, slot.gameData.getCountOfCards());
        }
        // i am up?
        if (isMyTurn()) {
            // ring ring
            ResourceManager.getInstance().playSound(Sound.YouTurn);
            try {
                // vibrate for 30 ms
                Vibrator v = (Vibrator) getHostActivity().getSystemService(Context.VIBRATOR_SERVICE);
                if (v != null) {
                    v.vibrate(30);
                }
            } catch (Exception e) {
                // vibration is optional
            }
        }
    }

    @Override
    public void onColorChosen(KMMGameData player, Suit color) {
            super.onColorChosen(player, color);
    }

    /**
     * Only cards drawn by the local slot are dealt into the hand; draws by other players go to the
     * superclass alone.
     */
    @Override
    public void onCardsDrawn(KMMGameData player, List<Card2> cards) {
        super.onCardsDrawn(player, cards);
        if (table.gameData.getSlotId().equals(player.getSlotId())) {
            dealCards(cards);
        }
    }

    /**
     * The highlight is shown only for the slot whose id matches the server's current slot id.
     */
    @Override
    public void updateOpponent(b_2 opponentSlot, PlayerSlot slotState, int count) {
        if (slotState.gameData.getSlotId().equals(gameState.getActualSlotId())) {
            slotState.highlight.c(true);
        } else {
            slotState.highlight.c(false);
        }
        super.updateOpponent(opponentSlot, slotState, count);
    }

    /**
     * When rightWards is true, the element returned by sevenIndicator.c(sevenIndicator.R() - 1) is
     * given a plus sign followed by the cards to take, so 4 cards shows "+4".
     */
    @Override
    public void onDirectionChanged(boolean rightWards) {
        super.onDirectionChanged(rightWards);
        if (rightWards) {
            ((org.andengine.c.e.b_2) sevenIndicator.c(sevenIndicator.R() - 1)).
                    a("+" + Integer.toString(gameState.getCardsToTake()));
        }
    }

    /**
     * Creates a slot sprite for each opponent, adds it to opponents, passes it to b, and then lays
     * out all slots once.
     */
    public void addOpponents(List<KMMGameData> opponents) {
        // build the opponent cards
        for (KMMGameData opponent : opponents) {
            b_2 pSlot = createOpponent(opponent);
            this.opponents.add(pSlot);
            b(pSlot);
        }
        layoutOpponents();
    }

    public void setMovePending(boolean movePending) {
        this.movePending = movePending;
    }

    /**
     * Returns to the multiplayer activity's current game scene; the ResourceManager context must
     * be a MultiPlayer, or the cast throws.
     */
    @Override
    public void onExit() {
        // forward to open scene
        MultiPlayer gameScreen = (MultiPlayer) ResourceManager.getInstance().getContext();
        MultiPlayerScene mps = gameScreen.getGameScene();
        gameScreen.getController().showScene(mps);
    }

    /**
     * Builds the whole table on each attach: the background, the local PlayerSlot filled from the
     * controller's UserStatus, the avatar sprites, the deck, the top card and a looping hourglass.
     * It then sends "newgame" and finally replaces the game-over looper thread.
     */
    @Override
    public void onAttach() {
        super.onAttach();
        stackEnabled = false;
        org.andengine.c.d.a_2 backgroundSprite =
                new org.andengine.c.d.a_2(sceneWidth / 2, sceneHeight / 2,
                        ResourceManager.getInstance().getTexture(Texture.Background),
                        engineFont.h());
        a(new org.andengine.c.b.a.b_2(backgroundSprite));

        // the complete state, store that
        UserStatus st = GameController.getInstance().getUserStatus();
        // The UserStatus is mapped only to copy name, level, player id and avatar id into a fresh
        // KMMGameData for this table.
        KMMGameData crib = UserStatusMapper.toKMMGameData(st);
        table = new PlayerSlot(this);
        table.gameData = new KMMGameData(crib.playerName(), crib.level());
        table.gameData.setPlayerId(crib.playerId());
        table.gameData.setAvatarId(crib.getAvatarId());
        table.gameData.setSelectedCard(null);
        table.gameData.setSelectedColor(null);
        table.handCards = new ArrayList<b_2>(0);
        table.opponentSlots = new ArrayList<b_2>(0);
        table.userStatus = st;
        // The four returned sprites are used by position: 0 is the turn marker, 1 the wait marker,
        // 2 the deck and 3 the count text.
        org.andengine.c.a_2[] cards = cardFactory.createAvatarSprites(engineFont, table.userStatus);
        table.turnMarker = cards[0];
        table.turnMarker.b(1);
        table.waitMarker = cards[1];
        table.waitMarker.b(0);
        table.countText = (org.andengine.c.e.b_2) cards[3];
        table.deckSprite = cards[2];
        table.deckSprite.b(sceneWidth * 0.50f, sceneHeight * 0.36f);
        table.deckSprite.b(0);
        // The deck stays hidden until animateSuitsIn shows it.
        table.deckSprite.c(false);
        b(table.deckSprite);
        addTopCard();

        T();
        // rotating and pulsing hourglass
        org.andengine.opengl.c.c.b_2 textureRegion = ResourceManager.getInstance().getTexture(Texture.Hourglass);
        // The hourglass stays visible while waiting, until animateSuitsIn hides it.
        hourglass = new org.andengine.c.d.a_2(0, 0, textureRegion, engineFont.h());
        hourglass.b(sceneWidth * 0.5f, sceneHeight * 0.5f);
        b(hourglass);
        org.andengine.c.a.k rotationModifier1 =
                new org.andengine.c.a.k(3f, 0f, 360f);
        l scaleUpModifier = new l(2.25f, 1.20f, 0.55f, org.andengine.d.g.a.e.a());
        l scaleDownModifier = new l(0.75f, 0.55f, 1.20f);
        m shakeModifier = new m(scaleUpModifier, scaleDownModifier);
        org.andengine.c.a.j rotationModifier = new org.andengine.c.a.j(rotationModifier1, shakeModifier);
        org.andengine.c.a.g loop = new org.andengine.c.a.g(rotationModifier);
        hourglass.a(loop);
        // Sent only after table and its sprites exist, since the server update methods dereference
        // table.
        org.jwebsocket.token.Token initStatus = org.jwebsocket.token.TokenFactory.createToken("de.qualavan.cardgame.server.listener.MauMauCardGame", "newgame");
        GameController.getInstance().getStateManager().send(initStatus);

        // The cast requires the context to be a Game; the weak reference lets the handler reach
        // the Game without holding it strongly.
        final WeakReference<Game> reference = new WeakReference<Game>(((Game) ResourceManager.getInstance().getContext()));
        // end the looper thread of the previous attach before starting a new one
        quitGameOverHandler();
        // The handler is created inside the new thread after Looper.prepare, so it is bound to
        // that thread's looper and its delayed messages run there. gameOverHandler stays null
        // until the thread reaches that point.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                gameOverHandler = new GameOverHandler(reference);
                Looper.loop();
            }
        });
        thread.start();
    }

    /**
     * Ends the looper thread of the game-over handler.
     */
    public void quitGameOverHandler() {
        // Only quits the looper; the field keeps the old handler until the next attach's thread
        // replaces it.
        if (gameOverHandler != null) {
            gameOverHandler.getLooper().quit();
        }
    }

    /**
     * (Partial) server update with new opponent status (counts, turnMarker).
     */
    public void updateOpponents(List<KMMGameData> opponents) {
        // Treats the given list as the opponents whose turn marker should show. Every slot is
        // first reset to waiting, then each listed opponent is located with findOpponentIndex,
        // switched to the turn marker and given its new card count. Any exception stops the
        // remaining updates and is only logged.
        try {
            for (b_2 opponentSlot : this.opponents) {
                PlayerSlot slotState = (PlayerSlot) opponentSlot.ad();
                slotState.waitMarker.c(true);
                slotState.turnMarker.c(false);
            }
            for (KMMGameData opponent : opponents) {
                int index = findOpponentIndex(opponent);
                b_2 sprite = this.opponents.get(index);
                PlayerSlot slotState = (PlayerSlot) sprite.ad();
                slotState.waitMarker.c(false);
                slotState.turnMarker.c(true);
                slotState.gameData.setCountOfCards(opponent.getCountOfCards());
                updateOpponent(sprite, slotState, opponent.getCountOfCards());
            }
        } catch (Exception e) {
            AppLog.error("MultiPlayerScene", "error occurred during setGameOpponentsParams", e);
        }
    }

    @Override
    public void onPause() {
        // Shuffles the shared CardHelper.players list in place, then passes turnTimer to a.
        Collections.shuffle(CardHelper.players);
        a(turnTimer);
    }

    /**
     * For each card, removes every sprite of the local slot whose card is equal to it, from both
     * opponentSlots and handCards, and reports each removal through onCardMoved with this scene as
     * the source. Because matching uses equals, all sprites of an equal card are removed.
     */
    public void removeCards(List<Card2> cards) {
        for (Card2 card : cards) {
            // New iterators are made for each card because Iterator.remove is the only way to
            // delete while looping without a ConcurrentModificationException.
            Iterator<b_2> slotCards = table.opponentSlots.iterator();
            Iterator<b_2> hands = table.handCards.iterator();
            while (slotCards.hasNext()) {
                HandCard hcItem = (HandCard) slotCards.next();
                if (hcItem.getCard().equals(card)) {
                    // card is in hand, remove it
                    slotCards.remove();
                    onCardMoved(this, hcItem);
                }
            }
            while (hands.hasNext()) {
                HandCard hcItem = (HandCard) hands.next();
                if (hcItem.getCard().equals(card)) {
                    // card is in hand, remove it
                    hands.remove();
                    onCardMoved(this, hcItem);
                }
            }
        }
    }

    /**
     * Clear hand and set new cards.
     * @param cards update/re-set with new cards
     */
    public void syncHand(List<Card2> cards) {
        // Compares the server hand with the sprites in table.opponentSlots. Server cards without a
        // matching sprite are dealt, sprites without a matching server card are removed, and cards
        // on both sides are kept. For example, sprites A and B with server cards A and C give
        // removes [B] and adds [C]. Removal runs before dealing.
        List<Card2> adds = new ArrayList<>(0);
        List<Card2> removes = new ArrayList<>(0);
        // evaluate the differences
        // cards to add
        for (Card2 item: cards) {
            boolean isHandCard = false;
            for (b_2 hand: table.opponentSlots ) {
                HandCard hcItem = (HandCard) hand;
                if (hcItem.getCard().equals(item)) {
                    isHandCard = true;
                    break;
                }
            }
            // card is not in hand yet, add it
            if (!isHandCard) {
                adds.add(item);
            }
        }
        // cards to remove
        for (b_2 hand: table.opponentSlots ) {
            boolean isServerCard = false;
            for (Card2 item: cards ) {
                if (item.equals(((HandCard)hand).getCard())) {
                    // card is still in hand, ignore it
                    isServerCard = true;
                    break;
                }
            }
            // card has to be removed
            if (!isServerCard) {
                removes.add(((HandCard) hand).getCard());
            }
        }
        removeCards(removes);
        dealCards(adds);
    }
}
