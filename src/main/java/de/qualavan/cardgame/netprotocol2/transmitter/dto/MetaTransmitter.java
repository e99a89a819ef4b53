/*
 * Sends packet metadata: the command ordinal, the packet id as a length-prefixed hex string, and
 * the attempt count as one integer.
 */
package de.qualavan.cardgame.netprotocol2.transmitter.dto;

import de.qualavan.cardgame.netprotocol2.dto.MetaDTO;
import de.qualavan.cardgame.netprotocol2.transmitter.ITransmitter;

import java.io.IOException;

public class MetaTransmitter extends BaseDTOTransmitter implements ITransmitter<MetaDTO>{

    @Override
    public MetaDTO receive() throws IOException {
        return null;
    }

    @Override
    public void send(MetaDTO metaDTO) throws IOException {


        // The receiving side must read the fields in this same order.
        this.commandTransmitter().send(metaDTO.getCommand());
        this.longTransmitter().send(metaDTO.getPacketId());
        this.integerTransmitter().send(metaDTO.getAttempt());
    }
}
