/*
 * Implements the client side of the wire protocol on top of the typed transmitters inherited from
 * AbstractTransmitController. Each send method writes a command, then its fields, then calls
 * end(). Each receive method reads only the fields of one message, because ClientThread has
 * already read the command through getServerCommando. Fields go in a fixed order that must match
 * the server exactly. Every method is synchronized on the controller, so a move sent from a player
 * callback cannot interleave with a read made inside another method of this instance.
 */
package de.qualavan.cardgame.client;

import de.qualavan.cardgame.gamelogic.SameLogger;
import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardColorEnum;
import de.qualavan.cardgame.gamelogic.domain.CardValueEnum;
import de.qualavan.cardgame.gamelogic.domain.GameStateEnum;
import de.qualavan.cardgame.gamelogic.domain.highscore.Highscore;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.MultiplayerGameFinished;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.MultiplayerGameStatus;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.NetworkMoveOponentAction;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.NetworkPlayer;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.OponentPlayer;
import de.qualavan.cardgame.netprotocol.AbstractTransmitController;
import de.qualavan.cardgame.netprotocol.CommandosEnum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClientTransmitController extends AbstractTransmitController {

    private SameLogger sameLogger = new SameLogger(this);

    /**
     * A failed count read or card read is logged and rethrown, so the caller never gets a short
     * list from a stream that is out of step.
     */
    public synchronized List<Card> receiveCards() throws IOException {
        List<Card> cards = new ArrayList<Card>();
        int numCardsToTake = 0;
        try{
            numCardsToTake = numValueTransmitter.receive();
        } catch(IOException ioe){
            sameLogger.error("FAILED; numValueTransmitter; "+ioe.getMessage());
            throw ioe;
        }
        // i advances only after a card has been read, and any failure rethrows. A count of 3
        // therefore means exactly three card reads, and a count of zero or less returns an empty
        // list.
        for (int i = 0; i < numCardsToTake;) {
            try{
                cards.add(cardTransmitter.receive());
                i++;
            } catch(IOException ioe){
                sameLogger.error("FAILED; cardTransmitter; "+ioe.getMessage());
                throw ioe;
            }
        }
        return cards;
    }

	/**
	 * The slot-id reads and the long read below consume the same field types, so what each value
	 * means depends only on where the caller reads it in the stream.
	 */
	public synchronized Card receiveOpenCard() throws IOException {
		return cardTransmitter.receive();
	}

    public synchronized int receiveFirstPlayerSlotId() throws IOException {
		return slotIdTransmitter.receive();
	}

    public synchronized int receiveMyPlaceSlotId() throws IOException {
		return slotIdTransmitter.receive();
	}

    public synchronized long receiveMyTableId() throws IOException {
		return longTransmitter.receive();
	}

    public synchronized String receiveAccountIDFromServer() throws IOException {
        return accountIdTransmitter.receive();
    }

    /**
     * The wire order is slot id, then name, then card count.
     */
    public synchronized OponentPlayer receiveOponent() throws IOException {
        OponentPlayer oponent = new OponentPlayer();
        oponent.setSlotId(slotIdTransmitter.receive());
        oponent.setName(playerNameTransmitter.receive());
        oponent.setNumCards(numValueTransmitter.receive());
        return oponent;
    }

    public synchronized CommandosEnum getServerCommando() throws IOException{
        CommandosEnum serverCommandosEnum = commandTransmitter.receive();
		return serverCommandosEnum;
	}

    /**
     * method receives the data of a
     * {@link de.qualavan.cardgame.gamelogic.domain.multiplayer.MultiplayerGameStatus}
     * */
    public synchronized MultiplayerGameStatus receiveMultiPlayerGameStatus()
            throws IOException, IllegalArgumentException {
        // The wire order is move count, table id, current player's slot, open card, an optional
        // color, own cards as a count followed by cards, own slot, player count, one slot, name
        // and card-count triple per player, and finally the game state.
        MultiplayerGameStatus multiplayerGameStatus = new MultiplayerGameStatus();
        multiplayerGameStatus.setMoveCount(longTransmitter.receive());
        multiplayerGameStatus.setTableId(longTransmitter.receive());
        multiplayerGameStatus.setActualPlayerSlotId(slotIdTransmitter.receive());
        Card openCard = cardTransmitter.receive();
        multiplayerGameStatus.setOpenCard(openCard);
        // A color follows only when the open card's value is a Jack. Otherwise the chosen color
        // stays unset.
        if (openCard.getCardValueEnum() == CardValueEnum.Jack) {
            multiplayerGameStatus.setChoosedColor(cardColorTransmitter.receive());
        }
        multiplayerGameStatus.setMyCards(this.receiveCards());
        multiplayerGameStatus.setMySlotId(slotIdTransmitter.receive());
        multiplayerGameStatus.setNumPlayers(slotIdTransmitter.receive());
        HashMap<Integer, Integer> oponentCardNum = new HashMap<Integer, Integer>(0);
        HashMap<Integer, String> oponentNames = new HashMap<Integer, String>(0);
        // Entries are keyed by slot id, so a repeated id overwrites the earlier entry. With a
        // player count of 3, three triples are read, and a count of zero reads none.
        for (int i = 1; i <= multiplayerGameStatus.getNumPlayers(); i++) {
            int id = slotIdTransmitter.receive();
            oponentNames.put(id, playerNameTransmitter.receive());
            oponentCardNum.put(id, numValueTransmitter.receive());
        }
        multiplayerGameStatus.setOponentCardNum(oponentCardNum);
        multiplayerGameStatus.setOponentNames(oponentNames);
        multiplayerGameStatus.setGameState(gameStateTransmitter.receive());
        return multiplayerGameStatus;
    }

    public synchronized NetworkMoveOponentAction receiveNetworkMoveOponentAction()
            throws IOException, IllegalArgumentException {
        NetworkMoveOponentAction networkMoveOponentAction = new NetworkMoveOponentAction();
        networkMoveOponentAction.setMoveCount(longTransmitter.receive());
        networkMoveOponentAction.setMovingPlayerSlotId(slotIdTransmitter.receive());
        networkMoveOponentAction.setPlayerHealth(playerHealthTransmitter.receive());
        networkMoveOponentAction.setOpenCard(cardTransmitter.receive());
        networkMoveOponentAction.setGameState(gameStateTransmitter.receive());
		// The color here depends on the game state being Jack, not on the card value used in the
		// status message above.
		if(networkMoveOponentAction.getGameState()==GameStateEnum.Jack){
			networkMoveOponentAction.setChoosedColor(cardColorTransmitter.receive());
		}
        networkMoveOponentAction.setNumCards(numValueTransmitter.receive());
        networkMoveOponentAction.setNextPlayerSlotId(slotIdTransmitter.receive());
        return networkMoveOponentAction;
    }

    public synchronized int receiveOponentDeath() throws IOException {
        return slotIdTransmitter.receive();
    }

    public synchronized MultiplayerGameFinished receiveMultiplayerGameFinished() throws IOException {
        MultiplayerGameFinished multiplayerGameFinished = new MultiplayerGameFinished();
        // The player count is read with the slot-id transmitter, then one slot and points pair
        // follows per player.
        int numPlayers = slotIdTransmitter.receive();
        HashMap<Integer, Integer> oponentPoints = new HashMap<Integer, Integer>(0);
        for (int i = 1; i <= numPlayers; i++) {
            int id = slotIdTransmitter.receive();
            oponentPoints.put(id, numValueTransmitter.receive());
        }
        multiplayerGameFinished.setOponentPoints(oponentPoints);
        return multiplayerGameFinished;
    }


    /**
     * Sends account id, name and table size after the login command, in that order.
     */
    public synchronized void sendLogin(NetworkPlayer player) throws Exception {
        commandTransmitter.send(CommandosEnum.CLIENT_SEND_LOGIN);
        accountIdTransmitter.send(player.getAccountId());
        playerNameTransmitter.send(player.getName());
        tableSizeTransmitter.send(player.getTableSize());
        end();
    }

    public synchronized void sendPlayerPutCardOnTable(final Long moveCount,final Card card,final CardColorEnum cardColor) throws IOException {
        commandTransmitter.send(CommandosEnum.PUT_CARD_ON_TABLE);
        longTransmitter.send(moveCount);
        cardTransmitter.send(card);
        // A color is written only for a Jack, so cardColor may be null for any other card. The
        // card itself must not be null.
        if (card.getCardValueEnum().equals(CardValueEnum.Jack)) {
            cardColorTransmitter.send(cardColor);
        }
        end();
    }

    public synchronized void sendPlayerNeedCards(final Long moveCount) throws IOException {
        commandTransmitter.send(CommandosEnum.GIVE_ME_CARDS);
        longTransmitter.send(moveCount);
        end();
    }

    public synchronized void sendClientVersion(Long clientVersion) throws IOException {
        commandTransmitter.send(CommandosEnum.CLIENT_VERSION);
        longTransmitter.send(clientVersion);
        end();
    }

    public synchronized void sendHighscore(NetworkPlayer player) throws IOException {
        commandTransmitter.send(CommandosEnum.SEND_HIGHSCORE);
        accountIdTransmitter.send(player.getAccountId());
        playerNameTransmitter.send(player.getName());
        // The count goes first so the server knows how many highscore entries follow.
        numValueTransmitter.send(player.getHighscores().size());
        for (Highscore highscore : player.getHighscores()) {
            highscoreTransmitter.send(highscore);
        }
        end();
    }

    public synchronized void sendDisconnectFromServer() throws IOException {
            commandTransmitter.send(CommandosEnum.DISCONNECT);
        end();
    }


    public synchronized void sendOk() throws IOException {
        commandTransmitter.send(CommandosEnum.OK);
        end();
    }

    public synchronized void sendReady() throws IOException {
        commandTransmitter.send(CommandosEnum.READY);
        end();
    }

    /**
     * Read after PUT_CARD_ON_TABLE_OK.
     */
    public synchronized int receiveActualSlot() throws IOException {
        return slotIdTransmitter.receive();
    }
}
