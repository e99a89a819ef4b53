package de.qualavan.cardgame.netprotocol2.transmitter.dto;

import de.qualavan.cardgame.netprotocol.AbstractTransmitController;
import de.qualavan.cardgame.netprotocol2.dto.PlayerDTO;
import de.qualavan.cardgame.netprotocol2.transmitter.ITransmitter;

import java.io.IOException;

/**
 * Der Transmitter zum Senden/Empfangen der PlayerDTO Instanzen.
 */
public class PlayerTransmitter extends AbstractTransmitController implements ITransmitter<PlayerDTO> {

    /**
     * Methode zum Empfangen der PlayerDTO Instanzen.
     * Das Empfangen ist noch nicht umgesetzt, es wird immer null geliefert.
     * @return
     * @throws IOException
     */
    @Override
    public PlayerDTO receive() throws IOException {
        return null;
    }

    /**
     * Methode zum Senden der PlayerDTO Instanz.
     * Das Senden ist noch nicht umgesetzt, es wird nichts geschrieben.
     * @param playerListItemDTO
     * @throws IOException
     */
    @Override
    public void send(PlayerDTO playerListItemDTO) throws IOException {

    }

}
