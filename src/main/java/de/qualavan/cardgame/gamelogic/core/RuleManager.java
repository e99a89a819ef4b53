package de.qualavan.cardgame.gamelogic.core;

import de.qualavan.cardgame.gamelogic.SameLogger;
import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardColorEnum;
import de.qualavan.cardgame.gamelogic.domain.CardValueEnum;
import de.qualavan.cardgame.gamelogic.domain.GameStateEnum;
import de.qualavan.cardgame.gamelogic.domain.MoveTypeEnum;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Regelwerk für Karten
 */
public class RuleManager implements IGenericRule<MoveTypeEnum>
{
    private CardColorEnum choosedCardColor;
    /**
     * The head is the open card on the table; cards are drawn from the tail end.
     */
    protected LinkedList<Card> cards = new LinkedList<Card>();
    /**
     * 1 is a normal draw; each Seven raises it and takeCards resets it.
     */
    private int cardsToTake = 1;
    private int lastCardsToTake = 1;
    private List<Card> takenCards = null;
    private Card currentPlayerCard;
    private int cardsPerPlayer = 5;
    private GameStateEnum gameState = GameStateEnum.Normal;
    private GameStateEnum lastGameState = GameStateEnum.Normal;
    private StringBuilder sb = new StringBuilder();
    private SameLogger sameLogger = new SameLogger(this);

    /**
     * füge die Karte auf den Stapel
     * prüft den Zug des Spielers
     * @return MoveTypeEnum für den Zugtyp des Spielers
     */
    private MoveTypeEnum acceptCardForStack()
    {
        // Only called after checkRule has accepted the card. Ace skips a player and Jack asks for
        // a colour. A Seven only passes the turn, because its penalty is carried by gameState and
        // cardsToTake.
        MoveTypeEnum mte = MoveTypeEnum.Error;
        switch (currentPlayerCard.getCardValueEnum()) {
            case Ace:
                mte = MoveTypeEnum.Jump;
                break;
            case Seven:
                mte = MoveTypeEnum.Next;
                break;
            case Jack:
                mte = MoveTypeEnum.Choose;
                break;
            default:
                mte = MoveTypeEnum.Next;
        }
        addCardToStack();
        return mte;
    }

    /**
     * Fügt die übergebene Karte auf den Stapel
     */
    private void addCardToStack()
    {
        cards.addFirst(currentPlayerCard);
        // Keeps the state from before this card so getLastGameState can report it.
        lastGameState = gameState;
        if (getFirstCard().getCardValueEnum() == CardValueEnum.Seven) {
            gameState = GameStateEnum.Seven;
            calcCardsToTake();
        } else if (getFirstCard().getCardValueEnum() == CardValueEnum.Jack) {
            gameState = GameStateEnum.Jack;
        } else {
            gameState = GameStateEnum.Normal;
        }

    }

    /**
     * Bestimmt, wie viele Karten der Spieler ziechen muss.
     * Nur relevant, wenn eine Sieben aufgelgt wurde.
     */
    private void calcCardsToTake()
    {
        // Chained Sevens: 1 becomes 2, then 4, 6, 8 and so on.
        if (cardsToTake == 1) {
            cardsToTake++;
        } else {
            cardsToTake += 2;
        }
    }

    /**
     * Prüft die Kartenregeln und gibt je nach Status der Regel den dementsprechenden Zugtyp zurück
     * @return MoveTypeEnum als Zugtyp
     */
    @Override
    public MoveTypeEnum checkRule()
    {
        MoveTypeEnum moveTypeEnum = MoveTypeEnum.Error;
//		Karte wurde nicht ausgewählt -> Aufnehmen
        if (currentPlayerCard == null) {
            // With no card there is nothing to compare, so every later check, which would
            // dereference the card, is skipped.
            moveTypeEnum = MoveTypeEnum.Take;
        }

//		Fall: Karte nicht aufnehmen
        if (!moveTypeEnum.equals(MoveTypeEnum.Take)) {
            // Needs an open card on the stack; an empty stack makes getFirstCard return null. A
            // Jack passes this test on any card, but the state checks below still refuse a Jack on
            // a Jack.
            if (isSameValue() || isSameColor() || isJackCard()) {
                // Uses equals against the open card, so a card equal to the one on top is refused.
                if (isNotSameCard()) {
                    switch (gameState) {
                        case Normal:
                            moveTypeEnum = acceptCardForStack();
                            break;
                        case Jack:
                            // wenn Bube -> kein Bube drauf
                            if (currentPlayerCard.getCardValueEnum() != CardValueEnum.Jack) {
                                moveTypeEnum = acceptCardForStack();
                                // The wished colour applies to exactly one card, the first one
                                // accepted after the Jack.
                                choosedCardColor = null;
                            }
                            break;
                        case Seven:
                            // wenn Sieben -> nur Sieben drauf, sonst nicht
                            if (currentPlayerCard.getCardValueEnum() == CardValueEnum.Seven) {
                                moveTypeEnum = acceptCardForStack();
                            }
                            break;
                    }
                }
            }
        }
        return moveTypeEnum;
    }

    private boolean isNotSameCard()
    {
        return !currentPlayerCard.equals(getFirstCard());
    }

    /**
     * Gibt an, wieviele Karten pro Spieler ausgeteilt werden
     * @return Zahl der Karten
     */
    public int getCardsPerPlayer()
    {
        return cardsPerPlayer;
    }

    /**
     * Liefert die gewählte Farbe zurück
     * @return CardColorEnum für die Farbe
     */
    public CardColorEnum getChoosedColor()
    {
        return choosedCardColor;
    }

    /**
     * Gibt die oberste Karte auf dem Stapel zurück
     * @return Card für die oberste Karte
     */
    public Card getFirstCard()
    {
        return cards.peek();
    }

    /**
     * Gibt den GameState zurück
     * @return GameStateEnum für den Aktuellen GameStatus
     */
    public GameStateEnum getGameState()
    {
        return gameState;
    }

    /**
     * @return Anzahl der Karten, die beim letzten Ziehen zu nehmen waren
     */
    public int getLastCardsToTake()
    {
        return lastCardsToTake;
    }

    /**
     * @return Vorheriger GameState
     */
    public GameStateEnum getLastGameState()
    {
        return lastGameState;
    }

    /**
     * Gibt zurück, wie viele Karten ein Spieler zu nehmen hat.
     * @return cardstotake
     */
    public int getCardsToTake()
    {
        return cardsToTake;
    }

    /**
     * Gibt die Bekommenen Karten zurück
     * @return List<Card>
     */
    public List<Card> getTakenCards()
    {
        return takenCards;
    }

    /**
     * prüft, ob die Karte des Spielers ein Bube ist
     * @return true/false
     */
    private boolean isJackCard()
    {
        return currentPlayerCard.isJack();
    }

    /**
     * prüft, ob die Farbe der aufgelegten und der Karte des Spielers übereinstimmt.
     * Dabei wird auch auf die eventuell gewählte Farbe geachtet.
     * @return true/false
     */
    private boolean isSameColor()
    {
        CardColorEnum cardColor;
        if (gameState.equals(GameStateEnum.Jack)) {
            // On a Jack the wished colour counts instead of the Jack's own. With no wish (null),
            // the player's colour is used, so every colour matches.
            cardColor = choosedCardColor;
        } else {
            cardColor = getFirstCard().getCardColorEnum();
        }
        CardColorEnum playerCardColor = currentPlayerCard.getCardColorEnum();
        if (cardColor == null) {
            cardColor = playerCardColor;
        }
        return cardColor.equals(playerCardColor);
    }

    /**
     * prüft, ob der Wert der aufgelegten und der Karte des Spielers übereinstimmt.
     * @return true/false
     */
    private boolean isSameValue()
    {
        CardValueEnum cardValue = getFirstCard().getCardValueEnum();
        return cardValue.equals(currentPlayerCard.getCardValueEnum());
    }

    /**
     *
     * @return true / false , ob 7 gesetzt/nicht gesetzt
     */
    public boolean isSeven()
    {
        return gameState == GameStateEnum.Seven;
    }

    /*
     * Spiellogik
     */

    /**
     * legt die übergebene Karte als die Karte fest, die der Spieler ablegen will.
     * @param card the Card
     */
    public void putCardOnTable(Card card)
    {
        this.currentPlayerCard = card;
    }

    /**
     * Setzt den Kartenstapel
     * @param cards List<Card>
     */
    public void setCards(List<Card> cards)
    {
        if (cards != null) {
            // Copies the list, so the caller may change or clear its own list afterwards; null
            // leaves the stack unchanged.
            this.cards.clear();
            this.cards.addAll(cards);
        }
    }

    /**
     * Fügt dem Kartenstapel neue karten Hinzu - null wird ignoriert.
     * @param cards
     */
    public void addDeathCards(List<Card> cards){
        if(cards !=null){
            // Appends at the tail, away from the open card at the head.
            this.cards.addAll(cards);
        }
    }

    /**
     * Legt die Oberste Karte auf den Stapel
     * @param card - Oberste Karte
     */
    public void setFirstCard(Card card)
    {
        if (card != null) {
            // Every other card on the stack is discarded.
            cards.clear();
            cards.add(card);
        }
    }

    /**
     * Setzt die Anzahl der Karten pro Spieler
     * @param cardsPerPlayer Anzahl der Karten pro Spieler
     */
    public void setCardsPerPlayer(int cardsPerPlayer)
    {
        this.cardsPerPlayer = cardsPerPlayer;
    }

    /**
     * setzt die Wunschfarbe
     * @param cardColorEnum
     */
    public void setChoosedColor(CardColorEnum cardColorEnum)
    {
        this.choosedCardColor = cardColorEnum;
    }

    /**
     * lässt einen Spieler Karten ziehen.
     * @return
     */
    public List<Card> takeCards()
    {
        List<Card> cards = new ArrayList<Card>();
        for (int i = 0; i < cardsToTake; i++) {
            // Always leaves at least the open card. With 2 cards left and 4 to take, only one card
            // is drawn.
            if (this.cards.size() > 1) {
                cards.add(getRandomCardFromStack());
            }
        }
        sameLogger.debug("take cards "+this.cardsToTake);
        this.lastCardsToTake = this.cardsToTake;
        this.cardsToTake = 1;
        // Drawing ends a Seven chain, so the next player is back in the normal state.
        if (gameState.equals(GameStateEnum.Seven)) {
            lastGameState = gameState;
            gameState = GameStateEnum.Normal;
        }
        this.takenCards = cards;
        return cards;
    }

    /**
     * Zieht eine beliebige Karte aus der unteren Hälfte des Stapels
     * @return
     */
    protected Card getRandomCardFromStack()
    {
        Card card;
        // Never takes the head. With 10 cards the index lies in [1, 5) and truncates to 1–4, so
        // one of positions 9 down to 6 is removed. With 3 cards the range is [1, 1), so it is
        // always the last card.
        if (this.cards.size() < 3) {
            card = this.cards.removeLast(); // last Card;
        } else {
            double index = getRndValue(1, this.cards.size() / 2);
            card = this.cards.remove(this.cards.size() - (int) index);
        }

        return card;
    }

    /**
     * rnd Value
     * @param min
     * @param max
     * @return
     */
    protected double getRndValue(double min, double max)
    {
        return Math.random() * (max - min) + min;
    }

    @Override
    public String toString()
    {
        // Both the selected card and the open card must be non-null here. The shared builder is
        // emptied before returning so the next call starts from nothing.
        sb.append("[RuleManager]");
        sb.append(" cards= ");
        sb.append(this.cards.size());
        sb.append("; lege ");
        sb.append(currentPlayerCard.toString());
        sb.append(" auf ");
        sb.append(getFirstCard().toString());
        String tmp = sb.toString();
        sb.delete(0, sb.length());
        return tmp;
    }

    /**
     * Zählt nach, wie viele Karten noch auf dem Ziehstapel liegen
     * @return die Anzahl der Karten
     */
    public int getNumCards()
    {
        return this.cards.size();
    }

    /**
     * setzt den Spielstatus.
     * @param gameState
     */
    public void setGameState(GameStateEnum gameState)
    {
        this.gameState = gameState;
    }
}
