/*
 * Names the kinds of DTO: meta header, login, card list, player action and player list item.
 */
package de.qualavan.cardgame.netprotocol2.state;

public enum DTOTypeEnum {

    META,
    LOGIN,
    CARD_LIST,
    PLAYER_ACTION,
    PLAYER_LIST_ITEM
}
