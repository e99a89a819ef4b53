/*
 * States a player can be in, from connecting through single- and multiplayer play to a lost
 * connection.
 */
package de.qualavan.cardgame.netprotocol2.state;

public enum PlayerStateEnum {

    CONNECTING,
    PLAYING_SINGLEPLAYER,
    PLAYING_MULTIPLAYER,
    WAITING_MULTIPLAYER,
    READY_MULTIPLAYER,
    CONNECTION_LOST

}
