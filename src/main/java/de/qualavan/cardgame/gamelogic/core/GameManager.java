/*
 * Runs one local card game: it keeps the deck until deliverCards deals it and hands the rest to a
 * RuleManager, tracks turn order through the players list and currentPlayer, and reports events to
 * game listeners and message listeners. A turn is two calls: putCardOnTable asks the current
 * player for a card, has the RuleManager judge it and stores the move type. update then applies
 * that move by removing the card or drawing, advances the turn and refreshes statistics. Winners
 * are recorded in putCardOnTable but leave players only in update, and processHighScore depends on
 * that overlap. Players, cards, a first player and an open card must be set before the first turn.
 */
package de.qualavan.cardgame.gamelogic.core;

import de.qualavan.cardgame.gamelogic.SameLogger;
import de.qualavan.cardgame.gamelogic.domain.AIPlayer;
import de.qualavan.cardgame.gamelogic.domain.AbstractPlayer;
import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardColorEnum;
import de.qualavan.cardgame.gamelogic.domain.CardValueEnum;
import de.qualavan.cardgame.gamelogic.domain.GameStateEnum;
import de.qualavan.cardgame.gamelogic.domain.LocalPlayer;
import de.qualavan.cardgame.gamelogic.domain.MoveTypeEnum;
import de.qualavan.cardgame.gamelogic.domain.PlayerStatistic;
import de.qualavan.cardgame.gamelogic.domain.event.gui.GameManagerEvent;
import de.qualavan.cardgame.gamelogic.domain.event.gui.IGameListener;
import de.qualavan.cardgame.gamelogic.domain.event.gui.IMessageListener;
import de.qualavan.cardgame.gamelogic.domain.event.gui.MessageEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * verwaltet Karten, Spieler und Regeln eines Spiels
 */
public class GameManager implements ICardGame {

    private boolean multiplayer = false;
    private SameLogger sameLogger = new SameLogger(this);
    /**
     * Judges every move; it receives the undealt cards in deliverCards and supplies drawn cards in
     * takeCards. addRuleManager and reset replace it.
     */
    private RuleManager ruleManager = new RuleManager();
    /**
     * The deck before dealing; mixCards swaps in a new shuffled list, so any holder of the old
     * list does not see the new order.
     */
    protected LinkedList<Card> cards = new LinkedList<Card>();
    private LinkedList<AbstractPlayer> players = new LinkedList<AbstractPlayer>();
    /**
     * The finishing order: index 0 finished first, and the list size is the rank of the latest
     * winner.
     */
    private List<AbstractPlayer> winners = new ArrayList<AbstractPlayer>(0);
    /**
     * Players taken out through removePlayer; reset does not clear this list.
     */
    private List<AbstractPlayer> invalids = new ArrayList<AbstractPlayer>(0);
    private List<IGameListener> subscribers = new ArrayList<IGameListener>(0);
    private List<IMessageListener> messageSubscribers = new ArrayList<IMessageListener>(0);
    /**
     * The player whose turn it is; nextPlayer, jumpPlayer and removePlayer move it, and
     * setFirstPlayer sets it directly.
     */
    private AbstractPlayer currentPlayer;
    private Card currentPlayerCard;
    /**
     * The result of the last putCardOnTable; update branches on it, so update must not run before
     * a card has been put.
     */
    private MoveTypeEnum currentMoveType;
    // Highscore Punktewerte
    private Map<Integer, int[]> highscoreLookupTable;

    /**
     * Konstruktor
     */
    public GameManager()
    {
        // Fills the score table once; reset leaves it in place because the values never change.
        initHighscore();
    }

    /**
     * fuegt zusaetzliche Karten, welche vom Spielmanager nicht gezogen wurden,
     * hinzu
     */
    public void addCards(List<Card> cards)
    {
        // Appends after any cards already held, so mixCards must come afterwards for a random
        // order.
        this.cards.addAll(cards);
    }

    /**
     * gibt die Karten an, welche toten Spielern abgenommen wurden
     */
    public void addDeathPlayerCards(List<Card> cards)
    {
        ruleManager.addDeathCards(cards);
    }

    /**
     * fuegt einen neuen Listener hinzu
     */
    public void addGameListener(IGameListener listener)
    {
        subscribers.add(listener);
    }

    public void addMessageListener(IMessageListener listener)
    {
        messageSubscribers.add(listener);
    }

    /**
     * Empties the local deck. Called before deliverCards, it leaves nothing to deal, and dealing
     * to two or more players would then throw NoSuchElementException.
     */
    public void addOpenCard(Card card)
    {
        cards.clear();
        ruleManager.setFirstCard(card);
    }

    public void addPlayer(AbstractPlayer player)
    {
        players.add(player);
    }

    /**
     * setzt die Regeln
     *
     * @param ruleManager - Regeln
     */
    public void addRuleManager(IGenericRule<MoveTypeEnum> ruleManager)
    {
        // The argument is cast to RuleManager, so any other IGenericRule implementation causes a
        // ClassCastException.
        this.ruleManager = (RuleManager) ruleManager;
    }

    /**
     * verteilt die festgelegte Anzahl an Karten an die Spieler
     */
    public void deliverCards()
    {
        // With fewer than two players nothing is dealt and the whole deck goes to the rule
        // manager. Otherwise each player in list order gets getCardsPerPlayer cards from the
        // front, and a deck that is too small makes removeFirst throw NoSuchElementException.
        if (players != null && players.size() > 1) {
            for (AbstractPlayer player : players) {
                for (int i = 0; i < ruleManager.getCardsPerPlayer(); i++) {
                    player.addCard(cards.removeFirst());
                }
            }
        }
        ruleManager.setCards(cards);
        cards.clear();
    }

    public CardColorEnum getCardColor()
    {
        return ruleManager.getChoosedColor();
    }

    /**
     * gibt den Spieler zurueck, der am Zug ist.
     *
     * @return player
     */
    public synchronized AbstractPlayer getCurrentPlayer()
    {
        return currentPlayer;
    }

    public Card getCurrentPlayerCard()
    {
        return currentPlayerCard;
    }

    public Card getFirstCard()
    {
        return ruleManager.getFirstCard();
    }

    public GameStateEnum getGameState()
    {
        return ruleManager.getGameState();
    }

    public List<AbstractPlayer> getInvalids()
    {
        return invalids;
    }

    public AbstractPlayer getLastWinner()
    {
        // Returns null while no one has finished.
        return (!winners.isEmpty()) ? winners.get(winners.size() - 1) : null;
    }

    /**
     * Looks for a player that is a LocalPlayer or reports itself human, first among active players
     * and then among winners. A finished local player is therefore still found, and if both lists
     * hold one, the one in winners is returned.
     */
    public AbstractPlayer getLocalPlayer()
    {
        AbstractPlayer localPlayer = null;
        // -------- pruefe players
        int countInPlayers = 0;
        int countInWinners = 0;
        for (AbstractPlayer player : players) {
            if ((player instanceof LocalPlayer) || player.isHumanPlayer()) {
                countInPlayers++;
                localPlayer = player;
            }
        }

        for (AbstractPlayer player : winners) {
            if ((player instanceof LocalPlayer) || player.isHumanPlayer()) {
                countInWinners++;
                localPlayer = player;
            }
        }

        // Throws only when one list alone holds two or more such players; one in players and one
        // in winners still passes. Returns null when there is none.
        if ((countInPlayers < 2) && (countInWinners < 2)) {
            return localPlayer;
        }

        throw new UnsupportedOperationException("Mehr als ein lokalen Spieler gefunden");
    }

    public LinkedList<AbstractPlayer> getPlayers()
    {
        return players;
    }

    public List<Card> getTakenCards()
    {
        return ruleManager.getTakenCards();
    }

    public List<AbstractPlayer> getWinners()
    {
        return winners;
    }

    /**
     * initialisiert die benoetigten Werte fuer den Highscore
     *
     */
    private void initHighscore()
    {
        // One row per total player count, indexed by rank minus one: in a four-player game, second
        // place reads index 1 and scores 200.
        highscoreLookupTable = new HashMap<Integer, int[]>(0);
        highscoreLookupTable.put(2, new int[]{100, 50});
        highscoreLookupTable.put(3, new int[]{200, 100, 50});
        highscoreLookupTable.put(4, new int[]{400, 200, 100, 50});
        highscoreLookupTable.put(5, new int[]{800, 400, 200, 100, 50});
    }

    private boolean isAiPlayerTurn()
    {
        return (getCurrentPlayer() instanceof AIPlayer);
    }

    /**
     * ueberprueft ob ein Spieler (alle) Karten ausgegeben hat um zu ermitteln,
     * ob das Spiel vorbei ist (eine oder keine Karte mehr, sonst nicht)
     */
    private boolean isGameFinished()
    {
        boolean finished = false;
        AbstractPlayer player = getCurrentPlayer();
        // Take moves never finish the game. update removes the played card only later, so a hand
        // of one card here means the card just put was the last; a card count of zero also counts
        // as finished.
        if (!currentMoveType.equals(MoveTypeEnum.Take)
                && (player.getCards().size() == 1 || player.getNumCards() == 0)) {
            finished = true;
            sameLogger.debug("player wins!!! " + player.toString());
        }
        return finished;
    }

    public boolean isLocalPlayerTurn()
    {
        // Relies on getLocalPlayer, so it also throws when two local players are found.
        return getCurrentPlayer().equals(getLocalPlayer());
    }

    public boolean isMultiplayer()
    {
        return multiplayer;
    }

    /**
     * ueberspringt den naechsten Spieler
     */
    @Override
    public void jumpPlayer()
    {
        // Moves two places ahead with wraparound: with four players and the current one at index
        // 3, (3 + 2) % 4 gives index 1. With two players the turn comes back to the current
        // player.
        int index = players.indexOf(getCurrentPlayer());
        int size = players.size();
        index = (index + 2) % size;
        currentPlayer = players.get(index);
    }

    /**
     * mischt die Karten zufaellig
     */
    public void mixCards()
    {
        if (!cards.isEmpty()) {
            LinkedList<Card> tempCards = new LinkedList<Card>();
            while (!cards.isEmpty()) {
                // Math.random() * size, truncated, gives an index from 0 to size - 1. Drawing
                // uniformly from the remaining cards until none are left gives a random order.
                tempCards.add(cards.remove((int) (Math.random() * cards.size())));
            }
            cards = tempCards;
        } else {
            new Exception("Spiel hat keine Karten!!!");
        }
    }

    /**
     * geht zum naechsten Spieler, so wird jeder nacheinander dran genommen und
     * nach dem letzten wieder beim ersten angefangen
     */
    @Override
    public void nextPlayer()
    {
        // A current player that is not in the list, whether null or already removed, gives index
        // -1, so the turn goes to the first player.
        int index = players.indexOf(getCurrentPlayer());
        int size = players.size();

        if (size > 0) {
            // The last index wraps to 0: index 3 of 4 becomes 0.
            index = ++index % size;
            currentPlayer = players.get(index);
        }
    }

    /**
     * Benachrichtigt alle Subscriber, falls ein Farb gewaehlt werden soll
     */
    protected void onChooseColor()
    {
        for (IGameListener subscriber : subscribers) {
            subscriber.onChooseColor(new GameManagerEvent(this));
        }
    }

    /**
     * Benachrichtigt alle Subscriber, ob eine Farb gewaehlt wurde
     */
    protected void onChoosedColor()
    {
        for (IMessageListener subscriber : messageSubscribers) {
            // update calls this before nextPlayer, so the name, shortened by getShrinkedName(10),
            // is that of the player who chose.
            subscriber.onChoosedColor(MessageEvent.newInstance(this, getCurrentPlayer().getShrinkedName(10)));
        }
    }

    /**
     * Benachrichtigt alle Subscriber, sobald der Buben-SpielModus beginnt
     */
    protected void onJackGameStateBegin()
    {
        for (IGameListener subscriber : subscribers) {
            subscriber.onJackGameStateBegin(new GameManagerEvent(this));
        }
    }

    /**
     * Benachrichtigt alle Subscriber, sobald der Buben-SpielModus endet
     */
    protected void onJackGameStateEnd()
    {
        for (IGameListener subscriber : subscribers) {
            subscriber.onJackGameStateEnd(new GameManagerEvent(this));
        }
    }

    /**
     * Benachrichtigt alle Subscriber, ob ein Spieler ueberspringt.
     */
    protected void onJumpPlayer()
    {
        for (IMessageListener subscriber : messageSubscribers) {
            // Called before jumpPlayer moves the turn, so the name is that of the player who
            // played the jump card.
            subscriber.onJumpPlayer(MessageEvent.newInstance(this, getCurrentPlayer().getShrinkedName(10)));
        }
    }

    /**
     * Benachrichtigt alle Subscriber, ob der lokale Spieler gewonnen hat.
     */
    protected void onLocalPlayerWins()
    {
        for (IGameListener subscriber : subscribers) {
            // Builds a new event for each subscriber, each scored by processHighScore. The rank is
            // the winners count, so the winner must already be in winners.
            GameManagerEvent event = new GameManagerEvent(this);
            event.setScore(processHighScore());
            event.setRank(getWinners().size());
            subscriber.onLocalPlayerWins(event);
        }
    }

    /**
     * Benachrichtigt alle Subscriber, ob ein AI-Spieler dran ist.
     */
    protected void onMoveAIPlayer()
    {
        for (IGameListener subscriber : subscribers) {
            subscriber.onMoveAIPlayer(new GameManagerEvent(this));
        }
    }

    /**
     * Benachrichtigt alle Subscriber, sobald ein Spielzug realisiert wurde.
     */
    protected void onMoveFinish()
    {
        for (IGameListener subscriber : subscribers) {
            subscriber.onMoveFinish(new GameManagerEvent(this));
        }
    }

    /**
     * Benachrichtigt alle GUI-Subscriber, sobald sich die Kartenanzahl veraendert hat.
     */
    protected void onLocalPlayerCards()
    {
        for (IGameListener subscriber : subscribers) {
            subscriber.onLocalPlayerCards();
        }
    }

    /**
     * Benachrichtigt alle Subscriber, ob der folgende Spieler dran ist
     */
    protected void onNextPlayer()
    {
        for (IMessageListener subscriber : messageSubscribers) {
            subscriber.onNextPlayer(new MessageEvent(this));
        }
    }

    /**
     * Benachrichtigt alle Subscriber, ob ein Spieler gewonnen hat.
     */
    protected void onPlayerWins()
    {
        for (IGameListener subscriber : subscribers) {
            GameManagerEvent event = new GameManagerEvent(this);
            event.setScore(processHighScore());
            subscriber.onPlayerWins(event);
        }
    }

    /**
     * Benachrichtigt alle Subscriber, ob ein Spieler auf den naechsten Spieler Karten ziehen lassen kann.
     */
    protected void onSeven()
    {
        for (IMessageListener subscriber : messageSubscribers) {
            // update calls this before nextPlayer, so the name is that of the player who played.
            subscriber.onSeven(MessageEvent.newInstance(this, ruleManager.getLastCardsToTake(), getCurrentPlayer().getName()));
        }
    }

    /**
     * Benachrichtigt alle Subscriber, sobald der Siebener-SpielModus beginnt
     */
    protected void onSevenGameStateBegin()
    {
        for (IGameListener subscriber : subscribers) {
            GameManagerEvent event = new GameManagerEvent(this);
            event.setCardsToTake(ruleManager.getCardsToTake());
            subscriber.onSevenGameStateBegin(event);
        }
    }

    /**
     * Benachrichtigt alle Subscriber, sobald der Siebener-SpielModus endet
     */
    protected void onSevenGameStateEnd()
    {
        for (IGameListener subscriber : subscribers) {
            subscriber.onSevenGameStateEnd(new GameManagerEvent(this));
        }
    }

    /**
     * Benachrichtigt alle Subscriber, ob ein Spieler Karten ziehen muss
     */
    protected void onTakeCards()
    {
        for (IMessageListener subscriber : messageSubscribers) {
            // update calls this after takeCards and before nextPlayer, so the count and name refer
            // to the player who drew.
            subscriber.onTakeCards(MessageEvent.newInstance(this, ruleManager.getLastCardsToTake(), getCurrentPlayer().getName()));
        }
    }

    /**
     * Benachrichtigt alle Subscriber, ob Karte nicht gespielt werden darf
     */
    protected void onWrongCard()
    {
        for (IGameListener subscriber : subscribers) {
            subscriber.onWrongCard(new GameManagerEvent(this));
        }
    }

    /**
     * berechnet nach jedem Spielzug den aktuellen Highscore
     *
     * @return aktulle Highscore
     */
    private int processHighScore()
    {
        // Precondition: the newest winner is in winners and still in players, because update
        // removes winners later; the minus one stops that winner being counted twice.
        int rank = winners.size();
        // Example: with four players, the first finisher gives 1 + 4 - 1 = 4 and rank 1 reads 400.
        // After update removes that player, the second finisher gives 2 + 3 - 1 = 4 and reads 200.
        int playersCount = winners.size() + players.size() - 1;
        // A total outside 2 to 5 has no row, so get returns null and the indexing below throws
        // NullPointerException.
        int[] scores = highscoreLookupTable.get(playersCount);
        return scores[rank - 1];
    }

    /**
     * berechnet die Statistik nach jedem Spielzug
     */
    private void processPlayerStatistic(AbstractPlayer player)
    {
        // Clears the flag on every active player so that only the given player carries hasLastMove
        // afterwards.
        for (AbstractPlayer p : players) {
            p.getStatistic().setHasLastMove(false);
        }
        PlayerStatistic statistic = player.getStatistic();
        statistic.setLastCardToTake(ruleManager.getLastCardsToTake());
        statistic.setLastMoveType(currentMoveType);
        statistic.setHasLastMove(true);
        sameLogger.debug(player.toString());
        sameLogger.debug(statistic.toString());
    }

    /**
     * setzt den letzten Spielzug des uebersprungenen Spielers auf Take
     *
     * @param moveType aktueller Spielzug
     */
    private void processPlayerStatisticOfSkippedPlayer(MoveTypeEnum moveType)
    {
        // Only Jump moves skip anyone. After jumpPlayer the current player sits two places past
        // the mover, so the skipped player is the entry just before the current index, wrapping
        // from 0 to the last. For example, mover 1 of 4 leaves current 3 and skipped 2.
        if (moveType.equals(MoveTypeEnum.Jump)) {
            int index = players.indexOf(getCurrentPlayer());
            int index_last = players.size() - 1;
            if (index == 0) {
                index = index_last;
            } else {
                index = index - 1;
            }
            AbstractPlayer skippedPlayer = players.get(index);
            PlayerStatistic statistic = skippedPlayer.getStatistic();
            statistic.setLastMoveType(MoveTypeEnum.Take);
            sameLogger.debug(skippedPlayer.toString());
            sameLogger.debug(statistic.toString());
        }
    }

    /**
     * Spieler, welcher am Zug ist, legt eine Karte und prueft diese auf ihre
     * Regelkonformitaet
     *
     * @return Spielstatus
     */
    @Override
    public MoveTypeEnum putCardOnTable()
    {
        AbstractPlayer player = getCurrentPlayer();
        sameLogger.debug("Spieler am Zug:" + player.toString());

        // Karte auswaehlen 
        CardValueEnum cardValue = ruleManager.getFirstCard().getCardValueEnum();
        CardColorEnum cardColor;
        // In the jack state the card must match the color chosen after the jack rather than the
        // color of the open card.
        if (ruleManager.getGameState().equals(GameStateEnum.Jack)) {
            cardColor = ruleManager.getChoosedColor();
        } else {
            cardColor = ruleManager.getFirstCard().getCardColorEnum();
        }

        // decide gets the value and color to follow plus the game state; the card it returns is
        // stored so that update can remove it from the hand.
        currentPlayerCard = player.decide(cardValue, cardColor, ruleManager.getGameState());

        ruleManager.putCardOnTable(currentPlayerCard);
        // The rule manager judges the card just put on its table, and update later branches on the
        // result.
        currentMoveType = ruleManager.checkRule();
        // Spielzug verarbeiten
        switch (currentMoveType) {
            case Choose:
                // A local player's color choice or win ends the call here, without onMoveFinish.
                if (isLocalPlayerTurn()) {
                    if (isGameFinished()) {
                        winners.add(player);
                        onLocalPlayerWins();
                    } else {
                        onChooseColor();
                    }
                    return currentMoveType;
                } else if (isAiPlayerTurn()) {
                    // An AI picks its color at once, and the move then goes on to the win check
                    // below.
                    setChoosedColor(player.chooseColor());
                } else if (player.isHumanPlayer()) {
                    // A human who is not the local player gets the color prompt, but the move
                    // still goes on to the win check and onMoveFinish.
                    onChooseColor();
                }
                break;
            case Error:
                // Eine falsche Karte wurde hingelegt
                onWrongCard();
                // Returns before the win check, so a rejected card can never finish the game.
                return currentMoveType;
        }

        // Next, Jump and Take moves, and Choose by players who are not local, reach this point.
        // The winner is added to winners before the event so that processHighScore sees the right
        // rank.
        if (isGameFinished()) {
            if (isLocalPlayerTurn()) {
                winners.add(player);
                onLocalPlayerWins();
            } else {
                winners.add(player);
                onPlayerWins();
            }

            return currentMoveType;
        } else {
            onMoveFinish();
            return currentMoveType;
        }
    }

    /**
     * entfernt einen Subscriber
     */
    public void removeGameListener(IGameListener listener)
    {
        subscribers.remove(listener);
    }

    public void removeMessageListener(IMessageListener listener)
    {
        messageSubscribers.remove(listener);
    }

    public void removePlayer(AbstractPlayer player)
    {
        // The turn moves before removal, while indexOf can still find the player; after removal,
        // nextPlayer would fall back to the first player.
        if (getCurrentPlayer().equals(player)) {
            nextPlayer();
        }
        // The removed player stays in invalids even across reset.
        invalids.add(player);
        players.remove(player);
    }

    public void reset()
    {
        // Listeners, invalids, the multiplayer flag and the score table survive; a fresh
        // RuleManager drops the old rule state.
        ruleManager = new RuleManager();
        cards.clear();
        players.clear();
        winners.clear();
        currentPlayerCard = null;
        currentMoveType = null;
        currentPlayer = null;
    }

    public void resetPlayerStatistic(AbstractPlayer player)
    {
        // Only the hasLastMove flag is cleared; the other statistic values are kept.
        player.getStatistic().setHasLastMove(false);
    }

    public void setChoosedColor(CardColorEnum color)
    {
        sameLogger.debug("choosed color = " + color.name());
        ruleManager.setChoosedColor(color);
    }

    public void setFirstPlayer(AbstractPlayer player)
    {
        currentPlayer = player;
    }

    public void setMultiplayer(boolean multiplayer)
    {
        this.multiplayer = multiplayer;
    }

    /**
     * laesst den aktuellen Spieler Karten ziehen
     */
    @Override
    public void takeCards()
    {
        // In multiplayer mode the rule manager still takes the cards from its pile, but they are
        // not added to the current player's hand here.
        if (!isMultiplayer()) {
            List<Card> cardsForPlayer = ruleManager.takeCards();
            getCurrentPlayer().takeCards(cardsForPlayer);
        } else {
            ruleManager.takeCards();
        }
    }

    /**
     * benachrichtigt alle Listener
     *
     * @throws NoSuchElementException keine Spieler mehr vorhanden sind
     */
    @Override
    public void update() throws NoSuchElementException
    {
        // einzelne player auslesen
        AbstractPlayer player = currentPlayer;

        // Spielstatus abfragen
        if (ruleManager.getGameState().equals(GameStateEnum.Jack)) {
            // Begin fires on every update while the state is Jack; end fires when the rule manager
            // reports Jack as the last state and the current state is not Jack.
            onJackGameStateBegin();
        } else if (ruleManager.getLastGameState().equals(GameStateEnum.Jack)) {
            onJackGameStateEnd();
        }

        // Nachricht propagieren
        switch (currentMoveType) {
            // Choose, Next and Jump take the played card out of the mover's hand here, after
            // putCardOnTable. Take draws instead, and an Error move matches no case and leaves the
            // turn where it is.
            case Choose:
                currentPlayer.removeCard(currentPlayerCard);
                onChoosedColor();
                nextPlayer();
                break;
            case Next:
                currentPlayer.removeCard(currentPlayerCard);
                onNextPlayer();
                // The seven notice on a Next move is sent before the turn moves, so it names the
                // player who played.
                if (ruleManager.getGameState().equals(GameStateEnum.Seven)) {
                    onSeven();
                }
                nextPlayer();
                break;
            case Jump:
                currentPlayer.removeCard(currentPlayerCard);
                onJumpPlayer();
                jumpPlayer();
                break;
            case Take:
                // In single-player mode the drawn cards go to the current player, who has not yet
                // been advanced.
                takeCards();
                onTakeCards();
                nextPlayer();
                break;
        }

        // player holds the mover captured before the switch changed currentPlayer, so the hand
        // refresh and the statistics below concern whoever just moved.
        if (player.equals(getLocalPlayer())) {
            onLocalPlayerCards();
        }

        if (ruleManager.getGameState().equals(GameStateEnum.Seven)) {
            onSevenGameStateBegin();
        } else if (ruleManager.getLastGameState().equals(GameStateEnum.Seven)) {
            onSevenGameStateEnd();
        }
        // berechne den Statistikwert des aktuellen Spielers
        processPlayerStatistic(player);
        // setze den letzten Spielzug des uebersprungenen Spielers auf Take
        processPlayerStatisticOfSkippedPlayer(currentMoveType);
        // bei gewonnenem Spiel (aktueller player), entferne den Spieler
        if (winners.contains(player)) {
            // A winner leaves the players list only now, after the turn has already moved past
            // that player.
            resetPlayerStatistic(player);
            players.remove(player);
        }

        // Checks the new current player, so the AI event fires when the next turn belongs to an
        // AI.
        if (isAiPlayerTurn()) {
            onMoveAIPlayer();
        }

        // Thrown after all events have been sent, once the last player has left the list.
        if (players.isEmpty()) {
            throw new NoSuchElementException("Keine Spieler vorhanden");
        }
    }

    public int getNumCards()
    {
        // Counts the cards held by the rule manager; the local deck is empty after deliverCards.
        int len = ruleManager.getNumCards();
        return len;
    }
}
