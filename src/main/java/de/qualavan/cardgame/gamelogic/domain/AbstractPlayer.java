/*
 * Holds the state all players share: the hand of cards, a chosen color, the selected card, flags
 * for human and multiplayer play, a current statistic, and sets of statistics and highscore
 * records that the second constructor hands in. Subclasses supply chooseColor and decide from
 * IPlayerAction. The card count has two sources: the local card list and numCards, which is set
 * from outside. howMuchCards picks numCards in a multiplayer game and the list size otherwise. The
 * onSC methods are empty hooks that a subclass may override to react to messages.
 */
package de.qualavan.cardgame.gamelogic.domain;

import de.qualavan.cardgame.gamelogic.domain.highscore.HighscoreRankHistory;
import de.qualavan.cardgame.gamelogic.domain.highscore.HighscoreRankOne;
import de.qualavan.cardgame.gamelogic.domain.highscore.MHighscoreRankHistory;
import de.qualavan.cardgame.gamelogic.domain.highscore.MHighscoreRankOne;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.PlayerHealthEnum;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.event.NetworkPlayerEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <b>AbstractPlayer</b> ist die Klasse um einen Player zu verwalten.<br>
 *
 */
public abstract class AbstractPlayer implements Serializable, IPlayerAction {

    public static final int MAX_NAME_LENGTH = 10;
    private static final long serialVersionUID = 9048636201277797204L;
    /**
     * The hand; getCards returns this list itself, so changes made by callers alter the player's
     * cards.
     */
    protected List<Card> cards;
    /**
     * Returned by getChoosedColor and starts as null.
     */
    protected CardColorEnum choosedColor;
    protected boolean sended;
    protected Card selectedCard;
    protected boolean humanPlayer;
    protected boolean multiplayerGame;
    protected PlayerHealthEnum playerHealth;
    protected PlayerStatistic statistic;
    protected int slotId;
    /**
     * Card count reported from outside; it starts at -1 until setNumCards is called, and
     * howMuchCards returns it in a multiplayer game instead of the list size.
     */
    protected int numCards;
    protected long tableId;
    protected String accountId;
    protected String name;
    private int playerId;
    private Set<PlayerStatistic> playerStatistics;
    private Set<HighscoreRankOne> highscoreRankOnes;
    private Set<HighscoreRankHistory> highscoreRankHistories;
    private Set<MHighscoreRankOne> mHighscoreRankOnes;
    private Set<MHighscoreRankHistory> mHighscoreRankHistories;

    /**
     * Constructor.
     */
    public AbstractPlayer() {
        // Every collection starts empty rather than null, so the getters return null only after a
        // setter or the second constructor passes null.
        this.cards = new ArrayList<>(0);
        this.sended = false;
        this.humanPlayer = false;
        this.multiplayerGame = false;
        this.playerHealth = PlayerHealthEnum.OK;
        playerStatistics = new HashSet<PlayerStatistic>(0);
        highscoreRankOnes = new HashSet<HighscoreRankOne>(0);
        highscoreRankHistories = new HashSet<HighscoreRankHistory>(0);
        mHighscoreRankOnes = new HashSet<MHighscoreRankOne>(0);
        mHighscoreRankHistories = new HashSet<MHighscoreRankHistory>(0);
        this.numCards = -1;
        this.tableId = 0;
        // init runs during construction, before a subclass's own field initializers, and creates
        // the PlayerStatistic.
        init();
    }

    /**
     * Constructor mit Spielerdaten, Statistiken und Highscores.
     */
    public AbstractPlayer(int playerId, String accountId, String name, Set<PlayerStatistic> playerStatistics, Set<HighscoreRankOne> highscoreRankOnes, Set<MHighscoreRankOne> mHighscoreRankOnes,
            Set<HighscoreRankHistory> highscoreRankHistories, Set<MHighscoreRankHistory> mHighscoreRankHistories) {
        // this() runs first so every default is in place; the passed sets then replace the empty
        // ones by reference, so later changes made to them by the caller show up here.
        this();
        this.playerId = playerId;
        this.accountId = accountId;
        this.name = name;
        this.playerStatistics = playerStatistics;
        this.highscoreRankOnes = highscoreRankOnes;
        this.mHighscoreRankOnes = mHighscoreRankOnes;
        this.highscoreRankHistories = highscoreRankHistories;
        this.mHighscoreRankHistories = mHighscoreRankHistories;

    }

    /**
     * Fuegt eine Karte dem Spieler hinzu.
     *
     * @param card Karte welche dem Spieler gegeben werden soll
     */
    public void addCard(Card card) {
        this.cards.add(card);
    }

    public String getAccountId() {
        return this.accountId;
    }

    /**
     * Liefert eine Liste der Karten des Spielers.
     *
     * @return Karten des Spielers.
     */
    public List<Card> getCards() {
        return this.cards;
    }

    public CardColorEnum getChoosedColor() {
        return this.choosedColor;
    }

    public Set<HighscoreRankHistory> getHighscoreRankHistories() {
        return this.highscoreRankHistories;
    }

    public Set<HighscoreRankOne> getHighscoreRankOnes() {
        return this.highscoreRankOnes;
    }

    public Set<MHighscoreRankHistory> getMHighscoreRankHistories() {
        return this.mHighscoreRankHistories;
    }

    public Set<MHighscoreRankOne> getMHighscoreRankOnes() {
        return this.mHighscoreRankOnes;
    }

    /**
     * @return Name des Spielers
     */
    public String getName() {
        return this.name;
    }

    public int getNumCards() {
        // Counts the local list, unlike getNewNumCards, which returns the value given to
        // setNumCards.
        return this.cards.size();
    }

    public int getNewNumCards() {
        return this.numCards;
    }

    public PlayerHealthEnum getPlayerHealth() {
        return this.playerHealth;
    }

    public int getPlayerId() {
        return this.playerId;
    }

    public Set<PlayerStatistic> getPlayerStatistics() {
        return this.playerStatistics;
    }

    public Card getSelectedCard() {
        return this.selectedCard;
    }

    public String getShrinkedName(int charLenght) {
        // Cuts the name to at most charLenght characters: "abcdefghijkl" with 10 gives
        // "abcdefghij"; a shorter name comes back whole.
        return name.length() > charLenght ? name.substring(0, charLenght) : name;
    }

    public int getSlotId() {
        return slotId;
    }

    public PlayerStatistic getStatistic() {
        return this.statistic;
    }

    public long getTableId() {
        return this.tableId;
    }

    public boolean hasCards() {
        return !this.cards.isEmpty();
    }

    /**
     * Liefert die Anzahl der besitzten Karten, zeigbar.
     *
     * @return Anzahl aktuelle Karten
     */
    public int howMuchCards() {
        int result;
        // In a multiplayer game the number comes from numCards, which stays -1 until setNumCards
        // is called; otherwise it is the size of the hand list.
        if (multiplayerGame) {
            result = this.numCards;
        } else {
            result = this.cards.size();
        }
        return result;
    }

    public void init() {
        // Called by the constructor; calling it again later replaces the current statistic with a
        // fresh one.
        this.statistic = new PlayerStatistic();
    }

    /**
     * Initialisiert die aktuell besitzten Karten.
     *
     * @param cards
     */
    public void initCards(List<Card> cards) {
        // Recreates the list if it is null, then replaces its contents; a null argument leaves an
        // empty hand.
        if (this.cards == null) {
            this.cards = new ArrayList<Card>(0);
        }
        this.cards.clear();
        if (cards != null) {
            this.cards.addAll(cards);
        }
    }

    public boolean isHumanPlayer() {
        return this.humanPlayer;
    }

    public boolean isMultiplayerGame() {
        return this.multiplayerGame;
    }

    public boolean isSended() {
        return this.sended;
    }

    /**
     * Empty handlers for messages; a subclass overrides the ones it needs, and the rest do
     * nothing.
     */
    public void onSCDeliverCards(List<Card> cards) {
    }

    public void onSCHighscoreOk() {
    }

    public void onSCLoginOk() {
    }

    public void onSCMultiplayerGameStatus() {
    }

    public void onSCNewCards() {
    }

    public void onSCOponentAction() {
    }

    public void onSCPutCardOnTableError() {
    }

    public void onSCPutCardOnTableOk() {
    }

    public void onSCTakeCards(NetworkPlayerEvent networkPlayerEvent) {
    }

    /**
     * Entfernt eine Karte des Spielers.
     *
     * @param card Karte
     */
    public void removeCard(Card card) {
        // Matching uses Card.equals, so color and value decide and the id is ignored; only the
        // first equal card is removed, so a duplicate stays in the hand.
        if (cards != null && hasCards()) {
            if (cards.contains(card)) {
                this.cards.remove(card);
            }
        }
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Setzt die gewaehlte Kartenfarbe.
     *
     * @param choosedColor Farbe
     */
    public void setChoosedColor(CardColorEnum choosedColor) {
        this.choosedColor = choosedColor;
    }

    public void setHighscoreRankHistories(Set<HighscoreRankHistory> highscoreRankHistories) {
        this.highscoreRankHistories = highscoreRankHistories;
    }

    public void setHighscoreRankOnes(Set<HighscoreRankOne> highscoreRankOnes) {
        this.highscoreRankOnes = highscoreRankOnes;
    }

    /**
     * @param humanPlayer gibt an, ob es ein menschlicher Spieler ist
     */
    public void setHumanPlayer(boolean humanPlayer) {
        this.humanPlayer = humanPlayer;
    }

    public void setMHighscoreRankHistories(Set<MHighscoreRankHistory> highscoreRankHistories) {
        this.mHighscoreRankHistories = highscoreRankHistories;
    }

    public void setMHighscoreRankOnes(Set<MHighscoreRankOne> highscoreRankOnes) {
        this.mHighscoreRankOnes = highscoreRankOnes;
    }

    /**
     * @param multiplayerGame gibt an, ob wir ein Multiplayerspiel haben.
     */
    public void setMultiplayerGame(boolean multiplayerGame) {
        this.multiplayerGame = multiplayerGame;
    }

    /**
     * Setzt den Name des Spielers.
     *
     * @param name Spieler Name
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setNumCards(int numCards) {
        this.numCards = numCards;
    }

    public void setPlayerHealth(PlayerHealthEnum playerHealth) {
        this.playerHealth = playerHealth;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public void setPlayerStatistics(Set<PlayerStatistic> playerStatistics) {
        this.playerStatistics = playerStatistics;
    }

    /**
     * Setzt ausgewaehlte Karte.
     *
     * @param selectedCard Karte
     */
    public void setSelectedCard(Card selectedCard) {
        this.selectedCard = selectedCard;
    }

    public void setSended(boolean sended) {
        this.sended = sended;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setStatistic(PlayerStatistic statistic) {
        this.statistic = statistic;
    }

    public void setTableId(long id) {
        this.tableId = id;
    }

    /**
     * Geben dem Spieler eine Liste von Karten.
     */
    public void takeCards(List<Card> cards) {
        // Unlike initCards, this appends to the current hand; cards must not be null, since addAll
        // would throw.
        if (this.cards == null) {
            this.cards = new ArrayList<Card>(0);
        }
        this.cards.addAll(cards);
    }

    public String toString() {
        // Prints the card count from the local list, not numCards.
        StringBuffer sb = new StringBuffer();
        sb.append("[AbstractPlayer] ");
        sb.append("name=");
        sb.append(this.name);
        sb.append(" accountId=");
        sb.append(this.accountId);
        sb.append(" cards=");
        sb.append(this.cards.size());
        return sb.toString();
    }

}
