/*
 * Commands carried in each MetaDTO header. TransmitManager reads or writes an extra payload only
 * for CLIENT_SEND_LOGIN and TAKE_CARDS, and treats every other value as a header-only message.
 */
package de.qualavan.cardgame.netprotocol2.state;

public enum CommandosEnum {

    OK,
    LOGIN_OK,
    ERROR,
    RULE_ERROR,
    GAME_FINISHED,

    INIT_CARDS,
    REMOVE_PLAYER,
    PLAYER_STATUS,

    PLAYER_ACTION,
    DISCONNECT,

    PUT_CARD_ON_TABLE,
    PUT_CARD_ON_TABLE_OK,
    PUT_CARD_ON_TABLE_ERROR,

    GIVE_ME_CARDS,
    TAKE_CARDS,
    CHOOSE_COLOR,

    READY,
    GAME_START,

    GIVE_UP,

    CLIENT_SEND_LOGIN,
    SET_ON_TABLE,
    SEND_HIGHSCORE,
    SEND_HIGHSCORE_OK,
    SERVER_SEND_MULTIPLAYER_STATUS,

    NOT_WAITING,
    CLIENT_VERSION,
    PLAYER_LIST

}
