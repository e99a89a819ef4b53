package de.qualavan.cardgame.gamelogic.domain;

/**
 * <b>CardColorEnum</b> Enumeration Werte fuer Kartenfarben.<br>
 *
 */
public enum CardColorEnum {

    /**
     * Each id equals its declaration position. AITools.detectCardColor indexes values() by id and
     * relies on this.
     */
    Spade(0), Heart(1), Diamond(2), Club(3);

    private final int id;

    /**
     * Constructor.
     *
     * @param id von Enumeration Wert
     */
    CardColorEnum(int id) {
        this.id = id;
    }

    /**
     * Liefer internen Id-Wert.
     *
     * @return ID der Farbe.
     */
    public int colorId() {
        return id;
    }

}
