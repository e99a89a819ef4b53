/*
 * Protocol error states: OK, already received, incomplete last package and not allowed.
 */
package de.qualavan.cardgame.netprotocol2.state;

public enum ErrorStateEnum {

    OK,
    ALREADY_RECEIVED,
    ERROR_LAST_PACKAGE_INCOMPLETE,
    ERROR_NOT_ALLOWED


}
