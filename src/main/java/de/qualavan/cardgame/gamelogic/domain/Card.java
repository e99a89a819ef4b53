/*
 * A playing card made of a color, a value and a numeric id. Equality and hash code depend only on
 * color and value, so two cards with the same color and value but different ids count as equal,
 * for example in List.contains and List.remove. Copies made by clone or the copy constructor take
 * over color and value, while their id stays 0. toShortString and toList give compact forms built
 * from the two enums.
 */
package de.qualavan.cardgame.gamelogic.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>Card</b> ist die Klasse um eine Karte zu verwalten.<br>
 *
 */
public class Card {
    private CardColorEnum cardColorEnum;
    private CardValueEnum cardValueEnum;
    private long id;

    /**
     * Constructor.
     *
     * @param cardColor
     * @param cardValue
     */
    public Card(CardColorEnum cardColor, CardValueEnum cardValue) {
        set(cardColor, cardValue);
    }

    /**
     * Constructor.
     *
     * @param card
     */
    public Card(Card card) {
        set(card);
    }

    /**
     * Checks if both cards have the same color and value
     *
     * @param obj
     * @return
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof Card) {
            Card card = (Card) obj;
            if (card.getCardColorEnum().equals(cardColorEnum) && card.getCardValueEnum().equals(cardValueEnum)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * gibt die Farbe der Karte zurueck
     *
     * @return
     */
    public CardColorEnum getCardColorEnum() {
        return cardColorEnum;
    }

    /**
     * gibt den Wert der Karte zurueck
     *
     * @return
     */
    public CardValueEnum getCardValueEnum() {
        return cardValueEnum;
    }

    /**
     * generates the Hashcode
     *
     * @return
     */
    public int hashCode() {
        // A null color is replaced by Club before hashing, and Club is then also stored in the
        // card.
        if (cardColorEnum == null) {
            cardColorEnum = CardColorEnum.Club;
        }
        // Example: Heart (ordinal 1) with Seven (ordinal 6) gives (1 + 629) * 37 + 6 = 23316.
        return ((cardColorEnum.ordinal() + 17 * 37) * 37 + cardValueEnum.ordinal());
    }

    public boolean isSameColor(Card card) {
        return cardColorEnum.equals(card.getCardColorEnum());
    }

    public boolean isSameValue(Card card) {
        return cardValueEnum.equals(card.getCardValueEnum());
    }

    /*
     * Ist es Sieben, Bube, Ass?
     */
    public boolean isJack() {
        return cardValueEnum.equals(CardValueEnum.Jack);
    }

    public boolean isAce() {
        return cardValueEnum.equals(CardValueEnum.Ace);
    }

    public boolean isSeven() {
        return cardValueEnum.equals(CardValueEnum.Seven);
    }

    // Setter und Getter ###
    public void setCardColorEnum(CardColorEnum cardColor) {
        this.cardColorEnum = cardColor;
    }

    public void setCardValueEnum(CardValueEnum cardValue) {
        this.cardValueEnum = cardValue;
    }

    /*
     * Uebernimmt Farbe und Wert einer anderen Karte.
     */
    public void set(Card card) {
        set(card.getCardColorEnum(), card.getCardValueEnum());
    }

    /**
     * Setzt Card Color and Card Value.
     *
     * @param cardColor
     * @param cardValue
     */
    public void set(
            CardColorEnum cardColor,
            CardValueEnum cardValue) {
        this.cardColorEnum = cardColor;
        this.cardValueEnum = cardValue;
    }

    /*
     * Liefert eine Kopie der Karte.
     */
    public Card clone() {
        // The copy gets color and value only; its id is 0.
        Card card = new Card(cardColorEnum, cardValueEnum);
        return card;
    }

    /**
     * Liefert Clone der Karte.
     *
     * @param card
     * @return Clone der Karte
     */
    public static Card clone(Card card) {
        // Null in gives null out; otherwise a new card with the same color and value.
        Card result = null;
        if (card != null) {
            result = card.clone();
        }
        return result;
    }

    /*
     * Output as String.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[Card] ");
        sb.append("color=");
        sb.append(this.cardColorEnum.toString());
        sb.append(" value=");
        sb.append(this.cardValueEnum.toString());
        return sb.toString();
    }

    /**
     * Liefert eine Kurzversion fuer eine uebergebene Karte zurueck.
     *
     * @param card
     * @return Kartentext Short
     */
    public static String toShortString(Card card) {
        // "--" marks a null card; otherwise the result is one letter for the color and one for the
        // value, so Heart Ten gives "HX" and a Diamond card with value None gives "D#".
        String result = "--";
        if (card != null) {
            result = "";
            switch (card.getCardColorEnum()) {
                case Club:
                    result = result + "C";
                    break;
                case Diamond:
                    result = result + "D";
                    break;
                case Heart:
                    result = result + "H";
                    break;
                case Spade:
                    result = result + "S";
                    break;
            }
            switch (card.getCardValueEnum()) {
                case Ace:
                    result = result + "A";
                    break;
                case Eight:
                    result = result + "8";
                    break;
                case Five:
                    result = result + "5";
                    break;
                case Four:
                    result = result + "4";
                    break;
                case Jack:
                    result = result + "J";
                    break;
                case King:
                    result = result + "K";
                    break;
                case Nine:
                    result = result + "9";
                    break;
                case None:
                    result = result + "#";
                    break;
                case Queen:
                    result = result + "Q";
                    break;
                case Seven:
                    result = result + "7";
                    break;
                case Six:
                    result = result + "6";
                    break;
                case Ten:
                    result = result + "X";
                    break;
                case Three:
                    result = result + "3";
                    break;
                case Two:
                    result = result + "2";
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /*
     * Output as ArrayList.
     */
    public List<Integer> toList() {
        List<Integer> aList = new ArrayList<Integer>(0);
        // Holds the ordinals; for colors they match colorId, since the ids follow the declaration
        // order. For example, Club King gives [3, 12].
        aList.add(this.cardColorEnum.ordinal());
        aList.add(this.cardValueEnum.ordinal());
        return aList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
