package de.qualavan.cardgame.gamelogic.domain.multiplayer.event;

import java.util.EventObject;

/**
 * Ein NetworkPlayerEvent wird zwischen Netzwerkspieler und der Netzwerkschicht
 * verwendet, um Spieler-Events weiterzuleiten.
 *
 */

public class NetworkPlayerEvent extends EventObject {

	/**
	 * Fixed serial version so serialized events stay compatible while the class shape stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 8259944433879700874L;

	/**
	 * @param source Quelle des Events
	 */
	public NetworkPlayerEvent(Object source) {
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
	}

}
