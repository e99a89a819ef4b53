package de.qualavan.cardgame.gamelogic.domain;

/**
 * <b>CardValueEnum</b> Enumeration Werte fuer Kartenwert.<br>
 *
 */
public enum CardValueEnum {
    /**
     * Ordinals serve as value indices in Card.toList and CardFactory.getCardByValue, so reordering
     * changes every index.
     */
    Ace, Two, Three, Four, Five, Six, Seven, Eight, Nine, Ten, Jack, Queen, King, None

}
