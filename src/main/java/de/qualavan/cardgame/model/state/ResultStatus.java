/*
 * Outcome of a status: normal, communication error, or a winner.
 */
package de.qualavan.cardgame.model.state;

public enum ResultStatus {

    OK,
    COMMUNICATION_ERROR,
    WINNER,
}
