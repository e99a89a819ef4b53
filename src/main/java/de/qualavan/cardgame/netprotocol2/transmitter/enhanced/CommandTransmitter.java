package de.qualavan.cardgame.netprotocol2.transmitter.enhanced;

import de.qualavan.cardgame.netprotocol2.state.CommandosEnum;
import de.qualavan.cardgame.netprotocol2.transmitter.ITransmitter;

import java.io.IOException;

/**
 * Transmitter zum Senden und Empfangen von Commandos.
 * Ein Commando wird über seine Ordinalzahl im CommandosEnum übertragen.
 */
public class CommandTransmitter extends BaseEnhancedTransmitter implements ITransmitter<CommandosEnum> {


    /**
     * Methode zum Senden eines Commandos.
     * @param command
     * @throws IOException
     */
    @Override
    public void send(CommandosEnum command) throws IOException {

        try {
            this.integerTransmitter().send((Integer) command.ordinal());
        }catch (Exception e){
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Methode zum Empfangen eines Commandos.
     * Fehler beim Empfangen werden als IOException weitergereicht.
     * @return
     * @throws IOException
     */
    @Override
    public CommandosEnum receive() throws IOException {
        CommandosEnum command;
        try {

            int commandValue = this.integerTransmitter().receive();

            command = CommandosEnum.values()[commandValue];

        }catch (Exception e){
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
        return command;
    }
}
