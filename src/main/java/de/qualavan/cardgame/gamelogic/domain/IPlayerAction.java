package de.qualavan.cardgame.gamelogic.domain;

/**
 * <b>IPlayerAction</b> Interface fuer die Aktionen des Spieles.<br>
 *
 */
public interface IPlayerAction {
    public CardColorEnum chooseColor();
    /**
     * A null return means no card is played. Both players shown can return null.
     */
    public Card decide(CardValueEnum checkValue, CardColorEnum openCardColor, GameStateEnum gameState);
}
