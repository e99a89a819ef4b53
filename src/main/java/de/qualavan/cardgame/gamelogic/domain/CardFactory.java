/*
 * Builds cards: mauMauCards makes a full deck, getCardByValue and getCardColorByValue turn
 * ordinals into a card or a color, and the named methods each return a card of one fixed color and
 * value. Every call creates new Card objects, so callers may change them without affecting other
 * cards. The color-only methods pair a color with the value None.
 */
package de.qualavan.cardgame.gamelogic.domain;

import java.util.ArrayList;
import java.util.List;

public class CardFactory {
    /*
     * Datenfabrik #### Creates the List of Cards of a Mau-Mau deck
     */

    public static List<Card> mauMauCards() {
        // The deck has 32 cards. For each of the four colors, in declaration order Spade, Heart,
        // Diamond, Club, it adds the eight values Ace, Seven to Ten, Jack, Queen and King. Index 0
        // is therefore the Spade Ace and index 8 the Heart Ace.
        List<Card> cards = new ArrayList<Card>(0);
        for (CardColorEnum cce : CardColorEnum.values()) {
            cards.add(new Card(cce, CardValueEnum.Ace));
            cards.add(new Card(cce, CardValueEnum.Seven));
            cards.add(new Card(cce, CardValueEnum.Eight));
            cards.add(new Card(cce, CardValueEnum.Nine));
            cards.add(new Card(cce, CardValueEnum.Ten));
            cards.add(new Card(cce, CardValueEnum.Jack));
            cards.add(new Card(cce, CardValueEnum.Queen));
            cards.add(new Card(cce, CardValueEnum.King));
        }
        return cards;
    }

    /**
     * Returns a Card of the given parameters
     *
     * @param intCardColor kartenfarbe Nr
     * @param intCardValue kartenwert Nr
     * @return
     * @throws IllegalArgumentException
     */
    public static Card getCardByValue(
            int intCardColor,
            int intCardValue) throws RuntimeException {
        // Both arguments are ordinals; the bounds come from the enums, so adding a constant to an
        // enum widens the accepted range.
        int maxColors = CardColorEnum.values().length;
        int maxValues = CardValueEnum.values().length;
        // Any value outside 0 to 3 for the color or 0 to 13 for the value throws
        // IllegalArgumentException; for example, (1, 6) passes and yields the Heart Seven.
        if ((intCardColor < 0 || intCardColor >= maxColors)
                || (intCardValue < 0 || intCardValue >= maxValues)) {
            throw new IllegalArgumentException(
                    "CardColor oder CardValue ung\u00fcltig!");
        }
        Card c = new Card(
                CardColorEnum.values()[intCardColor],
                        CardValueEnum.values()[intCardValue]);
        return c;
    }

    /**
     * Liefert die enumr.int. Kartenfarbe.
     *
     * @param intCardColor
     * @return enumr. Kartenfarben (0-3)
     */
    public static CardColorEnum getCardColorByValue(int intCardColor) throws RuntimeException {
        int maxColors = CardColorEnum.values().length;
        CardColorEnum result = null;
        // Out-of-range numbers give null instead of an exception, so callers must check the
        // result: 2 gives Diamond, while 4 gives null.
        if (intCardColor >= 0 && intCardColor < maxColors) {
            result = CardColorEnum.values()[intCardColor];
        }
        return result;
    }

    // Factory by type ** COLOR **
    public static Card diamond() {
        // With value None the card carries only a color; toShortString shows it as "D#".
        return new Card(CardColorEnum.Diamond, CardValueEnum.None);
    }

    /**
     * Each of the following returns a new card; its value matches one of the eight values in
     * mauMauCards.
     */
    public static Card diamondAce() {
        return new Card(CardColorEnum.Diamond, CardValueEnum.Ace);
    }

    public static Card diamondSeven() {
        return new Card(CardColorEnum.Diamond, CardValueEnum.Seven);
    }

    public static Card diamondEight() {
        return new Card(CardColorEnum.Diamond, CardValueEnum.Eight);
    }

    public static Card diamondNine() {
        return new Card(CardColorEnum.Diamond, CardValueEnum.Nine);
    }

    public static Card diamondTen() {
        return new Card(CardColorEnum.Diamond, CardValueEnum.Ten);
    }

    public static Card diamondJack() {
        return new Card(CardColorEnum.Diamond, CardValueEnum.Jack);
    }

    public static Card diamondQueen() {
        return new Card(CardColorEnum.Diamond, CardValueEnum.Queen);
    }

    public static Card diamondKing() {
        return new Card(CardColorEnum.Diamond, CardValueEnum.King);
    }

    /**
     * The Heart group has the same layout as the Diamond group: first the None card, then Ace,
     * Seven to Ten, Jack, Queen and King.
     */
    public static Card heart() {
        return new Card(CardColorEnum.Heart, CardValueEnum.None);
    }

    public static Card heartAce() {
        return new Card(CardColorEnum.Heart, CardValueEnum.Ace);
    }

    public static Card heartSeven() {
        return new Card(CardColorEnum.Heart, CardValueEnum.Seven);
    }

    public static Card heartEight() {
        return new Card(CardColorEnum.Heart, CardValueEnum.Eight);
    }

    public static Card heartNine() {
        return new Card(CardColorEnum.Heart, CardValueEnum.Nine);
    }

    public static Card heartTen() {
        return new Card(CardColorEnum.Heart, CardValueEnum.Ten);
    }

    public static Card heartJack() {
        return new Card(CardColorEnum.Heart, CardValueEnum.Jack);
    }

    public static Card heartQueen() {
        return new Card(CardColorEnum.Heart, CardValueEnum.Queen);
    }

    public static Card heartKing() {
        return new Card(CardColorEnum.Heart, CardValueEnum.King);
    }

    /**
     * The Spade group follows the same layout, starting with the color-only None card.
     */
    public static Card spade() {
        return new Card(CardColorEnum.Spade, CardValueEnum.None);
    }

    public static Card spadeAce() {
        return new Card(CardColorEnum.Spade, CardValueEnum.Ace);
    }

    public static Card spadeSeven() {
        return new Card(CardColorEnum.Spade, CardValueEnum.Seven);
    }

    public static Card spadeEight() {
        return new Card(CardColorEnum.Spade, CardValueEnum.Eight);
    }

    public static Card spadeNine() {
        return new Card(CardColorEnum.Spade, CardValueEnum.Nine);
    }

    public static Card spadeTen() {
        return new Card(CardColorEnum.Spade, CardValueEnum.Ten);
    }

    public static Card spadeJack() {
        return new Card(CardColorEnum.Spade, CardValueEnum.Jack);
    }

    public static Card spadeQueen() {
        return new Card(CardColorEnum.Spade, CardValueEnum.Queen);
    }

    public static Card spadeKing() {
        return new Card(CardColorEnum.Spade, CardValueEnum.King);
    }

    /**
     * The Club group follows the same layout, starting with the color-only None card.
     */
    public static Card club() {
        return new Card(CardColorEnum.Club, CardValueEnum.None);
    }

    public static Card clubAce() {
        return new Card(CardColorEnum.Club, CardValueEnum.Ace);
    }

    public static Card clubSeven() {
        return new Card(CardColorEnum.Club, CardValueEnum.Seven);
    }

    public static Card clubEight() {
        return new Card(CardColorEnum.Club, CardValueEnum.Eight);
    }

    public static Card clubNine() {
        return new Card(CardColorEnum.Club, CardValueEnum.Nine);
    }

    public static Card clubTen() {
        return new Card(CardColorEnum.Club, CardValueEnum.Ten);
    }

    public static Card clubJack() {
        return new Card(CardColorEnum.Club, CardValueEnum.Jack);
    }

    public static Card clubQueen() {
        return new Card(CardColorEnum.Club, CardValueEnum.Queen);
    }

    public static Card clubKing() {
        return new Card(CardColorEnum.Club, CardValueEnum.King);
    }


}
