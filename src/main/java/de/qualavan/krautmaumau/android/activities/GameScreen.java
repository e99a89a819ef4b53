package de.qualavan.krautmaumau.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import de.qualavan.android.libs.ads.Networks;
import de.qualavan.android.libs.ads.SaMeAdListener;
import de.qualavan.cardgame.gamelogic.core.GameManager;
import de.qualavan.cardgame.gamelogic.domain.AIPlayer;
import de.qualavan.cardgame.gamelogic.domain.AbstractPlayer;
import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardFactory;
import de.qualavan.cardgame.gamelogic.domain.CardValueEnum;
import de.qualavan.cardgame.gamelogic.domain.LocalPlayer;
import de.qualavan.cardgame.gamelogic.domain.event.gui.GameManagerEvent;
import de.qualavan.cardgame.gamelogic.domain.event.gui.IGameListener;
import de.qualavan.cardgame.gamelogic.domain.highscore.Highscore;
import de.qualavan.krautmaumau.android.CardGameApplication;
import de.qualavan.krautmaumau.android.Globals;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.helper.CardGameUtils;
import de.qualavan.krautmaumau.android.views.gamescreen.DragStack;
import de.qualavan.krautmaumau.android.views.gamescreen.DropStack;
import de.qualavan.krautmaumau.android.views.gamescreen.GameStatus;
import de.qualavan.krautmaumau.android.views.gamescreen.Overlay;
import de.qualavan.krautmaumau.android.views.gamescreen.PlayerStack;
import de.qualavan.krautmaumau.android.views.gamescreen.PlayerStatusView;
import de.qualavan.krautmaumau.android.views.gamescreen.dialog.ChooseColorDialog;
import de.qualavan.krautmaumau.android.views.gamescreen.dialog.PlayerFinishDialog;
import de.qualavan.lib.mobile.GameData;

import java.util.ArrayList;
import java.util.List;

/**
 *         The {@link Activity} which is responsible for all things, that's play the game.
 */
public class GameScreen extends Activity implements
		ChooseColorDialog.IChooseColorDialogListener,
		PlayerFinishDialog.IPlayerFinishDialogListener,
		DialogInterface.OnDismissListener, IGameListener, SaMeAdListener {

	/**
	 * Delay in milliseconds before an AI move is run, so each AI turn appears 2.5 s after it is
	 * announced.
	 */
	private static final long AI_DELAY_TIME = 2500;
	/** The tag of this class. */
	public static final String TAG = "GameScreen";

	/** A game logic elemental class to manage all together. */
	private GameManager gameManager;

	/** The current local player. */
	private AbstractPlayer humanPlayer;

	/** The current value of players count. */
	private int playersCount;

	/** The key of the accounts id. */
	private String accountId;
	/** True if, the player wants to get hints, false otherwise. */
	private boolean hints;
	/** Is this game plays against an AI. */
	private boolean isSingleplayerGame;
	/** True, if the player agrees the data collection, false otherwise. */
	private boolean collectData;

	/** An instance from the GUI class to visualize the background of the game. */
	private Overlay overlay;

	/**
	 * An instance from the GUI class to visualize special messages and infos from the game.
	 */
	private Toast textMessage;

	/**
	 * An instance from the ImageView which shows a card image, if a seven or jack game state exists.
	 */
	private ImageView infoView;

	/** An instance from the GUI class to visualize all local player cards. */
	private PlayerStack playerStack;

	/** An instance from the GUI class to visualize the active dragging card. */
	private DragStack dragStack;

	/**
	 * An instance from the GUI class to visualize the all cards which are currently on the stack.
	 */
	private DropStack dropStack;

	/**
	 * An instance from the GUI class to visualize all informations about the temp and main players.
	 */
	private PlayerStatusView playerStatus;

	/** The dialog shown when a player has finished. */
	private PlayerFinishDialog finishDialog;

	/** An instance of a dialog to choose some different colors of the game. */
	private ChooseColorDialog chooseColorDialog;

	/** This list represents all local high scores of the game. */
	private List<Highscore> scores;

	/**
	 * The handler class. An instance of {@link Handler} for the asynchronously card put of AI players.
	 */
	private Handler handler;

	/** The {@link Runnable} for the AI players. */
	private Runnable aiPutCardOnTable = new Runnable() {
		@Override
		public void run() {
			// Runs through the handler created in onCreate, so the AI move happens on the thread
			// that created the activity, the same thread that updates the views.
			gameManager.putCardOnTable();
		}
	};

	/**
	 * <p>
	 * Disables the views, which shows important game informations, if not demanded.
	 * </p>
	 * 
	 * <p>
	 * <b>Note:</b> This method must only be used every time after, when the view ->gameScreenLayout<- is already
	 * rendered.
	 * </p>
	 * 
	 */
	private void disableInteractiveViews() {
		// Set the visibility
		playerStatus.setVisibility(View.INVISIBLE);

		// Set the game begin state to true
		playerStack.setGameBegin(true);
	}

	/**
	 * <p>
	 * Enables the views, which shows important game informations, if not demanded.
	 * </p>
	 * 
	 * <p>
	 * <b>Note:</b> This method must only be used every time after, when the view ->gameScreenLayout<- is already
	 * rendered.
	 * </p>
	 * 
	 */
	private void enableInteractiveViews() {
		// Set the visibility
		playerStatus.setVisibility(View.VISIBLE);
	}

	/**
	 * Initializes the game, if the player plays against Multi-AI or Multiplayer.
	 */
	private void initGame() {
		// Reset the game
		gameManager.reset();

		// Disable views, not needed
		disableInteractiveViews();

		// The player plays locally
		if (isSingleplayerGame) {
			// Setup happens only for single player games, and onCreate always sets that flag to
			// true.
			initSinglePlayerGame();
			// Post initialization
			this.initGamePost();
		}

	}

	/**
	 * The post init method for the game.
	 */
	private void initGamePost() {
		// Init the overlay for the background
		overlay.setLocalPlayer(gameManager.getLocalPlayer());

		// Init drag stack
		dragStack.setGameManager(gameManager);

		// Init drop stack
		dropStack.setGameManager(gameManager);

		// Init player stack
		playerStack.setLocalPlayer(gameManager.getLocalPlayer());
		
		// Init status view
		playerStatus.setGameManager(gameManager);
		
		// Visibilities
		infoView.setVisibility(View.INVISIBLE);

		// Enable just needed views
		enableInteractiveViews();

		// Update all needed views
		updateInteractiveViews();

		// Is local player turn
		if (gameManager.isLocalPlayerTurn()) {
			updatePhoneFeedback();
			if (this.hints) {
				playerStack.showHints(true);
			}
		}
	}

	/**
	 * Initializes the game, if the player plays against Multi-AI.
	 */
	private void initSinglePlayerGame() {
		// Get AI player name
		List<String> names = CardGameUtils.getAiPlayerNames(getResources());

		// Init AI players
		for (int i = 1; i < playersCount; i++) {
			// Runs playersCount - 1 times, so with 3 players two AI players are added. Each chosen
			// name is removed from the list so no two AI players get the same name.
			AbstractPlayer ai = new AIPlayer();
			ai.setName(CardGameUtils.getRandomString(names));
			names.remove(ai.getName());
			gameManager.addPlayer(ai);
		}

		// Init local player
		humanPlayer = new LocalPlayer();
		// Same preferences file that onResume reads the hint and tracking flags from.
		GameData player = Globals
				.getPlayer(getSharedPreferences(
						"de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE));
		humanPlayer.setName(player.playerName());
		humanPlayer.setAccountId(player.playerId());
		// The local player is added after the AI players and then made first player, so the human
		// always opens the round.
		gameManager.addPlayer(humanPlayer);

		// Set first player
		gameManager.setFirstPlayer(humanPlayer);

		// Ad all cards
		gameManager.addCards(CardFactory.mauMauCards());

		// Mix all cards
		gameManager.mixCards();

		// Analyze the players card
		gameManager.deliverCards();
	}

	/**
	 * Init all views, which are needed for the game screen.
	 */
	private void initViews() {
		// Remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Set full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Init the layout
		setContentView(R.layout.gamescreen);

		// Init the dialog for choosing a different color
		chooseColorDialog = new ChooseColorDialog(this);
		chooseColorDialog.addListener(this);

		// Init the dialog for after finish the game
		finishDialog = new PlayerFinishDialog(this);
		finishDialog.addListener(this);

		// Init the overlay
		overlay = (Overlay) findViewById(R.id.View_CardView);

		// Init the drag stack
		dragStack = (DragStack) findViewById(R.id.View_DragStack);
		// Touches on the stacks go to the overlay, which handles the dragging.
		dragStack.setOnTouchListener(overlay);

		// Init the drop stack
		dropStack = (DropStack) findViewById(R.id.View_DropStack);
		dropStack.setOnTouchListener(overlay);

		// Init the player stack
		playerStack = (PlayerStack) findViewById(R.id.View_PlayerStack);
		playerStack.setGameManager(gameManager);
		playerStack.setOnItemLongClickListener(overlay);
		playerStack.setOnTouchListener(overlay);
		playerStack.setDragStack(dragStack);

		// Init the players status view
		playerStatus = (PlayerStatusView) findViewById(R.id.View_PlayerStatusView);

		// Init the game status class
		GameStatus gameStatus = (GameStatus) findViewById(R.id.View_GameStatus);

		// Get the info view
		infoView = (ImageView) findViewById(R.id.ImageView);

		// Listen to the game
		gameManager.addGameListener(this);
		// The game status view receives the manager's text messages directly.
		gameManager.addMessageListener(gameStatus);

		// Init text messages
		textMessage = Toast.makeText(overlay.getContext(), "", Toast.LENGTH_SHORT);

	}

	/**
	 * Order matters here. The game manager must exist before initViews, because initViews hands it
	 * to the player stack and registers this activity as its listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Init local vars
		isSingleplayerGame = true;
		// Three players means two AI opponents plus the local player.
		playersCount = 3;
		((CardGameApplication) getApplication()).detectScreenSize(getWindowManager());

		// Init game manager
		if (gameManager == null) {
			gameManager = new GameManager();
		}

		// Init highscores
		if (scores == null) {
			// High scores live only in memory and start empty each time the activity is created.
			scores = new ArrayList<Highscore>(0);
		} else {
			scores.clear();
		}

		// Init handler
		if (handler == null) {
			handler = new Handler();
		}

		// Init views
		initViews();
	}

	/** The event, if a jack is on the table and so, you have to choose a color. */
	@Override
	public void onChooseColor(GameManagerEvent event) {
		// Refresh view
		chooseColorDialog.setTitle(R.string.colorChooserTitle);
		chooseColorDialog.show();

		// Update view
		updatePhoneFeedback();
	}

	/** Event to do, if the player wants to continue! */
	@Override
	public void onClickContinueGame() {
		// The dialog is closed before the game moves on, so the next turn isn't hidden behind it.
		finishDialog.dismiss();
		updateGame();
	}

	/** Event if a player wants to exit the game. */
	@Override
	public void onClickExit() {
		finishDialog.dismiss();
		finish();
	}

	/** Event to do, if the player wants to start a new round. */
	@Override
	public void onClickNewGame() {
		finishDialog.dismiss();

		// Init the game
		initGame();

		// Update visual views
		updateInteractiveViews();
	}

	/**
	 * Runs on every resume, so coming back to this screen always starts a fresh game. Hints must
	 * be read before initGame, because initGamePost already uses them.
	 */
	@Override
	protected void onResume() {
		// Get boolean if we should show hints
		hints = getSharedPreferences("de.qualavan.android.libs.sharedpreferences",
				Context.MODE_PRIVATE).getBoolean("gamehints", true);
		// Get boolean if we should collect user data
		collectData = getSharedPreferences("de.qualavan.android.libs.sharedpreferences",
				Context.MODE_PRIVATE).getBoolean("de.qualavan.android.libs.usertracking", true);
		// Init the game
		initGame();
		// Listen to ad events
		de.qualavan.android.libs.Globals.getSameAdManager().addListener(this);
		// Ad loading is wrapped in a catch that ignores every error, so an ad failure never stops
		// the game screen from showing.
		super.onResume();
		try {
			// Get ad view
			View ad = de.qualavan.android.libs.Globals.getSameAdManager().processLoadingAd(this, false);
			FrameLayout fl = (FrameLayout) findViewById(R.id.TrainingContainer);
			// Remove old ad view, if present
			View oldAd = fl.findViewById(10);
			if (oldAd != null) {
				fl.removeView(oldAd);
			}
			// Add new ad view
			fl.addView(ad, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM));
		} catch (Exception ex) {
		}
	}

	/**
	 * Undoes the ad listener registration made in onResume, so ad events aren't delivered while
	 * paused.
	 */
	@Override
	protected void onPause() {
		de.qualavan.android.libs.Globals.getSameAdManager().removeListener(this);
		handler.removeCallbacks(aiPutCardOnTable);
		super.onPause();
	}

	/**
	 * The event, if a color is picked in the choose color dialog.
	 * 
	 * @param card the card carrying the color, which the user picked in the dialog.
	 * @see ChooseColorDialog
	 */
	@Override
	public void onDialogChooseColor(Card card) {
		// Hide the dialog
		chooseColorDialog.hide();

		// Set the new color
		gameManager.setChoosedColor(card.getCardColorEnum());

		// Update view
		updateGame();
	}

	/** The event, if the finish dialog is hide. */
	@Override
	public void onDismiss(DialogInterface dialog) {
		finish();
	}

	/**
	 * The jack game state did begin.
	 * 
	 * @param e the event object of the game manager.
	 */
	@Override
	public void onJackGameStateBegin(GameManagerEvent e) {
		// Lets show the choosed color
		Card logicalCard = new Card(gameManager.getCardColor(),
				CardValueEnum.None);
		Bitmap b = CardGameUtils.getBitmapByLogicCard(getResources(), logicalCard);
		// The color bitmap is drawn over a small card background. updateInfoView clears this
		// background again for the seven images.
		infoView.setBackgroundResource(R.drawable.card_tiny);
		infoView.setImageBitmap(b);
		infoView.setVisibility(View.VISIBLE);
	}

	/**
	 * The jack game state did end.
	 * 
	 * @param event the event object of the game manager.
	 */
	@Override
	public void onJackGameStateEnd(GameManagerEvent event) {
		// Remove image view
		infoView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onLocalPlayerWins(GameManagerEvent event) {
		// Set the player score for the high scores
		finishDialog.setPlayerScore(event.getScore());

		// Set the winner
		AbstractPlayer winner = gameManager.getLastWinner();
		finishDialog.setPlayerName(winner.getName());
		finishDialog.setWinner(true, event.getRank());
		finishDialog.setFinish(true);

		// Update the view
		updateInteractiveViews();

		// Show the dialog
		finishDialog.show();

		// Add score to scores
		Highscore score = new Highscore();
		// A score is recorded only when the local player wins.
		score.setRank(event.getRank());
		score.setScore(event.getScore());
		scores.add(score);
	}

	/**
	 * Only schedules the move. The AI card is put after AI_DELAY_TIME by aiPutCardOnTable.
	 */
	@Override
	public void onMoveAIPlayer(GameManagerEvent event) {
		// Send the AI to put a card on stack, with delay
		handler.postDelayed(aiPutCardOnTable, AI_DELAY_TIME);
	}

	/** The event, if a move of a player is finished. */
	@Override
	public void onMoveFinish(GameManagerEvent event) {
		updateGame();
	}

	/**
	 * A none human player did a win.
	 * 
	 * @param event the event object, which has the current score.
	 */
	@Override
	public void onPlayerWins(GameManagerEvent event) {
		// Initialized values
		int rank = gameManager.getWinners().size();
		AbstractPlayer winner = gameManager.getLastWinner();

		// Set the winner to finish menu
		finishDialog.setPlayerName(winner.getName());
		finishDialog.setPlayerScore(event.getScore());
		finishDialog.setWinner(false, rank);

		// New game possible? Multi AI? ? 3-1 : 2-1
		if (gameManager.getPlayers().size() - 1 > 1) {
			finishDialog.setFinish(false);
		} else {
			finishDialog.setFinish(true);
		}

		// Update the views
		updateInteractiveViews();

		// Show the dialog
		finishDialog.show();
		// Tracking happens only when the user agreed; the flag is read in onResume and defaults to
		// true.
		if (collectData) {
			StringBuilder sb = new StringBuilder("localgamefinished");
			de.qualavan.android.libs.Globals.trackAnalyticsEvent("UA-00000000-0", this, TAG, "Method",
					sb.toString(), 1);
		}

	}

	/**
	 * This method is called, if the user release a seven. Shows the amount of taking cards
	 * into the top picture of the screen.
	 */
	@Override
	public void onSevenGameStateBegin(GameManagerEvent gme) {
		// Check state
		switch (gme.getCardsToTake()) {
			// Counts of 2, 4, 6 and 8 have their own image. Any other count falls back to the
			// plain seven image.
			case 2:
				updateInfoView(R.drawable.seven_two_70x80);
				break;
			case 4:
				updateInfoView(R.drawable.seven_four_70x80);
				break;
			case 6:
				updateInfoView(R.drawable.seven_six_70x80);
				break;
			case 8:
				updateInfoView(R.drawable.seven_eight_70x80);
				break;
			default:
				updateInfoView(R.drawable.seven_50x78);
				break;
		}
	}

	/**
	 * This method is called, if the seven game state ends. Removes the amount of taking
	 * cards from the top picture of the screen.
	 */
	@Override
	public void onSevenGameStateEnd(GameManagerEvent gme) {
		// isShown is also false when a parent is hidden, so the view is only changed when it is
		// actually on screen.
		if (infoView.isShown()) {
			infoView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Both dialogs are dismissed here so neither is left showing once the activity is stopped.
	 */
	@Override
	protected void onStop() {
		// Stop the status view thread
		playerStatus.stopUpdateThread();

		// Dismiss all dialogs
		chooseColorDialog.dismiss();
		finishDialog.dismiss();

		super.onStop();
	}

	public void onTTKickPlayer() {

	}

	public void onTTNotifyPlayer() {

	}

	/**
	 * The event, which tells the activity, that the local player chose a card that can't be played.
	 * 
	 * @param event the event object of the game manager.
	 */
	@Override
	public void onWrongCard(GameManagerEvent event) {
		// Set mesage text
		textMessage.setText(R.string.gameWrongCard);

		// Show message
		textMessage.show();
	}

	/**
	 * Updates the game, like neutralize players counter and more infos!
	 */
	private void updateGame() {
		// The game state is advanced first, so the views refreshed next show the new state.
		gameManager.update();

		// Update the view
		updateInteractiveViews();

		// Update if its the player it's turn
		if (gameManager.isLocalPlayerTurn()) {
			updatePhoneFeedback();
			if (hints) {
				playerStack.showHints(true);
			}
		} else {
			// Hints are hidden as soon as it is no longer the local player's turn.
			playerStack.showHints(false);
		}
	}

	/**
	 * Updates the views which visualize the current game state.
	 */
	private void updateInteractiveViews() {
		// Update drop stack
		dropStack.updateView();
		// Update player status ti view
		playerStatus.updateView();
	}

	/**
	 * Update the phone feedback
	 */
	private void updatePhoneFeedback() {
		// A 30 ms vibration marks the start of the local player's turn. This needs the vibrate
		// permission.
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(30);
	}

	/**
	 * Shared by all seven states. The background is cleared because the jack state sets one that
	 * would otherwise show behind the seven image.
	 */
	private void updateInfoView(int src) {
		// Set the seven game infos
		infoView.setImageDrawable(getResources().getDrawable(src));

		// Unload old bg
		infoView.setBackgroundDrawable(null);

		// No bounds
		infoView.setAdjustViewBounds(true);

		// Lets show it
		infoView.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the current count of players of the user, whum he wants to play!
	 * 
	 * @param playersCount the players count, which he want to choose.
	 */
	@Deprecated
	public void onNumberOfPlayers(int playersCount) {
		// Set count
		this.playersCount = playersCount;

		// Init the game
		initGame();

		// Update view
		updateInteractiveViews();
	}

	@Override
	public void onLocalPlayerCards() {
		playerStack.update();
	}

	@Override
	public void onAdLoaded(final View ad, final Networks network) {
		try {
			// Get ad view
			FrameLayout fl = (FrameLayout) findViewById(R.id.TrainingContainer);
			// Remove old ad view, if present
			View oldAd = fl.findViewById(ad.getId());
			// The ad with the same id is removed before the new one is added. Errors are ignored
			// so ad handling can't break the game.
			fl.removeView(oldAd);
			// Add new ad view
			fl.addView(ad, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM));
			if (collectData) {
				de.qualavan.android.libs.Globals.trackAnalyticsEvent("UA-00000000-0", this, TAG, "AdView",
						network.name(), 1);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onAdLoadFailed() {
		try {
			// On a failed load the ad manager is asked again, this time with true. Errors are
			// ignored.
			de.qualavan.android.libs.Globals.getSameAdManager().processLoadingAd(this, true);
		} catch (Exception ex) {
		}
	}

	@Override
	public void onAdClick() {

	}

	/**
	 * Any two GameScreen instances are equal, because only the class names are compared. Null is
	 * never equal.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == null) {
			return false;
		}
		String fullClassName = o.getClass().getName();
		return fullClassName.equals(this.getClass().getName());

	}
}
