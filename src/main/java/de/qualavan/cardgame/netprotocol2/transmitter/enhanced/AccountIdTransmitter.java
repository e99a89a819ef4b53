/*
 * Passes account ids through the string transmitter, so only 32-character ids reach the wire or
 * the caller. Any other length is replaced by the fixed default in both directions.
 */
package de.qualavan.cardgame.netprotocol2.transmitter.enhanced;

import de.qualavan.cardgame.netprotocol2.transmitter.ITransmitter;

import java.io.IOException;

/**
 * Transmitter für Account-Ids aus 32 Zeichen.
 * Ungültige Ids werden durch eine Standard-Id ersetzt.
 */
public class AccountIdTransmitter extends BaseEnhancedTransmitter implements ITransmitter<String> {


    @Override
    public String receive() throws IOException {

        String result = "d41d8cd98f00b204e9800998ecf8427e";

        String temp = this.stringTransmitter().receive();
        // An empty string from the peer (length prefix 0) fails this check and yields the default.
        if (temp!=null && temp.length()==32)
            result = temp;

        return result;
    }

    @Override
    public void send(String accountId) throws IOException {
        String s = accountId;

        // A 10-character id, for example, is sent as the default.
        if (accountId.length()!=32)
            s = "d41d8cd98f00b204e9800998ecf8427e";

        this.stringTransmitter().send(s);
    }
}
