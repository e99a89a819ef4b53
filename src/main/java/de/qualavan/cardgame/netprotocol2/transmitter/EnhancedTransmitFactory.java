/*
 * Builds one transmitter each for commands, card colors, cards and account ids, and links each one
 * to a TypeTransmitFactory. The getters return these same instances on every call, so all callers
 * share them and, through the type factory, share its reader and writer.
 */
package de.qualavan.cardgame.netprotocol2.transmitter;

import de.qualavan.cardgame.netprotocol2.transmitter.enhanced.AccountIdTransmitter;
import de.qualavan.cardgame.netprotocol2.transmitter.enhanced.BaseEnhancedTransmitter;
import de.qualavan.cardgame.netprotocol2.transmitter.enhanced.CardColorTransmitter;
import de.qualavan.cardgame.netprotocol2.transmitter.enhanced.CardTransmitter;
import de.qualavan.cardgame.netprotocol2.transmitter.enhanced.CommandTransmitter;

import java.util.ArrayList;
import java.util.List;

public class EnhancedTransmitFactory {

    private List<BaseEnhancedTransmitter> baseEnhancedTransmitters  = new ArrayList<>(0);

    private CommandTransmitter commandTransmitter = new CommandTransmitter();
    private CardColorTransmitter cardColorTransmitter = new CardColorTransmitter();
    private CardTransmitter cardTransmitter = new CardTransmitter();
    private AccountIdTransmitter accountIdTransmitter = new AccountIdTransmitter();

    /**
     * Field initializers run before this body, so the four transmitters already exist when they
     * are added. The list serves only the loop that sets the type factory on each of them.
     */
    public EnhancedTransmitFactory(TypeTransmitFactory typeTransmitFactory) {

        baseEnhancedTransmitters.add(commandTransmitter);
        baseEnhancedTransmitters.add(cardColorTransmitter);
        baseEnhancedTransmitters.add(cardTransmitter);
        baseEnhancedTransmitters.add(accountIdTransmitter);

        for(BaseEnhancedTransmitter enhancedTransmitter: baseEnhancedTransmitters) {
            enhancedTransmitter.setTypeTransmitFactory(typeTransmitFactory);
        }
    }


    public CommandTransmitter getCommandTransmitter() {
        return commandTransmitter;
    }

    public CardColorTransmitter getCardColorTransmitter() {
        return cardColorTransmitter;
    }

    public CardTransmitter getCardTransmitter() {
        return cardTransmitter;
    }

    public AccountIdTransmitter getAccountIdTransmitter() {
        return accountIdTransmitter;
    }
}
