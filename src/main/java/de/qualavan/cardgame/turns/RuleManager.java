/*
 * Keeps a card stack whose first element is the visible top card, and judges a candidate card set
 * through setCurrentCard against it. evaluateMove checks rank, suit or a Jack's chosen suit, then
 * the active mode. A legal card is pushed on top and the mode updated, with each Seven raising the
 * pending draw count. takeDrawnCards later pays out that count from the lower half of the stack
 * and ends Seven mode. A null candidate means the player takes cards.
 */
package de.qualavan.cardgame.turns;

import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.MoveType;
import de.qualavan.cardgame.cards.PlayEffect;
import de.qualavan.cardgame.cards.Rank;
import de.qualavan.cardgame.cards.Suit;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RuleManager {

    private Card2 currentCard;
    private Suit chosenColor;
    protected LinkedList<Card2> cardStack = new LinkedList<>();
    /**
     * Cards owed on the next Take: 1 normally, 2 after one Seven, then 2 more per further Seven
     * (1, 2, 4, 6). takeDrawnCards sets it back to 1.
     */
    private int drawCount = 1;
    private int previousDrawCount = 1;
    private List<Card2> drawnCards = null;
    private int handSize = 5;

    private PlayEffect mode = PlayEffect.Normal;
    private PlayEffect previousMode = PlayEffect.Normal;

    private StringBuilder log = new StringBuilder();

    /**
     * Ace maps to Jump, Jack to Choose and every other rank to Next. applyCardEffect then pushes
     * the card, so calling this method commits the move.
     */
    private MoveType resolveCardAction() {

        MoveType ret = MoveType.Error;

        switch (currentCard.getRank()) {
        case Ace:
            ret = MoveType.Jump;
            break;
        case Seven:
            ret = MoveType.Next;
            break;
        case Jack:
            ret = MoveType.Choose;
            break;
        default:
            ret = MoveType.Next;
			break;
        }

        applyCardEffect();

        return ret;
    }

    private void applyCardEffect() {

        // The played card becomes the new top, because getCurrentCard peeks at the first element.
        cardStack.addFirst(currentCard);
        previousMode = mode;

        if (getCurrentCard().getRank() == Rank.Seven) {
            mode = PlayEffect.Seven;
            increaseDrawCount();
        } else if (getCurrentCard().getRank() == Rank.Jack) {
            mode = PlayEffect.Jack;
        } else {
            mode = PlayEffect.Normal;
        }
    }

    private void increaseDrawCount() {
        if (drawCount == 1) {
            ++drawCount;
        } else {
            drawCount += 2;
        }

    }

    /**
     * Rejects a candidate that Card2.equals considers the same as the top card.
     */
    private boolean isDifferentFromTop() {
        return (!currentCard.equals(getCurrentCard()));
    }

    private boolean isSpecialCard() {
        return currentCard.isJack();
    }

    private boolean matchesChosenColor() {
        // After a Jack the suit to follow is the chosen one. If none was chosen, null falls back
        // to the card's own suit, so any suit matches.
        Suit chosen  = mode.equals(PlayEffect.Jack) ? chosenColor : getCurrentCard().getSuit();
        Suit cardSuit = currentCard.getSuit();

        return (chosen == null ? cardSuit : chosen).equals(cardSuit);
    }

    private boolean matchesRank() {
        return (getCurrentCard().getRank().equals(currentCard.getRank()));
    }

    protected double randomBetween (double lower, double upper) {
        return Math.random() * (upper-lower) + lower;
    }

    /**
     * Returns Take for a null candidate and Error for any rejected card; state changes only when
     * another move is returned. In Jack mode a second Jack is refused, while any other card clears
     * the chosen suit. In Seven mode only a Seven passes, so a same-suit nine on a Seven returns
     * Error.
     */
    public MoveType evaluateMove() {
        MoveType ret = MoveType.Error;

        if (currentCard == null)
            ret = MoveType.Take;

        if (!ret.equals(MoveType.Take)) {
            // isSpecialCard lets a Jack pass these checks on any top card.
            if (matchesRank() || matchesChosenColor() || isSpecialCard()) {
                if (isDifferentFromTop()) {

                    switch (mode) {
                    case Normal:
                        ret = resolveCardAction();
                        break;
                    case Jack:
                        if (currentCard.getRank() != Rank.Jack) {
                            ret = resolveCardAction();
                            chosenColor = null;
                        }
                        break;
                    case Seven:
                        if (currentCard.getRank() == Rank.Seven) {
                            ret = resolveCardAction();
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
        }
        return ret;
    }

    public void setCurrentCard(Card2 currentCard) {
        this.currentCard = currentCard;
    }

    public void setChosenColor (Suit chosenColor) {
        this.chosenColor = chosenColor;
    }

    public void setMode(PlayEffect mode) {
        this.mode = mode;
    }

    /**
     * Replaces the contents with the given elements; null leaves the stack as it was.
     */
    public void setCardStack(List<Card2> cards) {
        if (cards != null) {
            this.cardStack.clear();
            this.cardStack.addAll(cards);
        }
    }

    public int getHandSize() {
        return handSize;
    }

    public void resetCardStack (Card2 startCard) {
        if (startCard != null) {
            this.cardStack.clear();
            this.cardStack.add(startCard);
        }
    }

    public Suit getChosenColor() {
        return chosenColor;
    }

    public Card2 getCurrentCard() {
        return cardStack.peek();
    }

    public PlayEffect getMode() {
        return mode;
    }

    public int getDrawCount() {
        return drawCount;
    }

    /**
     * Never takes the last remaining card, which is the top. For example, drawCount 4 with 3 cards
     * in the stack yields 2.
     */
    public List<Card2> takeDrawnCards() {
        List<Card2> outer = new ArrayList<>();

        for (int i = 0; i < drawCount; i++) {
            if (cardStack.size() > 1) {
                outer.add(drawCardFromStack());
            }
        }
        previousDrawCount = drawCount;
        drawCount = 1;

        // Only a pending Seven is cleared; Jack mode survives a draw, so the chosen suit still
        // applies.
        if (mode.equals(PlayEffect.Seven)) {
            previousMode = mode;
            mode = PlayEffect.Normal;
        }

        drawnCards = outer;
        return outer;
    }

    // takes a random card from the lower half of the stack
    protected Card2 drawCardFromStack () {
        Card2 card = null;
        if (this.cardStack.size() < 3) {
            card = this.cardStack.removeLast();
        } else {
            // size/2 is integer division: size 9 gives a value in [1,4) that casts to 1 to 3, so
            // index 8, 7 or 6 is removed. Below 3 cards the last card is taken instead.
            double value = randomBetween(1.0, this.cardStack.size()/2);
            card = this.cardStack.remove(this.cardStack.size() - (int) value);
        }
        return card;
    }

    @Override
    public String toString() {
        // The reused buffer is emptied before returning, so each call starts fresh. Both
        // currentCard and the top card must be set.
        this.log.append("[RuleManager]");
        this.log.append(" cards= ");
        this.log.append(cardStack.size());
        this.log.append("; lege ");
        this.log.append(currentCard.toString());
        this.log.append(" auf ");
        this.log.append(getCurrentCard().toString());

        String ret = this.log.toString();
        this.log.delete(0, this.log.length());
        return ret;
    }


}
