/*
 * Event carrying only its source object, with no data beyond EventObject.
 */
package de.qualavan.cardgame.gamelogic.domain.event;

import java.util.EventObject;

public class LocalPlayerEvent extends EventObject {
	private static final long serialVersionUID = 5927803036698014032L;

	public LocalPlayerEvent(Object source) {
		super(source);
	}

}
