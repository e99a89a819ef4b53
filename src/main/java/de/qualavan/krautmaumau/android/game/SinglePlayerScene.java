/*
 * Runs an offline game of the human against bots. onAttach builds the background, the human's slot
 * from the stored user status, and a looper thread for the end-of-game handler. onPause creates a
 * fresh GameController, seats and deals the players, and registers the bot and score timers.
 * onPlayerFinished stops both timers and hands a ranking and title to the result handler.
 */
package de.qualavan.krautmaumau.android.game;

import android.content.Context;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import de.evmenia.maumau.android.moves.MoveExecutor;
import de.evmenia.maumau.android.network.UserStatusMapper;
import de.evmenia.maumau.domain.UserStatus;
import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.CardFactory;
import de.qualavan.cardgame.cards.MoveType;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.cardgame.model.state.MultiplayerGameStatus;
import de.qualavan.cardgame.turns.GameController;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.ResourceManager;
import de.qualavan.krautmaumau.android.Sound;
import de.qualavan.krautmaumau.android.Texture;
import de.qualavan.krautmaumau.android.activities.Game;
import de.qualavan.krautmaumau.android.cards.CardHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Offline game board featuring multiple bots.
 */
public class SinglePlayerScene extends GameScene {
	
	/**
	 * Number of bots seated per game; they get slots 2 to botCount + 1.
	 */
	private int botCount = 3;
	/**
	 * Start time in ms of the current game, set in onPause and used for the game duration in the
	 * ranking.
	 */
	private long lastUpdateTime;
	
	GameController gameLogic;
	private MoveExecutor botPlayer;
	private org.andengine.b.b.c_2 botMoveTimer = new BotMoveTimer(this);
	private org.andengine.b.b.c_2 scoreTimer = new ScoreTimer(this);
	GameOverHandler resultHandler;
	
	public SinglePlayerScene() {
		this(1.0f);
	}
	
	private SinglePlayerScene(float scale) {
		super(scale);
	}
	
	/**
	 * Builds a status snapshot from the controller's mode, chosen colour and top card, and lets
	 * the MoveExecutor make the bot's move. Bots with a null card list are skipped, and any
	 * exception is only logged.
	 */
	void playBotMove(KMMGameData botGameData) {
		try {
			if (botGameData.getCards() != null) {
				//make move
				MultiplayerGameStatus state = new MultiplayerGameStatus();
				state.setGameState(gameLogic.getMode());
				state.setChosenColor(gameLogic.getChosenColor());
				state.setOpenCard(gameLogic.getTopCard());
				botPlayer.doMove(botGameData, botGameData.getCards(), state);
			}
		} catch (Exception e) {
			Log.e("SinglePlayerScene", "error occurred during botMove", e);
		}
	}
	
	@Override
	public boolean tryAutoPlay() {
		if (isMyTurn()) {
			Context context = ResourceManager.getInstance().getContext();
			MoveType moveType = gameLogic.playCard();
			switch (moveType) {
			// With a card list of size 1, the colour is set to Diamond and the turn finished at
			// once; otherwise animateHandIn runs and the turn stays open.
			case Choose:
				if (table.gameData.getCards().size() == 1) {
					table.gameData.setSelectedColor(Suit.Diamond);
					gameLogic.setChosenColor(Suit.Diamond);
					gameLogic.finishTurn();
					return true;
				}
				animateHandIn();
				return true;
			case Error:
				// Error returns false, so the caller keeps the card in hand; the toast goes
				// through runOnUiThread, which needs the context to be a FragmentActivity.
				FragmentActivity activity = (FragmentActivity) context;
				activity.runOnUiThread(new WrongCardToast(this, context));
				return false;
			default:
				ResourceManager.getInstance().playSound(Sound.PlayingCard);
				gameLogic.finishTurn();
				return true;
			}
		} else {
			return false;
		}
	}
	
	@Override
	public boolean isMyTurn() {
		// True only when the controller's current player has the human's slot id, which onPause
		// sets to 1.
		return gameLogic.getCurrentPlayer() != null && table.gameData != null
				&& gameLogic.getCurrentPlayer().getSlotId().equals(table.gameData.getSlotId());
	}
	
	@Override
	public boolean isInputLocked() {
		return animating;
	}
	
	@Override
	public void onResult(Suit color) {
		super.onResult(color);
		// The colour is applied to both the human's data and the controller, and only then is the
		// turn finished.
		if (isMyTurn()) {
			table.gameData.setSelectedColor(color);
			gameLogic.setChosenColor(color);
			gameLogic.finishTurn();
		}
	}
	
	@Override
	public void onTurnStart(KMMGameData turnStartData) {
		// Refreshes the cached status from the controller before the drop stack and opponents are
		// redrawn from it.
		gameState.setOpenCard(gameLogic.getTopCard());
		gameState.setGameState(gameLogic.getMode());
		if (isCardHeld()) {
			releaseCard();
			hideDrawHint();
		}
		updateDropStack(null, gameState.getOpenCard());
		for (org.andengine.c.b_2 container : opponents) {
			PlayerSlot slot = (PlayerSlot) container.ad();
			// The third argument carries the opponent's card count.
			updateOpponent(container, slot, slot.gameData.getCards().size());
		}
		// A sound and a 30 ms vibration come only on the human's own turn; vibrator failures are
		// ignored.
		if (turnStartData.getSlotId().equals(table.gameData.getSlotId())) {
			ResourceManager.getInstance().playSound(Sound.YouTurn);
			try {
				Vibrator vibrator = (Vibrator) getHostActivity().getSystemService(Context.VIBRATOR_SERVICE);
				if (vibrator != null) {
					vibrator.vibrate(30);
				}
			} catch (Exception ignore) {
			}
		}
	}
	
	@Override
	public void onColorChosen(KMMGameData player, Suit color) {
		super.onColorChosen(player, color);
		gameState.setChosenColor(color);
	}
	
	@Override
	public void onCardsDrawn(KMMGameData player, List<Card2> drawnCards) {
		super.onCardsDrawn(player, drawnCards);
		// Only the human's drawn cards are dealt into the visible hand.
		if (table.gameData.getSlotId().equals(player.getSlotId())) {
			dealCards(drawnCards);
		}
	}
	
	@Override
	public void updateOpponent(org.andengine.c.b_2 container, PlayerSlot slot, int position) {
		KMMGameData gameData = slot.gameData;
		// An opponent's highlight is on only while its slot is the current player.
		if (gameLogic.getCurrentPlayer().getSlotId().equals(gameData.getSlotId())) {
			slot.highlight.c(true);
		} else {
			slot.highlight.c(false);
		}
		super.updateOpponent(container, slot, position);
	}
	
	@Override
	public void onDirectionChanged(boolean reversed) {
		super.onDirectionChanged(reversed);
		if (reversed) {
			int cardValue = gameLogic.getDrawCount();
			org.andengine.c.e.b_2 turnMarker = (org.andengine.c.e.b_2) sevenIndicator.c(sevenIndicator.R() - 1);
			// For example, a draw count of 2 puts "+2" on the element of sevenIndicator at R() -
			// 1.
			turnMarker.a("+" + Integer.toString(cardValue));
		}
	}
	
	@Override
	public void onSkip(KMMGameData nextData) {
		super.onSkip(nextData);
	}
	
	@Override
	public void onAttach() {
		super.onAttach();
		stackEnabled = true;
		org.andengine.opengl.c.c.b_2 textureRegion = ResourceManager.getInstance().getTexture(Texture.Background);
		org.andengine.c.d.a_2 background = new org.andengine.c.d.a_2(
				sceneWidth / 2.0f,
				sceneHeight / 2.0f,
				textureRegion,
				engineFont.h());
		org.andengine.c.b.a.b_2 attachedBackground = new org.andengine.c.b.a.b_2(background);
		a(attachedBackground);
		// The human's name, level and avatar come from the stored user status; cards and slot are
		// set later in onPause.
		KMMGameData gameData = UserStatusMapper.toKMMGameData(de.evmenia.maumau.android.controller.GameController.getInstance().getUserStatus());
		table = new PlayerSlot(this);
		table.gameData = new KMMGameData(gameData.playerName(), gameData.level().intValue());
		table.gameData.setAvatarId(gameData.getAvatarId());
		table.handCards = new ArrayList<>(0);
		table.opponentSlots = new ArrayList<>(0);
		this.gameState = new MultiplayerGameStatus();
		topCardSprite.c(true);
		botPlayer = new MoveExecutor();
		Game activity = (Game) ResourceManager.getInstance().getContext();
		WeakReference<Game> activityRef = new WeakReference<Game>(activity);
		// Any earlier result looper is quit before a new thread creates the next handler, so
		// repeated attaches do not leave older loopers running.
		quitResultHandler();
		Thread workerThread = new Thread(new ResultHandlerRunnable(this, activityRef));
		workerThread.start();
	}

	/**
	 * Ends the looper thread of the result handler.
	 */
	public void quitResultHandler() {
		if (resultHandler != null) {
			resultHandler.getLooper().quit();
		}
	}
	
	@Override
	public void onNext(KMMGameData data) {
		super.onNext(data);
	}
	
	@Override
	public void onPause() {
		List<KMMGameData> shuffledPlayers = CardHelper.players;
		// Shuffles the shared CardHelper.players list in place; its first botCount entries become
		// this game's bots, so it needs at least that many.
		Collections.shuffle(shuffledPlayers);

		gameLogic = new GameController(this);
		gameLogic.setCurrentPlayer(table.gameData);
		// A full deck goes onto the discard pile, which is shuffled and dealt from once all
		// players are added.
		gameLogic.addToDiscardPile(CardFactory.createDeck());
		table.gameData.setSlotId(1);
		table.gameData.setId(table.gameData.getSlotId());
		table.gameData.setCards(new ArrayList<Card2>(0));
		table.gameData.setSelectedCard(null);
		table.gameData.setSelectedColor(null);
		
		// The created sprites come back in a fixed order: 0 turn marker, 1 wait marker, 2 deck
		// sprite, 3 count text.
		org.andengine.c.a_2[] marks = createAvatarSprites(table.gameData);
		table.turnMarker = marks[0];
		table.turnMarker.b(1);
		table.waitMarker = marks[1];
		table.waitMarker.b(0);
		table.countText = (org.andengine.c.e.b_2) marks[3];
		table.deckSprite = marks[2];
		table.deckSprite.b(sceneWidth * 0.5f, sceneHeight * 0.36f);
		table.deckSprite.b(0);
		b(table.deckSprite);
		gameLogic.addPlayer(table.gameData);
		
		for (int i = 0; i < botCount; i++) {
			KMMGameData bot = shuffledPlayers.get(i);
			// Fresh player data for each bot copies only the name and avatar, so the shared list
			// entries never receive cards or slots.
			KMMGameData newBotData = new KMMGameData();
			newBotData.setPlayerName(bot.playerName());
			newBotData.setAvatarId(bot.getAvatarId());
			newBotData.setSlotId(i + 2);
			newBotData.setId(newBotData.getSlotId());
			newBotData.setCards(new ArrayList<Card2>(0));
			newBotData.setSelectedCard(null);
			newBotData.setSelectedColor(null);
			gameLogic.addPlayer(newBotData);
			org.andengine.c.b_2 botSlot = createOpponent(newBotData);
			b(botSlot);
			opponents.add(botSlot);
		}
		
		gameLogic.shuffleDiscardPile();
		gameLogic.dealCards();
		layoutOpponents();
		dealCards(table.gameData.getCards());
		
		// The timers start after dealing; onPlayerFinished removes them again.
		a(botMoveTimer);
		a(scoreTimer);
		lastUpdateTime = System.currentTimeMillis();
		// Opens the first turn with the human as current player.
		onTurnStart(gameLogic.getCurrentPlayer());
		if (isCardHeld()) {
		}
	}
	
	@Override
	public void onPlayerFinished(KMMGameData winner) {
		try {
			super.onPlayerFinished(winner);
			b(botMoveTimer);
			b(scoreTimer);
			boolean playerWon = table.gameData.getSlotId().equals(winner.getSlotId());
			if (playerWon) {
				ResourceManager.getInstance().playSound(Sound.Cheer);
			}
			String title = ResourceManager.getInstance().getContext()
					.getString(playerWon ? R.string.gamefinish_title_won
							: R.string.gamefinish_title_lost);
			List<UserStatus> leaderboard = UserStatusMapper.buildRanking(winner, gameLogic.getPlayers(),
					(int) (System.currentTimeMillis() - lastUpdateTime), gameLogic.getRoundCount());
			resultHandler.setRanking(leaderboard);
			resultHandler.setTitle(title);
			// Message 1 reaches the result handler after a 2 s delay, along with the ranking and
			// the won or lost title set just before.
			resultHandler.sendEmptyMessageDelayed(1, 2000L);
		} catch (Exception e) {
			Log.e("SinglePlayerScene", "error occurred during onGameOver", e);
		}
	}
}
