package de.qualavan.cardgame.gamelogic.domain;

/**
 * <b>GameMessageEnum</b> Enumerationen der Szenenabfolge vom Spiel und dessen Statuse.<br>
 *
 */
public enum GameMessageEnum {
    /**
     * Plain constants without ids, so only their names and order are defined here.
     */
    PlayerWins, PlayerChooseColor, PlayerTakeCards, JumpOverPlayer, InvalidCard
}
