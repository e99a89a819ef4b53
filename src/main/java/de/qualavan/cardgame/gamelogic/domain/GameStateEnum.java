package de.qualavan.cardgame.gamelogic.domain;

/**
 * <b>GameStateEnum</b> Enumeration aktuelle Status des Spieles.<br>
 *
 */
public enum GameStateEnum {
    /**
     * Seven allows only a Seven, Jack only the wished colour, Normal the open card; see
     * AITools.isValid.
     */
    Seven, Jack, Normal
}
