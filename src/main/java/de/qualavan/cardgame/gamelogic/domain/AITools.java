/*
 * Static helpers for card play: detectCardColor counts a hand per color and returns the most
 * frequent color, and isValid tells whether a card may be laid on the open card under the current
 * game state.
 */
package de.qualavan.cardgame.gamelogic.domain;

import java.util.List;

public class AITools {

    public static CardColorEnum detectCardColor(List<Card> cards) {
        // Anzahl der Karten je Farbe im gesamten Blatt
        int[] colorCount = {0, 0, 0, 0};
        // cards must not be null; each card's color increments the slot given by its colorId.
        for (Card card : cards) {
            if (card.getCardColorEnum().equals(CardColorEnum.Club)) {
                colorCount[CardColorEnum.Club.colorId()] += 1;
            } else if (card.getCardColorEnum().equals(CardColorEnum.Diamond)) {
                colorCount[CardColorEnum.Diamond.colorId()] += 1;
            } else if (card.getCardColorEnum().equals(CardColorEnum.Heart)) {
                colorCount[CardColorEnum.Heart.colorId()] += 1;
            } else if (card.getCardColorEnum().equals(CardColorEnum.Spade)) {
                colorCount[CardColorEnum.Spade.colorId()] += 1;
            }
        }
        int index = -1;
        int maxValue = -1;
        for (int i = 0; i < colorCount.length; i++) {
            // The strict comparison keeps the first maximum, so ties go to the lower id: two
            // hearts and two clubs give Heart (id 1), and an empty hand, with all counts zero,
            // gives Spade (id 0).
            if (colorCount[i] > maxValue) {
                maxValue = colorCount[i];
                index = i;
            }
        }
        // Indexing values() by a colorId works because the ids 0 to 3 follow the declaration
        // order.
        return CardColorEnum.values()[index];
    }

    /**
     * Summary: Returns true if the card may be laid down on the open card
     * in the given game state.
     */
    public static boolean isValid(Card card, Card openCard, GameStateEnum gameState, CardColorEnum chosenColor) {
        boolean result = false;
        switch (gameState) {
            case Jack:
                if (card.getCardColorEnum().equals(chosenColor) && !card.getCardValueEnum().equals(CardValueEnum.Jack)) {
                    result = true;
                }
                break;
            case Seven:
                if (card.getCardValueEnum().equals(CardValueEnum.Seven)) {
                    result = true;
                }
                break;
            case Normal:
                // In Normal state a jack fits any open card, besides a card of the same color or
                // the same value.
                if (card.getCardColorEnum().equals(openCard.getCardColorEnum()) || card.getCardValueEnum().equals(openCard.getCardValueEnum()) || card.getCardValueEnum().equals(CardValueEnum.Jack)) {
                    result = true;
                }
                break;
        }
        return result;
    }

}
