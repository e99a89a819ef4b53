/*
 * Holds one instance of each transmitter type and wires them all to a single reader/writer pair,
 * so every typed send and receive shares one connection. Subclasses call the protected
 * transmitters to write values in protocol order, then call end to flush them onto the connection.
 * setBuffers must come before any other method or transmitter use; until then the streams are null
 * and calls fail with a NullPointerException.
 */
package de.qualavan.cardgame.netprotocol;

import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardColorEnum;
import de.qualavan.cardgame.netprotocol.transmitter.AbstractTransmitter;
import de.qualavan.cardgame.netprotocol.transmitter.AccountIdTransmitter;
import de.qualavan.cardgame.netprotocol.transmitter.CardColorTransmitter;
import de.qualavan.cardgame.netprotocol.transmitter.CardTransmitter;
import de.qualavan.cardgame.netprotocol.transmitter.CommandTransmitter;
import de.qualavan.cardgame.netprotocol.transmitter.GameStateTransmitter;
import de.qualavan.cardgame.netprotocol.transmitter.HighscoreTransmitter;
import de.qualavan.cardgame.netprotocol.transmitter.LongTransmitter;
import de.qualavan.cardgame.netprotocol.transmitter.NumValueTransmitter;
import de.qualavan.cardgame.netprotocol.transmitter.PlayerHealthTransmitter;
import de.qualavan.cardgame.netprotocol.transmitter.PlayerNameTransmitter;
import de.qualavan.cardgame.netprotocol.transmitter.SlotIdTransmitter;
import de.qualavan.cardgame.netprotocol.transmitter.TableSizeTransmitter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * AbstractTransmitController, verwaltet alle Transmitter einer Verbindung.
 *
 */
public abstract class AbstractTransmitController {

	/**
	 * Null until setBuffers is called; these same objects are handed to every transmitter.
	 */
	private BufferedReader bufferedReader;
	private BufferedWriter bufferedWriter;

	protected CardColorTransmitter cardColorTransmitter = new CardColorTransmitter();
	
	protected CardTransmitter cardTransmitter = new CardTransmitter();
	
	protected AccountIdTransmitter accountIdTransmitter = new AccountIdTransmitter();
	
	protected PlayerNameTransmitter playerNameTransmitter = new PlayerNameTransmitter();
	
	protected SlotIdTransmitter slotIdTransmitter = new SlotIdTransmitter();
	
	protected LongTransmitter longTransmitter = new LongTransmitter();
	
	protected NumValueTransmitter numValueTransmitter = new NumValueTransmitter();
	
	protected TableSizeTransmitter tableSizeTransmitter = new TableSizeTransmitter();
	
	protected HighscoreTransmitter highscoreTransmitter = new HighscoreTransmitter();
	
	protected GameStateTransmitter gameStateTransmitter = new GameStateTransmitter();
	
	protected CommandTransmitter commandTransmitter = new CommandTransmitter();
	
	protected PlayerHealthTransmitter playerHealthTransmitter = new PlayerHealthTransmitter();
	
	/**
	 * Used only by setBuffers to reach every transmitter; starts at capacity zero and grows as the
	 * constructor adds the twelve entries.
	 */
	private List<AbstractTransmitter> allTransmitters = new ArrayList<AbstractTransmitter>(0);

	/**
	 * Each transmitter field must be registered here, or setBuffers never gives it streams and its
	 * send or receive hits null.
	 */
	public AbstractTransmitController() {
		allTransmitters.add(cardColorTransmitter);
		allTransmitters.add(cardTransmitter);
		allTransmitters.add(accountIdTransmitter);
		allTransmitters.add(playerNameTransmitter);
		allTransmitters.add(slotIdTransmitter);
		allTransmitters.add(longTransmitter);
		allTransmitters.add(numValueTransmitter);
		allTransmitters.add(tableSizeTransmitter);
		allTransmitters.add(highscoreTransmitter);
		allTransmitters.add(gameStateTransmitter);
		allTransmitters.add(commandTransmitter);
		allTransmitters.add(playerHealthTransmitter);
	}
	
	/**
	 * @return <code>true</code>, wenn von der Verbindung aus gelesen werden kann.
	 * @throws IOException 
	 */
	public boolean isReady() throws IOException {
		// BufferedReader.ready is true only when a read will not block, so false can also mean no
		// data has arrived yet, not only a closed connection.
		return this.bufferedReader.ready();
	}
	
	public void reset() throws IOException {
		// BufferedReader.reset throws an IOException if the stream was never marked.
		this.bufferedReader.reset();
	}
	/**
	 * Schreibt alle gepufferten Daten auf die Verbindung.
	 * @throws IOException 
	 */
	protected void end() throws IOException {
		// Transmitter send calls only fill the writer's buffer; nothing reaches the peer until
		// this flush.
		this.bufferedWriter.flush();
	}
	
	public void setBuffers(BufferedReader bufferedReader, BufferedWriter bufferedWriter) {
		// Kept here as well so isReady, reset, end and closeConnection act on the same streams the
		// transmitters use.
		this.bufferedReader = bufferedReader;
		this.bufferedWriter = bufferedWriter;
		for (AbstractTransmitter transmitter : this.allTransmitters) {
			transmitter.setBufferedReader(bufferedReader);
			transmitter.setBufferedWriter(bufferedWriter);
		}
	}
	
	public void closeConnection() throws IOException {
		// Closing the BufferedWriter first flushes any data still in its buffer before the reader
		// is closed.
		this.bufferedWriter.close();
		this.bufferedReader.close();
	}
	
	@Deprecated
	public CardColorEnum receiveCardColor() throws IOException {
		// Plain delegation to the protected transmitter, which subclasses can call directly.
		return this.cardColorTransmitter.receive();
	}
	
	@Deprecated
	public Card receiveCard() throws IOException {
		return this.cardTransmitter.receive();
	}
	
	@Deprecated
	public void sendAccountId(String accountId) throws IOException {
		this.accountIdTransmitter.send(accountId);
	}
}
