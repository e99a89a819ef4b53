/*
 * Multiplayer status message that carries only the MetaDTO header fields.
 */
package de.qualavan.cardgame.netprotocol2.dto;

public class MultiplayerGameStatusDTO extends MetaDTO {
}
