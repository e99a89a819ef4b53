/*
 * Generic contract for reading or writing one value of type T; either call may fail with
 * IOException.
 */
package de.qualavan.cardgame.netprotocol2.transmitter;

import java.io.IOException;

public interface ITransmitter<T> {

    public T receive() throws IOException;

    public void send(T t) throws IOException;
}
