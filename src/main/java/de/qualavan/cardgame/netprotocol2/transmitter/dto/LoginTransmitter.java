/*
 * Reads and writes a login record as a fixed sequence: the client version as an integer, then the
 * market version, account id and name as length-prefixed strings.
 */
package de.qualavan.cardgame.netprotocol2.transmitter.dto;

import de.qualavan.cardgame.netprotocol2.dto.LoginDTO;
import de.qualavan.cardgame.netprotocol2.transmitter.ITransmitter;

import java.io.IOException;

public class LoginTransmitter extends BaseDTOTransmitter implements ITransmitter<LoginDTO>{
    @Override
    public LoginDTO receive() throws IOException {

        LoginDTO loginDTO = new LoginDTO();

        // The fields carry no tags, so this order must mirror send; swapping two strings would
        // fill the wrong setters.
        loginDTO.setClientVersion(integerTransmitter().receive());
        loginDTO.setMarketVersion(stringTransmitter().receive());
        loginDTO.setAccountId(stringTransmitter().receive());
        loginDTO.setName(stringTransmitter().receive());

        return loginDTO;
    }

    @Override
    public void send(LoginDTO loginDTO) throws IOException {

        integerTransmitter().send(loginDTO.getClientVersion());
        stringTransmitter().send(loginDTO.getMarketVersion());
        stringTransmitter().send(loginDTO.getAccountId());
        stringTransmitter().send(loginDTO.getName());
    }
}
