/*
 * Declares an empty class with no fields or methods.
 */
package de.qualavan.cardgame.netprotocol2.transmitter.dto;

public class ResponseTransmitter {
}
