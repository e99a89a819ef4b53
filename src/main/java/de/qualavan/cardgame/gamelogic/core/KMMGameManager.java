package de.qualavan.cardgame.gamelogic.core;

import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardColorEnum;
import de.qualavan.cardgame.gamelogic.domain.GameStateEnum;
import de.qualavan.cardgame.gamelogic.domain.MoveTypeEnum;
import de.qualavan.cardgame.wsclient.KMMGameData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 *         Ein Spiel, bestehend aus einem {@link RuleManager} und Spielern sowie Karten.
 */
public class KMMGameManager implements ICardGame
{
    /**
     * Set by putCardOnTable and read by update; update must not run before a card has been put on
     * the table, or the switch on this null value throws.
     */
    private MoveTypeEnum mCurrentMoveType;
    private KMMGameData mCurrentPlayer;
    private Card mCurrentPlayerCard;
    private RuleManager mRuleManager = new RuleManager();
    protected LinkedList<Card> mCards = new LinkedList<>();
    private LinkedList<KMMGameData> mPlayers = new LinkedList<>();
    private List<KMMGameData> mWinners = new ArrayList<>(0);
    /**
     * Seat the last winner held in mPlayers before putCardOnTable removed him; the next player
     * has moved up into it.
     */
    private int mWinnerSeat;

    /**
     * fügt eine {@link List<Card>} ans Spiel hinzu.
     * @param cards
     */
    public void addCards( List<Card> cards )
    {
        mCards.addAll(cards);
    }

    /**
     * fügt dem Spiel einen Player hinzu.
     * @param player
     */
    public void addPlayer( KMMGameData player )
    {
        mPlayers.add(player);
    }

    /**
     * säubert das Spielfeld.
     */
    public void cleanUp()
    {
        this.mRuleManager.cards.clear();
        this.mCards.clear();
        this.mWinners.clear();
        this.mPlayers.clear();
        this.mRuleManager = null;
        this.mCurrentMoveType = null;
        this.mCurrentPlayerCard = null;
        this.mCurrentPlayer = null;
    }

    /**
     * startet das Spiel - damit werden die Karten an die Spieler verteilt.
     */
    public void deliverCards()
    {
        if (mPlayers != null && mPlayers.size() > 1) {
            for (KMMGameData player : mPlayers) {
                for (int i = 0; i < mRuleManager.getCardsPerPlayer(); i++) {
                    // Deals in order from the front of the deck, cardsPerPlayer cards per player
                    // (default 5, so 3 players take 15). The deck must hold at least players ×
                    // cardsPerPlayer cards, or removeFirst throws NoSuchElementException.
                    player.addCard(mCards.removeFirst());
                }
            }
        }
        // The rule manager copies the remaining cards into its own stack, so clearing this list
        // afterwards leaves that stack intact.
        mRuleManager.setCards(mCards);

        mCards.clear();
    }

    /**
     * Gibt die eventuell gewählte Farbe zurück.
     * @return
     */
    public CardColorEnum getCardColor()
    {
        return mRuleManager.getChoosedColor();
    }

    /**
     * Gibt die Karten zurück, die ein Spieler ziechen muss, wenn der Spielzustand {@link GameStateEnum#Seven}
     * @return
     */
    public Integer getCardsToTake()
    {
        return mRuleManager.getCardsToTake();
    }

    /**
     * gibt den aktuellen Spieler zurück, der am Zug ist.
     * @return
     */
    public KMMGameData getCurrentPlayer()
    {
        return mCurrentPlayer;
    }

    /**
     * gibt den aktuellen Spielstatus zurück.
     * @return
     */
    public GameStateEnum getGameState()
    {
        return mRuleManager.getGameState();
    }

    /**
     * gibt die aufgelegte Karte zurück.
     * @return
     */
    public Card getOpenCard()
    {
        return mRuleManager.getFirstCard();
    }

    /**
     * gibt eine {@link List<KMMGameData>} zurück, die die Spieler enthält, die das Spiel gewonnen haben. Diese Liste ist leer,
     * wenn kein Spieler gewonnen hat.
     * @return
     */
    public List<KMMGameData> getWinners()
    {
        return mWinners;
    }

    @Override
    /**
     * springt zum übernächsten Spieler
     */
    public void jumpPlayer()
    {
        int index = mPlayers.indexOf(getCurrentPlayer());
        int size = mPlayers.size();
        // A current player who has just won and left the list counts from the seat before his.
        if (index < 0) {
            index = mWinnerSeat - 1;
        }
        // Skips one player. With 4 players and the current one at index 3, the turn goes to index
        // (3 + 2) % 4 = 1. With no players the turn stays and update throws.
        if (size > 0) {
            index = (index + 2) % size;
            mCurrentPlayer = mPlayers.get(index);
        }
    }

    /**
     * mischt die Karten.
     */
    public void mixCards()
    {
        if (!mCards.isEmpty()) {
            LinkedList<Card> tempCards = new LinkedList<Card>();
            while (!mCards.isEmpty()) {
                // Picks a random remaining card on each pass; the rounded index stays within 0 to
                // size - 1.
                tempCards.add(mCards.remove((int) Math.round(Math.random() * (mCards.size() - 1))));
            }
            mCards = tempCards;
        } else {
            new Exception("Spiel hat keine Karten!!!");
        }
    }

    @Override
    /**
     * setzt den nächsten Spieler als aktuellen Spieler
     */
    public void nextPlayer()
    {
        int index = mPlayers.indexOf(mCurrentPlayer);
        int size = mPlayers.size();
        // A current player who has just won and left the list counts from the seat before his, so
        // the turn goes to the player who followed him.
        if (index < 0) {
            index = mWinnerSeat - 1;
        }
        if (size > 0) {
            index = (index + 1) % size;
            mCurrentPlayer = mPlayers.get(index);
        }
    }

    /**
     * Legt eine Karte ab. Es wird auch geprüft, ob der aktuelle Spieler zu Ende ist, also keine Karten mehr besitzt.
     * Wenn ja, kommt dieser in die Winner-Liste
     */
    @Override
    public MoveTypeEnum putCardOnTable()
    {
        KMMGameData player = getCurrentPlayer();
        // A null selection makes the rule manager answer Take.
        this.mCurrentPlayerCard = player.getSelectedCard();
        this.mRuleManager.putCardOnTable(mCurrentPlayerCard);
        this.mCurrentMoveType = mRuleManager.checkRule();

        switch (mCurrentMoveType) {
            case Choose:
                mRuleManager.setChoosedColor(player.getSelectedColor());
                break;
            case Error:
                // On Error the hand, the winners and the turn stay unchanged, so the same player
                // moves again.
                return this.mCurrentMoveType;
        }
        if (!mCurrentMoveType.equals(MoveTypeEnum.Take)) {
            // The played card is still in the hand here and update removes it later, so a size of
            // 1 means this move empties the hand. The winner leaves mPlayers before update
            // advances the turn.
            if (player.getCards().size() == 1 || player.getCards().size() == 0) {
                mWinners.add(player);
                mWinnerSeat = mPlayers.indexOf(player);
                mPlayers.remove(player);
            }
        }
        return mCurrentMoveType;
    }

    /**
     * Entfernt den Spieler aus den Mitspielern des Spiels. Wenn der Spieler schon auf dem Siegerplatz
     * ist, sorgt diese Methode dafür, dass er den Platz aufgibt.
     * @param player
     */
    public void removePlayer( KMMGameData player )
    {
        mPlayers.remove(player);
        mWinners.remove(player);
    }

    /**
     * setzt den übergebenen Player als den Spieler, der am Zug ist.
     * @param player
     */
    public void setCurrentPlayer( KMMGameData player )
    {
        mCurrentPlayer = player;
    }

    /**
     * setzt den Spielstatus.
     * @param gameState
     */
    public void setGameState( GameStateEnum gameState )
    {
        this.mRuleManager.setGameState(gameState);
    }

    /**
     * führt einen Zug aus, in dem vom aktuellen Spieler Karten vom Stapel genommen werden.
     */
    @Override
    public void takeCards()
    {
        List<Card> cardsToTake = this.mRuleManager.takeCards();
        for (Card anotherCard : cardsToTake) {
            // This can be fewer cards than getCardsToTake when the stack runs low.
            mCurrentPlayer.addCard(anotherCard);
        }
    }

    @Override
    public void update()
    {
        switch (mCurrentMoveType) {
            case Next:
                mCurrentPlayer.removeCard(mCurrentPlayerCard);
                nextPlayer();
                break;
            case Jump:
                mCurrentPlayer.removeCard(mCurrentPlayerCard);
                jumpPlayer();
                break;
            case Take:
                takeCards();
                nextPlayer();
                break;
            case Choose:
                mCurrentPlayer.removeCard(mCurrentPlayerCard);
                nextPlayer();
                break;
        }

        // Thrown after the turn moves once the last remaining player has become a winner.
        if (mPlayers.isEmpty()) {
            throw new NoSuchElementException("Keine Spieler vorhanden");
        }

    }
}
