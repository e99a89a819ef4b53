package de.qualavan.cardgame.gamelogic.core;

import de.qualavan.cardgame.gamelogic.domain.MoveTypeEnum;

/**
 * Turn control for a card game. In GameManager, putCardOnTable sets the move type, and update
 * applies that move and passes the turn on.
 */
public interface ICardGame {

    /**
     * ueberspringt den naechsten Spieler
     */
    void jumpPlayer();

    /**
     * geht zum naechsten Spieler, so wird jeder nacheinander dran genommen und
     * nach dem letzten wieder beim ersten angefangen
     */
    void nextPlayer();



    /**
     * Spieler, welcher am Zug ist, legt eine Karte und prueft diese auf ihre
     * Regelkonformitaet
     *
     * @return Spielstatus
     */
    MoveTypeEnum putCardOnTable();

    /**
     * laesst den aktuellen Spieler Karten ziehen
     */
    void takeCards();

    /**
     * benachrichtigt alle Listener
     *
     * @throws NoSuchElementException keine Spieler mehr vorhanden sind
     */
    void update();

}
