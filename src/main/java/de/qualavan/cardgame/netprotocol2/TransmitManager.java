/*
 * Exchanges protocol DTOs over a DTOTransmitter. Each message is a meta header, then a typed
 * payload for login and card-list commands, and, when sent, an end marker. send only queues a DTO;
 * sendDTO writes the header, then the payload, then flushes; receive reads the header and uses its
 * command to pick the payload reader. setTransmitFactory must run before any call that does I/O.
 */
package de.qualavan.cardgame.netprotocol2;

import de.qualavan.cardgame.netprotocol2.dto.CardListDTO;
import de.qualavan.cardgame.netprotocol2.dto.LoginDTO;
import de.qualavan.cardgame.netprotocol2.dto.MetaDTO;
import de.qualavan.cardgame.netprotocol2.transmitter.DTOTransmitter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Der TransmitManager stellt Funktionalität bereit um Pakete oder DTOs zu senden.
 * Dabei ist synchronized sehr wichtig sonst gehen DTOs verloren wenn diese
 * zur selben Zeit gesendet werden.
 */
public class TransmitManager {


    private List<MetaDTO> dtoQueue;

    private DTOTransmitter transmitter;

    /**
     * Fügt ein DTO dem Transmit-Buffer ohne es zu senden
     */
    public synchronized void send(MetaDTO metaDTO) {
        if(dtoQueue == null) {
            dtoQueue = new ArrayList<>(0);
        }
        dtoQueue.add(metaDTO);
    }

    /**
     * The login or card-list payload gets the header's packet id, attempt and command copied in
     * through cloneMeta; any other command returns the bare header. This method holds the same
     * lock as send, so while a read is blocked, queuing also waits.
     */
    public synchronized MetaDTO receive() throws IOException {
        MetaDTO metaDTO = transmitter.receiveMeta();

        LoginDTO loginDTO = null;
        switch(metaDTO.getCommand()) {

            case CLIENT_SEND_LOGIN:
                loginDTO = transmitter.receiveLogin();
                loginDTO.cloneMeta(metaDTO);
                break;

            case TAKE_CARDS:
                CardListDTO cardListDTO = transmitter.receiveCardList();
                cardListDTO.cloneMeta(metaDTO);
                return cardListDTO;
        }

        return loginDTO != null ? loginDTO : metaDTO;
    }

    private void sendPacket() throws IOException {
        if(dtoQueue != null && ! dtoQueue.isEmpty()) {
            MetaDTO metaDTO = dtoQueue.get(0);

            sendDTO(metaDTO);

        }
    }

    /**
     * The header must come before the payload so that receive on the other side can read them in
     * the same order. A login or card-list command needs a DTO of that subclass, or the cast
     * throws ClassCastException.
     */
    private void sendDTO(final MetaDTO metaDTO) throws IOException {
        transmitter.sendMeta(metaDTO);

        switch(metaDTO.getCommand()) {

            case CLIENT_SEND_LOGIN:
                LoginDTO loginDTO = (LoginDTO) metaDTO;
                transmitter.sendLogin(loginDTO);

                break;

            case TAKE_CARDS:
                CardListDTO cardListDTO = (CardListDTO) metaDTO;
                transmitter.sendCardList(cardListDTO);
                break;
        }

        transmitter.flush();
    }

    public void setTransmitFactory(final DTOTransmitter transmitter) {
        this.transmitter = transmitter;
    }

}
