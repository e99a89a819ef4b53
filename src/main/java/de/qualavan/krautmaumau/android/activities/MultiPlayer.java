/*
 * Runs the online multiplayer table as an activity driven by server tokens. onCreateScene builds
 * the scene, policy and status and subscribes to the state manager; onSetContentView2 builds the
 * local player and slot comparator. processToken dispatches each message by type: timeout warnings
 * start a KickPlayerTask, game and player state update the scene, game end shows results,
 * statistics update the saved level. The GamePolicy, fed with the shared GameStatus, records
 * violations at populate, pause and kick, and when blocked a lock scene replaces the table.
 * Pausing tells the server the player quit and unsubscribes.
 */
package de.qualavan.krautmaumau.android.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import de.evmenia.maumau.android.controller.GameController;
import de.evmenia.maumau.android.moves.AppLog;
import de.evmenia.maumau.android.network.NetworkState;
import de.evmenia.maumau.android.network.UserStatusMapper;
import de.evmenia.maumau.android.policy.GamePolicy;
import de.evmenia.maumau.android.scenes.OnlineLockScene;
import de.evmenia.maumau.android.technical.AppPreferences;
import de.evmenia.maumau.android.technical.NetworkManager;
import de.evmenia.maumau.android.technical.NetworkStateListener;
import de.evmenia.maumau.domain.GameStatus;
import de.evmenia.maumau.domain.UserPrefs;
import de.qualavan.cardgame.model.state.MultiplayerGameStatus;
import de.qualavan.cardgame.wsclient.GameDataListener;
import de.qualavan.cardgame.wsclient.GameMessageCodec;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.GameHelper;
import de.qualavan.krautmaumau.android.R;
import de.qualavan.krautmaumau.android.ResourceManager;
import de.qualavan.krautmaumau.android.fragments.GameDialog;
import de.qualavan.krautmaumau.android.fragments.MainFragmentCallback;
import de.qualavan.krautmaumau.android.game.MultiPlayerScene;
import de.qualavan.lib.mobile.GameData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.andengine.c.b.e;
import org.andengine.ui.c_2;
import org.andengine.ui.d_2;

public class MultiPlayer extends Game implements View.OnClickListener,NetworkStateListener, GameDataListener, MainFragmentCallback
{
	/**
	 * Table scene; KickPlayerTask also polls its animateSuitsOut() to decide whether a kick is
	 * still due.
	 */
	MultiPlayerScene gameScene;
    /**
     * Holds the user prefs loaded in onPopulateScene; registerViolation and isBlocked decide
     * whether play is locked.
     */
    GamePolicy gameState;

	/**
	 * Shared status passed to every registerViolation call; its running, phone-event and bot flags
	 * are set in processToken and onPauseGame.
	 */
	GameStatus gameStatus;

	/**
	 * Keeps registerReceivers and unregisterReceivers paired once each; Android throws when
	 * unregistering a receiver that is not registered.
	 */
	private boolean receiversRegistered;
	/**
	 * reference to the local player
	 */
	KMMGameData localPlayer;

	private SlotComparator slotComparator;

	/**
	 * Latest kick countdown; each playertimeoutwarning replaces it with a new task.
	 */
	private KickPlayerTask kickTask;

	/**
	 * Set by phoneStateReceiver; nothing in this class clears it, and onPauseGame reports it as a
	 * phone event.
	 */
	boolean incomingCall;

	private NetworkManager networkManager;

	/**
	 * Set on the first network change so the snackbar shows once; also counts as a phone event at
	 * pause.
	 */
	private boolean networkError;

	//for back press
	private long lastBackPressTime;

	/**
	 * Builds one opponent per entry of the status name map, whose keys are slot ids as decimal
	 * strings; a non-numeric key makes parseInt throw. Cards start empty, the card count comes
	 * from the map keyed the same way, and the result is sorted by slot with missing slots last,
	 * so slotComparator must already exist from onSetContentView2.
	 */
	private List<KMMGameData> toOpponentList(MultiplayerGameStatus status) {
		List<KMMGameData> opponentdatalist = new ArrayList<>(0);
		for (Map.Entry<String,String> entry : status.getOpponentNames().entrySet()) {
			String id = entry.getKey();
			Integer slotid = Integer.parseInt(id);
			KMMGameData opponent = new KMMGameData();
			opponent.setPlayerName(entry.getValue());
			opponent.setSlotId(slotid);
			// For opponents the slot id doubles as the player id.
			opponent.setId(opponent.getSlotId());
			opponent.setCards(new ArrayList<>(0));
			opponent.setSelectedCard(null);
			opponent.setSelectedColor(null);
			// Null when the status has no count for this slot; passed on unchanged.
			Integer cardsCount = status.getOpponentCardsCount().get(id);
			opponent.setCountOfCards(cardsCount);
			if (status.getOpponentLevels() != null) {
				opponent.setLevel(status.getOpponentLevels().get(id));
			}
			opponentdatalist.add(opponent);
		}
		Collections.sort(opponentdatalist, slotComparator);
		return opponentdatalist;
	}

	/**
	 * Raises the level-dialog flag only when the server level is higher than the stored one, e.g.
	 * stored 3 and received 4; the stored value, 0 when absent, is read before
	 * GameHelper.saveLevel is called.
	 */
	private void saveLevel(KMMGameData data)
    {
        SharedPreferences prefs = getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE);
        Integer currentlevel = Integer.valueOf(prefs.getInt("de.qualavan.android.libs.spplayerlevel", 0));
        if(currentlevel < data.level())
        {
            getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Context.MODE_PRIVATE)
                    .edit().putBoolean("spplayerleveldialog", true).commit();
        }
        GameHelper.saveLevel(prefs, data);
    }

	/**
	 * Sets the avatar ids on the existing GameData list.
	 *
	 * @param gameDataList
	 * @param status
	 */
	private void applyAvatars(List<KMMGameData> gameDataList, MultiplayerGameStatus status) {
		// For each avatar entry the first opponent with that slot gets it; entries with no
		// matching slot are ignored. The caller checks that the map is non-null.
		Map<String,Integer> avatarlist = status.getOpponentAvatars();
		for (Map.Entry<String,Integer> entry : avatarlist.entrySet()) {
			Integer slotid = Integer.parseInt(entry.getKey());
			Integer avatarid = entry.getValue();
			for(KMMGameData gamedata : gameDataList) {
				if (gamedata.getSlotId().equals(slotid)) {
					gamedata.setAvatarId(avatarid);
					break;
				}
			}
		}
		return;
	}

	private boolean hasBotOpponents(List<KMMGameData> opponentlist) {
		return false;
	}

    /**
     * Sets the initial order of the opponents matching the seating order of the local player.
     * This means directly next to the local player is the next player.
     *
     * @param opponentlist List of opponents
     * @return mapped list
     */
    private List<KMMGameData> seatOrderFromLocal(List<KMMGameData> opponentlist) {
        List<KMMGameData> returnlist = new ArrayList<>(0);
        // Rotates the slot-sorted list so it starts after the local player's slot and wraps
        // around, leaving the local player out: slots [0,1,2,3] with local slot 2 give [3,0,1]. If
        // the local slot is absent, localindex stays -1 and the list comes back in its original
        // order.
        int localindex = -1;
        for (int i = 0; i < opponentlist.size(); i++) {
            KMMGameData gamedata = opponentlist.get(i);
            if (gamedata.getSlotId().equals(localPlayer.getSlotId())) {
                localindex = i;
                break;
            }
        }
        for (int i = (localindex + 1); i < opponentlist.size(); i++) {
            returnlist.add(opponentlist.get(i));
        }
        for (int i = 0; i < localindex; i++) {
            returnlist.add(opponentlist.get(i));
        }
        return returnlist;
    }

    private void registerReceivers()
    {
        if (!receiversRegistered)
        {
            receiversRegistered = true;
            networkManager.register(this);
            // Any PHONE_STATE broadcast counts as an incoming call; the receiver does not inspect
            // the state extra.
            IntentFilter filter = new IntentFilter("android.intent.action.PHONE_STATE");
            registerReceiver(phoneStateReceiver, filter);
            AppLog.debug(tag, "receivers registered");
        }
    }

    private void unregisterReceivers()
    {
        if (receiversRegistered)
        {
            receiversRegistered = false;
            networkManager.unregister(this);
            unregisterReceiver(phoneStateReceiver);
            AppLog.debug(tag, "receivers unregistered");
        }
    }

	@Override
	public void onNetworkStateChanged(NetworkState event)
	{
		// Only the first network change shows the snackbar, which stays until dismissed (-2 is
		// Snackbar.LENGTH_INDEFINITE); its quit action calls onClick, which closes the activity.
		if (!networkError)
		{
			View view = findViewById(android.R.id.content);
			int textColorResource = getResources().getColor(R.color.action_text_color);
			//Fehlermeldung über Netzwerkausfall anzeigen
			Snackbar.make(view, R.string.game_scene_error_connection, -2)
				.setAction(R.string.game_scene_quit,this)
					.setActionTextColor(textColorResource)
						.show();
			networkError = true;
		}
		AppLog.debug(tag,"onNetworkChange() network: " + (event != null ? event.toString() : "null"));
	}

	private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            incomingCall = true;
            AppLog.debug(tag, "onReceive(): incoming call");
        }
    };

	@Override
	public void onGameData(GameData data)
	{

	}

	@Override
	public void onRoundChanged(Integer round)
	{

	}

	@Override
	public void onPopulateScene(e Scene, d_2 pCallback)
	{
        // Applies the violation policy before any scene is shown: counters reset on a new day, the
        // current status is registered, and the prefs are saved so the result persists.
        UserPrefs prefs = AppPreferences.loadPrefs(this);

        // The formatted times only feed the debug log; "hh" is a 12-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
        String moment1 = sdf.format(new Date(prefs.getLastViolationTimestamp()).getTime());
        String moment2 = sdf.format(new Date(prefs.getLastViolationTimestamp() + GamePolicy.getViolationWindowMillis()).getTime());
        String moment3 = sdf.format(new Date(System.currentTimeMillis()).getTime());
        AppLog.debug(tag, "onPopulateScene() now: " + moment3 +  ", block time: " + moment2 + ", last violation: " + moment1);

        gameState.setUserPrefs(prefs);
        gameState.resetIfNewDay();
        gameState.registerViolation(gameStatus);

        AppPreferences.savePrefs(this, prefs);

        AppLog.debug(tag, "onPopulateScene() " + prefs.toString() );

        // A blocked player sees the lock scene instead of the table.
        if (gameState.isBlocked())
        {
            OnlineLockScene scene = new OnlineLockScene();
            scene.setLockInfo(gameState);
            controller.showScene(scene);
        }
        else
        {
            controller.showScene(gameScene);
        }
		pCallback.a();
	}

	@Override
	public void onCreateScene(c_2 pCallback)
	{
		// Sets the log tag and creates the objects that later lifecycle callbacks and processToken
		// rely on.
		tag = "MultiPlayer";

		gameScene = new MultiPlayerScene();
        gameState = new GamePolicy();

				networkManager = new NetworkManager();
        gameStatus = new GameStatus();

		pCallback.a(gameScene);
		// Subscribing here makes processToken receive server messages; onPauseGame removes the
		// listener.
		GameController.getInstance().getStateManager().addListener(this);
	}

	@Override
	public void processOpened(org.jwebsocket.api.WebSocketClientEvent Scene)
	{

	}

	@Override
	public void processPacket(org.jwebsocket.api.WebSocketClientEvent Scene, org.jwebsocket.api.WebSocketPacket entity)
	{

	}

	@Override
	public void processToken(org.jwebsocket.api.WebSocketClientEvent source, org.jwebsocket.token.Token message)
	{
		// Every handled message uses the MauMauCardGame namespace; the type picks the branch, and
		// a message without a type is ignored.
		String namespace = message.getNS();
		String command = message.getType();
		if (command != null)
		{
			//inaktivitätswarnung
			if ("de.qualavan.cardgame.server.listener.MauMauCardGame".equals(namespace))
			{
				if ("playertimeoutwarning".equals(command))
				{
					// Marks a move pending and starts a 10-second kick countdown for the player
					// named in the warning.
					gameScene.setMovePending(true);
					kickTask = new KickPlayerTask(this);
					kickTask.execute(new GameData[]{GameMessageCodec.parsePlayer(message)});
				}
			}

			if ("de.qualavan.cardgame.server.listener.MauMauCardGame".equals(namespace))
			{
				if ("getready".equals(command))
				{

				}
			}

			//spielzustand
			if ("de.qualavan.cardgame.server.listener.MauMauCardGame".equals(namespace))
			{
				if ("gamestate".equals(command))
				{
					// A fresh game state clears the pending move set by a timeout warning.
					gameScene.setMovePending(false);
					MultiplayerGameStatus status = GameMessageCodec.parseGameStatus(message);
					// Called before the null check, so the scene also receives a null status.
					gameScene.updateTableState(status, null, null);
					if (status != null)
					{
						// Remembers the table id so a later gamefinished message can be matched to
						// this table.
						localPlayer.setTableId(status.getTableId().intValue());
						boolean started = status.getGameStart();
						List<KMMGameData> oplist = seatOrderFromLocal(toOpponentList(status));

						// On start the opponents are placed with avatars and the game counts as
						// running with no phone event; before start only the opponent list is
						// refreshed.
						if (started)
						{
							if (status.getOpponentAvatars() != null)
							{
								applyAvatars(oplist, status);
							}
							gameScene.animateSuitsIn();
							gameScene.addOpponents(oplist);

							boolean isbot = hasBotOpponents(oplist);
							gameStatus.setRunning(true);
							gameStatus.setPhoneEvent(false);
							gameStatus.setBotOpponents(isbot);
							// Network changes are only listened for once the game has started.
							networkManager.setListener(this);
						}
						else
						{
							gameScene.updateOpponents(oplist);
						}
						gameScene.onTurnStart(null);
					}
				}
			}

			if ("de.qualavan.cardgame.server.listener.MauMauCardGame".equals(namespace))
				{
					//Spieler-Zustand
					if ("playerstate".equals(command))
					{
						KMMGameData player = GameMessageCodec.parseCards(message);
						if (player != null)
						{
							// The slot id set here is what seatOrderFromLocal uses to rotate the
							// opponents.
							localPlayer.setSlotId(player.getSlotId());
							gameScene.updateTableState(null, player.getSlotId(), player.getCards());
						}
					}
				}

				//	spielende
			if ("de.qualavan.cardgame.server.listener.MauMauCardGame".equals(namespace))
			{
				if ("gamefinished".equals(command))
				{
					gameStatus.setRunning(false);
					KMMGameData player = GameMessageCodec.parseTableData(message);
					// Results are shown only for this player's table; the running flag is cleared
					// either way.
					if (localPlayer.getTableId().equals(player.getTableId()))
					{
						Integer rounds = GameMessageCodec.parseRounds(message);
						Integer duration = GameMessageCodec.parseDuration(message);
						List<KMMGameData> players = GameMessageCodec.parseOpponents(message);
						gameScene.showGameOver(duration.intValue(), rounds.intValue(), player, players);
					}
					AppLog.debug(tag, ">>> Spiel beendet");
				}
			}

				//	spielabbruch
				if ("de.qualavan.cardgame.server.listener.MauMauCardGame".equals(namespace))
				{
					if ("noplayersavailable".equals(command))
					{
						gameStatus.setRunning(false);
						// Any earlier GameDialog is removed in the same transaction, so only one
						// is shown.
						FragmentTransaction fragmentTransaction = getSupportFragmentManager2().beginTransaction();
						Fragment previousFragment = getSupportFragmentManager2().findFragmentByTag("GameDialog");
						if (previousFragment != null)
						{
							fragmentTransaction.remove(previousFragment);
						}
						fragmentTransaction.addToBackStack(null);
						final GameDialog newFragment = new GameDialog(getResources2().getString(R.string.game_emptytable));
						newFragment.show(fragmentTransaction, "GameDialog");
					}
				}

				//Spielerstatistik/level
				if ("de.qualavan.cardgame.server.listener.MauMauCardGame".equals(namespace))
				{
					if ("playerstatistics".equals(command))
					{
						KMMGameData data = GameMessageCodec.parseScoreData(message);
						if (data != null)
						{
							// Only non-null statistics update the stored level.
							saveLevel(data);
						}
					}

				}

		}//end of command != null
	}

	@Override
	public void setAdsEnabled(boolean pEnabled)
	{

	}

	@Override
	public void onGameDataUpdated(GameData data)
	{

	}

	@Override
	public void processClosed(org.jwebsocket.api.WebSocketClientEvent pScene)
	{

	}

	@Override
	protected void onSetContentView2()
	{
		super.onSetContentView2();
		localPlayer = UserStatusMapper.toKMMGameData(GameController.getInstance().getUserStatus());
		slotComparator = new SlotComparator(this);
	}//end of onSetContentView2


	@Override
	public boolean equals(Object obj)
	{
		// Any two instances of exactly this class compare equal, whatever their state.
		return obj.getClass().getName().equals(MultiPlayer.class.getName());
	}

	@Override
	public synchronized void onResumeGame()
	{
		super.onResumeGame();
		registerReceivers();
		ResourceManager.getInstance().setup(
				this.engine,
				screenBounds, this,
				screenBounds.e(),
				screenBounds.f());
		controller.setEngine(this.engine);
	}

	@Override
	public synchronized void onPauseGame()
	{
		super.onPauseGame();
		unregisterReceivers();

        // An incoming call or network error during the game marks the pause as a phone event,
        // which goes to registerViolation with the status.
        gameStatus.setPhoneEvent(incomingCall || networkError);
        gameState.resetIfNewDay();
        gameState.registerViolation(gameStatus);
        AppPreferences.savePrefs(this, gameState.getUserPrefs());
        AppLog.debug(tag, "onPauseGame() " + gameState.getUserPrefs().toString());

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
        String moment1 = sdf.format(new Date(gameState.getUserPrefs().getLastViolationTimestamp()).getTime());
        String moment2 = sdf.format(new Date(gameState.getUserPrefs().getLastViolationTimestamp() + GamePolicy.getViolationWindowMillis()).getTime());
        String moment3 = sdf.format(new Date(System.currentTimeMillis()).getTime());
        AppLog.debug(tag, "onPauseGame() now: " + moment3 +  ", block time: " + moment2 + ", last violation: " + moment1);

		// Tells the server the player left, with a null reason, then stops listening for further
		// messages.
		org.jwebsocket.token.Token response = org.jwebsocket.token.TokenFactory.createToken("de.qualavan.cardgame.server.listener.MauMauCardGame", "quitgamereason");
		response.setString("reason", (String) null);
		GameController.getInstance().getStateManager().send(response);
		GameController.getInstance().getStateManager().removeListener(this);
		gameScene.onResume();
		gameScene.detach();
	}

	@Override
	public Activity getHostActivity()
	{
		return this;
	}

	@Override
	public Resources getResources2()
	{
		return getResources();
	}

	@Override
	public FragmentManager getSupportFragmentManager2()
	{
		return getSupportFragmentManager();
	}

	@Override
	public View getAdView()
	{
		return null;
	}

	@Override
	public void setAdView(View pAdView)
	{

	}

	@Override
	public void showHome()
	{
		gameScene.onResume();
		gameScene.detach();
		// Resets and detaches the scene as onPauseGame does, then shows it again.
		controller.showScene(gameScene);
	}

	@Override
	public void hideHome()
	{
		getHostActivity().finish();
	}

	public MultiPlayerScene getGameScene() {
		return gameScene;
	}



  @Override
  protected void onDestroy()
  {
    // The scene is null if onCreateScene never ran.
    if (gameScene != null)
    {
      gameScene.quitGameOverHandler();
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed()
  {
    // When not blocked, leaving takes two presses within 3000 ms: a press at t=1000 arms it and
    // shows a warning, a press at t=3500 exits, while one at t=5000 only re-arms. A blocked player
    // leaves with one press.
    if (!gameState.isBlocked())
    {
      long currTime = System.currentTimeMillis();
      if (currTime <= lastBackPressTime + 3000 && lastBackPressTime != 0)
      {
        if (currTime < lastBackPressTime + 3000)
        {
          super.onBackPressed();
        }
      }
      else
      {
        lastBackPressTime = currTime;
        Snackbar.make(findViewById(android.R.id.content), R.string.game_scene_bad_loser, -1).show();
      }
    }
    else
    {
      super.onBackPressed();
    }
  }

  @Override
	public void onClick(View v) {
		// Reached from the network snackbar's quit action; the controller is checked for null
		// before the scene is unloaded.
		if (controller != null) {
			controller.unloadCurrentScene();
		}
		finish();
	}
}
