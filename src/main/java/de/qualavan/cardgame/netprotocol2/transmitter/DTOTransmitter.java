/*
 * Routes each DTO kind to its own transmitter: meta, login and card list. The constructor wires
 * all three to the same type and enhanced factories, so their reads and writes go through one
 * shared set of primitive transmitters and so through one stream. Callers must follow protocol
 * order: the header first, then the payload its command implies, then flush to write the end
 * marker.
 */
package de.qualavan.cardgame.netprotocol2.transmitter;

import de.qualavan.cardgame.netprotocol2.dto.CardListDTO;
import de.qualavan.cardgame.netprotocol2.dto.LoginDTO;
import de.qualavan.cardgame.netprotocol2.dto.MetaDTO;
import de.qualavan.cardgame.netprotocol2.transmitter.dto.BaseDTOTransmitter;
import de.qualavan.cardgame.netprotocol2.transmitter.dto.CardListTransmitter;
import de.qualavan.cardgame.netprotocol2.transmitter.dto.LoginTransmitter;
import de.qualavan.cardgame.netprotocol2.transmitter.dto.MetaTransmitter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sendet oder empfängt ein vorgegebenes DTO.
 */
public class DTOTransmitter {

    private TypeTransmitFactory typeTransmitFactory;
    private List<BaseDTOTransmitter> baseDTOTransmitters;

    private MetaTransmitter metaTransmitter;
    private LoginTransmitter loginTransmitter;
    private CardListTransmitter cardListTransmitter;

    /**
     * The list exists only so one loop can give both factories to all three transmitters. A new
     * DTO transmitter must be added to it, or it never gets configured.
     */
    public DTOTransmitter(TypeTransmitFactory typeTransmitFactory, EnhancedTransmitFactory enhancedTransmitFactory) {
        this.typeTransmitFactory = typeTransmitFactory;
        this.baseDTOTransmitters = new ArrayList<>(0);

        metaTransmitter = new MetaTransmitter();
        loginTransmitter = new LoginTransmitter();
        cardListTransmitter = new CardListTransmitter();

        baseDTOTransmitters.add(metaTransmitter);
        baseDTOTransmitters.add(loginTransmitter);
        baseDTOTransmitters.add(cardListTransmitter);

        for(BaseDTOTransmitter baseDTOTransmitter: baseDTOTransmitters) {
            baseDTOTransmitter.setTypeTransmitFactory(typeTransmitFactory);
            baseDTOTransmitter.setEnhancedTransmitFactory(enhancedTransmitFactory);
        }
    }

    public void sendMeta(MetaDTO metaDTO) throws IOException {
        metaTransmitter.send(metaDTO);
    }

    public MetaDTO receiveMeta() throws IOException {
        return metaTransmitter.receive();
    }

    public void sendLogin(LoginDTO loginDTO) throws IOException {
        loginTransmitter.send(loginDTO);
    }

    public LoginDTO receiveLogin() throws IOException {
        return loginTransmitter.receive();
    }

    public void sendCardList(CardListDTO cardListDTO) throws IOException {
        cardListTransmitter.send(cardListDTO);
    }

    public CardListDTO receiveCardList() throws IOException {
        return cardListTransmitter.receive();
    }

    /**
     * Writes the end marker through the shared EndTransmitter; TransmitManager calls this once,
     * after the header and the payload.
     */
    public void flush() throws IOException {
        typeTransmitFactory.getEndTransmitter().end();
    }
}
