package de.qualavan.cardgame.gamelogic.domain;

/**
 * <b>MoveTypeEnum</b> Enumeration um die aktuelle Bewegung des Spieles zu bestimmen.<br>
 *
 */
public enum MoveTypeEnum {
    /**
     * Plain constants without ids, so only their names and order are defined here.
     */
    Error, Next, Jump, Choose, Take, MoveFinished, AIPlayerMove
}
