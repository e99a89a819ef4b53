package de.qualavan.cardgame.gamelogic.domain.multiplayer;

import de.qualavan.cardgame.gamelogic.SameLogger;
import de.qualavan.cardgame.gamelogic.domain.AbstractPlayer;
import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardColorEnum;
import de.qualavan.cardgame.gamelogic.domain.CardValueEnum;
import de.qualavan.cardgame.gamelogic.domain.GameStateEnum;
import de.qualavan.cardgame.gamelogic.domain.event.ILocalPlayerListener;
import de.qualavan.cardgame.gamelogic.domain.highscore.Highscore;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.event.IClientToServerListener;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.event.IServerToClientListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Ein Spieler, der ausserhalb der JVM sitzt.<br/>
 *
 * @see AbstractPlayer
 * @see ILocalPlayerListener
 */
public class NetworkPlayer extends AbstractPlayer implements ILocalPlayerListener {

	private static final long serialVersionUID = 7483877169563518023L;

	/**
	 * MD5-Hash eines leeren Strings
	 */
	public static final String EMPTY_MD5_HASH = "d41d8cd98f00b204e9800998ecf8427e";

	private int tableSize;

	/**
	 * aktuelle Punktestaende der Spieler<br/>
	 * Callback: onSetHighscores()
	 */
	private List<Highscore> highscores;

	/**
	 * aktuelle topCard
	 */
	private Card openCard;

	/**
	 * vom Spieler ausgewaehlte Farbe<br/>
	 * z.B. wenn der Spieler einen Buben spielt, wuenscht er sich eine bestimmte Farbe<br/>
	 * Wird beim Auslesen zurueckgesetzt.
	 */
	private CardColorEnum selectedColor;

	/**
	 * der Spieler ist am Zug
	 */
	private boolean myTurn;

	/**
	 * aktueller Spielstand der Partie
	 */
	private MultiplayerGameStatus multiplayerGameStatus;

	/**
	 * Spielstatus
	 */
	private GameStateEnum gameState = GameStateEnum.Normal;

	/**
	 * Information ueber das beendete Spiel.
	 */
	private MultiplayerGameFinished multiplayerGameFinished = null;

	/**
	 * ist der Spieler eingeloggt
	 */
	private boolean connected = false;

	/**
	 * Version des Clients
	 */
	private long clientVersion = 0;

	/**
	 * Zeitpunkt des letzten bearbeiteten Zugs
	 */
	private Date lastMove = null;

	/**
	 * zeigt an, ob der Spieler bestaetigt ist
	 */
	private boolean confirmed = true;

	/**
	 * Slot-Id des zuletzt ausgeschiedenen Spielers
	 */
	private int deathPlayer = 0;

	/**
	 * Wurde der Spieler etwa gekickt ;)
	 */
	private boolean killed = false;

	/**
	 * Zugzaehler
	 */
	private Long moveCount = 0L;

	/**
	 * Spieler wurde schon einmal erinnert
	 */
	private boolean reminded = false;

	/**
	 * Liste von Karten, die dem Spieler neu gegeben wurden
	 */
	private List<Card> newTakenCards = null;

	private SameLogger sameLogger = new SameLogger(this);

	/**
	 * Spieleraktion eines anderen Spielers<br/>
	 * Callback: onSCOponentAction()
	 */
	private NetworkMoveOponentAction networkMoveOponentAction;
	/**
	 * @see IServerToClientListener
	 */
	private List<IServerToClientListener> serverToClientSubscribers = new ArrayList<IServerToClientListener>(0);

	/**
	 * @see IClientToServerListener
	 */
	private List<IClientToServerListener> clientToServerSubscribers = new ArrayList<IClientToServerListener>(0);

	private HashMap<Integer, OponentPlayer> oponentsMap = new HashMap<Integer, OponentPlayer>(0);

	/**
	 * Parameter 'visitor' dient zur unterscheidung zwischen dem 'richtigen' NetworkPlayer und
	 * denen, die einem Spiel zuschauen.
	 */
	private boolean visitor;

	/**
	 * Adding a listener twice is ignored and only logged, so each listener gets every event once.
	 */
	public synchronized void addCSListener(IClientToServerListener l) {
		if (!clientToServerSubscribers.contains(l)) {
			clientToServerSubscribers.add(l);
		} else
			sameLogger.debug("subscriber already registered");
	}

	/**
	 * Adding a listener twice is ignored and only logged, so each listener gets every event once.
	 */
	public synchronized void addSCListener(IServerToClientListener l) {
		if (!serverToClientSubscribers.contains(l)) {
			serverToClientSubscribers.add(l);
		} else
			sameLogger.debug("subscriber already registered");
	}

	/**
	 * This can only switch myTurn on, never off. An earlier true stays true even if the last
	 * opponent action names another slot as next.
	 */
	public synchronized boolean checkMyTurn() {
		if (networkMoveOponentAction != null && this.slotId == networkMoveOponentAction.getNextPlayerSlotId())
			myTurn = true;

		return myTurn;
	}

	/**
	 * Liefert die gewuenschte Farbe des Spielers.
	 * @return getChoosedColor
	 */
	@Override
	public CardColorEnum chooseColor() {
		// Returns the colour the base class holds as choosedColor, not the selectedColor field
		// that getSelectedColor consumes.
		return getChoosedColor();
	}

	/**
	 * Entwickelt aus dem NetPlayer einen OponentPlayer nach seinem Muster.<br/>
	 * Der OponentPlayer soll bei allen Spielern benutzt werden, der Netplayer jedoch selbst
	 * nicht.
	 * @return Klon dieses Spielers als OponentPlayer
	 */
	public OponentPlayer cloneToOponentPlayer() {
		OponentPlayer oponentPlayer = new OponentPlayer();
		oponentPlayer.setName(name);
		oponentPlayer.setSlotId(slotId);
		oponentPlayer.setNumCards(numCards);
		return oponentPlayer;
	}

	/**
	 * Liefert die vom Spieler ausgewaehlte Karte zurueck.
	 * @return selectedCard
	 */
	@Override
	public Card decide(CardValueEnum tableCardValue, CardColorEnum tableCardColor, GameStateEnum gameState) {

		// The table card and game state are ignored. The card comes from outside via
		// setSelectedCard and may be null.
		return getSelectedCard();
	}

	/**
	 * Two network players are equal when their account ids match. Slot, name and hand are ignored,
	 * and the duplicate checks in addCSListener and addSCListener rely on this.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean equals = false;

		if (!(obj instanceof NetworkPlayer)) {
			return false;
		} else {
			NetworkPlayer tmpNetPlayer = (NetworkPlayer) obj;
			equals = tmpNetPlayer.getAccountId().equals(this.accountId);
		}

		return equals;
	}

	public long getClientVersion() {
		return clientVersion;
	}

	/**
	 * Liefert die Slot-Id des ausgeschiedenen Spielers zurueck.
	 * @return deathPlayer
	 */
	public int getDeathPlayer() {
		return deathPlayer;
	}

	/**
	 * @return the gameState
	 */
	public GameStateEnum getGameState() {
		return gameState;
	}

	/**
	 * @return highscores
	 */
	public List<Highscore> getHighscores() {
		return highscores;
	}

	/**
	 * @return the lastMove
	 */
	public Date getLastMove() {
		return lastMove;
	}

	/**
	 * @return the moveCount
	 */
	public Long getMoveCount() {
		return moveCount;
	}

	public MultiplayerGameFinished getMultiplayerGameFinished() {
		return multiplayerGameFinished;
	}

	/**
	 * @return the multiplayerGameStatus
	 */
	public MultiplayerGameStatus getMultiplayerGameStatus() {
		return multiplayerGameStatus;
	}

	/**
	 * @return networkMoveOponentAction
	 */
	public NetworkMoveOponentAction getNetworkMoveOponentAction() {
		return networkMoveOponentAction;
	}

	/**
	 * @return newTakenCards
	 */
	public List<Card> getNewTakenCards() {
		return newTakenCards;
	}

	/**
	 * @return oponentsMap.size()
	 */
	public int getNumTeamMates() {
		// This counts every entry in the opponents map.
		return oponentsMap.size();
	}

	/**
	 * @return openCard
	 */
	public final Card getOpenCard() {
		return openCard;
	}

	/**
	 * @return the selectedCard
	 */
	@Override
	public Card getSelectedCard() {
		return selectedCard;
	}

	/**
	 * Liefert die ausgewaehlte Farbe und setzt sie zurueck.<br/>
	 * Ohne ausgewaehlte Farbe wird die Farbe der ausgewaehlten Karte geliefert.
	 * @return the selectedColor
	 */
	public CardColorEnum getSelectedColor() {
		// Reading consumes the wish: the field is cleared before returning, so a second call
		// without a new setSelectedColor gives the selected card's colour. When no colour was
		// chosen, a card must be selected, since its colour is the fallback.
		CardColorEnum color = this.selectedColor;
		this.selectedColor = null;
		if (color == null)
			color = selectedCard.getCardColorEnum();
		return color;
	}

	public int getTableSize() {
		return tableSize;
	}

	/**
	 * Liefert Teammate aus der OponentsMap.
	 * @param slotId
	 * @return oponent - OponentPlayer
	 */
	public OponentPlayer getTeamMate(int slotId) {
		// Returns null for a slot that has no entry in the opponents map.
		return oponentsMap.get(slotId);
	}

	@Override
	public void initCards(List<Card> cardList) {
		// This appends to an existing hand instead of replacing it. The list is created lazily
		// when there is no hand yet.
		if (this.cards == null) {
			this.cards = new ArrayList<Card>(0);
		}
		this.cards.addAll(cardList);
	}

	/**
	 * @return confirmed
	 */
	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Wurde der Spieler etwa gekickt?
	 * @return killed
	 */
	public boolean isKilled() {
		return killed;
	}

	/**
	 * @return myTurn
	 */
	public boolean isMyTurn() {
		return myTurn;
	}

	/**
	 * @return reminded
	 */
	public boolean isReminded() {
		return reminded;
	}

	/**
	 * @return visitor
	 */
	public boolean isVisitor() {
		return visitor;
	}

	/**
	 * @see IClientToServerListener#onCSDisconnect(NetworkPlayer)
	 */
	public void onCSDisconnect() {

		// Listeners are told first and only then dropped. Reversing the order would notify nobody
		// of the disconnect.
		for (IClientToServerListener subsrciber : csSubscribers())
			subsrciber.onCSDisconnect(this);

		this.removeAllListeners();
	}

	/**
	 * Benachrichtigt die Listener, dass der Spieler entschieden hat.
	 */
	public void onDecided() {
		for (IClientToServerListener subscriber : csSubscribers()) {
			subscriber.onCSDecided(this);
		}
	}

	/**
	 * @see de.qualavan.cardgame.gamelogic.domain.multiplayer.event.IServerToClientListener#onSCGameFinished()
	 */
	public void onGameFinished() {
		for (IServerToClientListener subscriber : scSubscribers())
			subscriber.onSCGameFinished();
	}

	/**
	 * @see de.qualavan.cardgame.gamelogic.domain.multiplayer.event.IServerToClientListener#onSCHighscoreOk()
	 */
	public void onHighscoreOk() {
		for (IServerToClientListener subscriber : scSubscribers()) {
			subscriber.onSCHighscoreOk();
		}
	}

	/**
	 * @see IServerToClientListener#onSCGameFinished()
	 */
	public void onSCGameFinished() {

		for (IServerToClientListener subscriber : scSubscribers()) {
			subscriber.onSCGameFinished();
		}
	}

	@Override
	public void onSCLoginOk() {

		for (IServerToClientListener subscriber : scSubscribers()) {
			subscriber.onSCLoginOk();
		}

		return;
	}

	/**
	 * @see de.qualavan.cardgame.gamelogic.domain.multiplayer.event.IServerToClientListener#onSCNewCards()
	 */
	@Override
	public void onSCNewCards() {
		for (IServerToClientListener subscriber : scSubscribers()) {
			subscriber.onSCNewCards();
		}
	}

	/**
	 * @see IServerToClientListener#onSCPlayerDeath(int)
	 */
	public void onSCPlayerDeath(int deathPlayer) {
		// The slot is stored before listeners run, so getDeathPlayer already returns it inside
		// their callbacks.
		this.deathPlayer = deathPlayer;

		for (IServerToClientListener subscriber : scSubscribers()) {
			subscriber.onSCPlayerDeath(deathPlayer);
		}
	}

	/**
	 * @see IServerToClientListener#onSCPutCardOnTableError()
	 */
	@Override
	public void onSCPutCardOnTableError() {

		for (IServerToClientListener subscriber : scSubscribers()) {
			subscriber.onSCPutCardOnTableError();
		}

	}

	/**
	 * @see IServerToClientListener#onSCPutCardOnTableOk(int)
	 */
	public void onSCPutCardOnTableOk(int slotId) {
		for (IServerToClientListener subscriber : scSubscribers()) {
			subscriber.onSCPutCardOnTableOk(slotId);
		}
	}

	/**
	 * @see IServerToClientListener#onSCTimeOut()
	 */
	public void onSCTimeOut() {

		for (IServerToClientListener subscriber : scSubscribers()) {
			subscriber.onSCTimeOut();
		}

		// After a timeout every listener is removed, so later events from this player reach no one
		// until listeners register again.
		this.removeAllListeners();

	}

	/**
	 * Benachrichtigt die Listener ueber neue Highscores.<br/>
	 *
	 * @see IClientToServerListener#onCSSetHighscores()
	 */
	private void onSetHighscores() throws NetworkException {

		for (IClientToServerListener subsrciber : csSubscribers()) {

			subsrciber.onCSSetHighscores();
		}
	}

	/**
	 * Keine Aktion.
	 */
	@Override
	public void onSetSelectedCard(Card card) {
	}

	/**
	 * Keine Aktion.
	 */
	@Override
	public void onSetSelectedCardColor(CardColorEnum cardColor) {
	}

	/**
	 * @see IServerToClientListener#onTimeoutStop(NetworkPlayer)
	 */
	public void onStop() {

		for (IServerToClientListener subscriber : scSubscribers()) {
			subscriber.onTimeoutStop(this);
		}

	}

	/**
	 * Copies the listeners under the lock, so a dispatch never iterates a list that changes.
	 */
	private synchronized List<IServerToClientListener> scSubscribers() {
		return new ArrayList<IServerToClientListener>(serverToClientSubscribers);
	}

	private synchronized List<IClientToServerListener> csSubscribers() {
		return new ArrayList<IClientToServerListener>(clientToServerSubscribers);
	}

	/**
	 * This is synchronized like the add methods, so clearing cannot interleave with registration.
	 */
	public synchronized void removeAllListeners() {
		if (this.serverToClientSubscribers != null)
			this.serverToClientSubscribers.clear();
		if (this.clientToServerSubscribers != null)
			this.clientToServerSubscribers.clear();
	}

	public synchronized void removeNetworkPlayerListener(IServerToClientListener list) {
		this.serverToClientSubscribers.remove(list);
	}

	/**
	 * Entfernt die ausgewaehlte Karte aus der Hand.
	 */
	public void removeSelectedCard() {
		// List.remove(Object) drops only the first card equal to the selected one. Nothing changes
		// if it is not in the hand.
		this.cards.remove(selectedCard);
	}

	/**
	 * Setzt den NetworkPlayer zurueck.
	 */
	public void reset() {
		removeAllListeners();
		if (this.cards != null)
			this.cards.clear();
		if (this.oponentsMap != null)
			this.oponentsMap.clear();
	}

	/**
	 * Version des Clients
	 * @param clientVersion
	 */
	public void setClientVersion(long clientVersion) {
		this.clientVersion = clientVersion;
	}

	/**
	 * @param confirmed
	 */
	public void setConfirmed(boolean confirmed) {
		System.out.println(name + " bin confirmed " + confirmed + " " + accountId);
		this.confirmed = confirmed;
	}

	/**
	 * Setzt deathPlayer neu.
	 * @param deathPlayer
	 */
	public void setDeathPlayer(int deathPlayer) {
		this.deathPlayer = deathPlayer;
	}

	/**
	 * @param gameState the gameState to set
	 */
	public void setGameState(GameStateEnum gameState) {
		this.gameState = gameState;
	}

	/**
	 * Setzt die Highscores und benachrichtigt die Listener.
	 *
	 * @see #onSetHighscores()
	 * @see IClientToServerListener#onCSSetHighscores()
	 *
	 * @param highscores
	 */
	public void setHighscores(List<Highscore> highscores) throws NetworkException {

		// The field is updated before listeners run, so it stays set even if a listener throws
		// NetworkException.
		this.highscores = highscores;
		this.onSetHighscores();
	}

	/**
	 * Hat ihn der Server gekickt?
	 * @param killed
	 */
	public void setKilled(boolean killed) {
		this.killed = killed;
	}

	/**
	 * @param lastMove the lastMove to set
	 */
	public void setLastMove(Date lastMove) {
		this.lastMove = lastMove;
	}

	/**
	 * @param moveCount the moveCount to set
	 */
	public void setMoveCount(Long moveCount) {
		this.moveCount = moveCount;
	}

	/**
	 * This stores the result and fires the same onSCGameFinished event as onGameFinished and
	 * onSCGameFinished.
	 */
	public void setMultiplayerGameFinished(MultiplayerGameFinished multiplayerGameFinished) {
		this.multiplayerGameFinished = multiplayerGameFinished;

		for (IServerToClientListener subscriber : scSubscribers()) {
			subscriber.onSCGameFinished();
		}
	}

	/**
	 * Uebernimmt den aktuellen Spielzustand.
	 * Callback: onSCMultiplayerGameStatus()
	 * @param multiplayerGameStatus the multiplayerGameStatus to set
	 */
	public synchronized void setMultiplayerGameStatus(MultiplayerGameStatus multiplayerGameStatus) {
		this.multiplayerGameStatus = multiplayerGameStatus;

		// The hand becomes the list held by the status rather than being merged into the existing
		// hand, unlike initCards and takeCards.
		this.cards = multiplayerGameStatus.getMyCards();
		// slotId is taken from the status before the turn check below compares the current
		// player's slot against it.
		this.slotId = multiplayerGameStatus.getMySlotId();
		this.openCard = multiplayerGameStatus.getOpenCard();
		this.gameState = multiplayerGameStatus.getGameState();
		this.choosedColor = multiplayerGameStatus.getChoosedColor();
		this.tableId = multiplayerGameStatus.getTableId();

		// lese aus dem multiplayerGameStatus, ob der gerade angemeldete Spieler dran ist:
		this.myTurn = (multiplayerGameStatus.getActualPlayerSlotId() == slotId);

		for (IServerToClientListener subscriber : scSubscribers()) {
			subscriber.onSCMultiplayerGameStatus();
		}
	}

	/**
	 * Ist der Spieler dran?<br/>
	 *
	 * @param myTurn the myTurn to set
	 */
	public void setMyTurn(boolean myTurn) {
		this.myTurn = myTurn;
	}

	/**
	 * Setzt networkMoveOponentAction vom Server,
	 * damit der NetPlayer die lokalen auf die in den Objekten
	 * angegebenen Sachen setzt.
	 *
	 * @see de.qualavan.cardgame.gamelogic.domain.multiplayer.event.IServerToClientListener#onSCOponentAction()
	 *
	 * @param networkMoveOponentAction
	 */
	public void setNetworkMoveOponentAction(NetworkMoveOponentAction networkMoveOponentAction) {
		// The argument must not be null, because its fields are read right away.
		this.networkMoveOponentAction = networkMoveOponentAction;

		openCard = networkMoveOponentAction.getOpenCard();
		choosedColor = networkMoveOponentAction.getChoosedColor();
		gameState = networkMoveOponentAction.getGameState();

		// Ist der Spieler dran?
		this.myTurn = (this.slotId == networkMoveOponentAction.getNextPlayerSlotId());

		for (IServerToClientListener subscriber : scSubscribers()) {
			subscriber.onSCOponentAction();
		}

	}

	/**
	 * @param newTakenCards the newTakenCards to set
	 */
	public void setNewTakenCards(List<Card> newTakenCards) {
		this.newTakenCards = newTakenCards;
	}

	/**
	 * @param openCard the openCard to set
	 */
	public void setOpenCard(Card openCard) {
		this.openCard = openCard;
	}

	/**
	 * Wurde der Spieler schon einmal erinnert?
	 * @param reminded
	 */
	public void setReminded(boolean reminded) {
		this.reminded = reminded;
	}

	@Override
	public void setSelectedCard(Card selectedCard) {
		this.selectedCard = selectedCard;
	}

	/**
	 * @param selectedColor the selectedColor to set
	 */
	public void setSelectedColor(CardColorEnum selectedColor) {
		this.selectedColor = selectedColor;
	}

	/**
	 * @param tableSize the tableSize to set
	 */
	public void setTableSize(int tableSize) {
		this.tableSize = tableSize;
	}

	/**
	 * Setze visitor Parameter.
	 * @param newValue
	 */
	public void setVisitor(boolean newValue) {
		this.visitor = newValue;
	}

	/**
	 * Der Spieler bekommt die gezogenen Karten auf die Hand.<br/>
	 */
	@Override
	public void takeCards(List<Card> cards) {
		// The hand list is created lazily, so taking cards works even before any hand was set.
		if (this.cards == null) {
			this.cards = new ArrayList<Card>(0);
		}

		// Only the latest batch is kept in newTakenCards, while the hand accumulates all batches.
		this.newTakenCards = cards;

		this.cards.addAll(newTakenCards);

		this.sameLogger.debug(cards.toString());
	}

	/**
	 * @see AbstractPlayer#toString()
	 */
	@Override
	public String toString() {
		return "[NetworkPlayer] id=" + this.getPlayerId() + " name=" + this.getName() + " accountId=" + this.getAccountId();
	}
}
