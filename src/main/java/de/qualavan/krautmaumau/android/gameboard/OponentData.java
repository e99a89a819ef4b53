/*
 * Holds one opponent's display state on the game board: name, card count, indicator, position,
 * mood, active flag and slot id. Fields are filled through setters, and equals, hashCode and
 * toString work on every field except cardCount.
 */
package de.qualavan.krautmaumau.android.gameboard;

import de.qualavan.krautmaumau.android.views.gamescreen.BlinkingIndicator;
import de.qualavan.view.geometry.Point;

/**
 * Data relevant for an oponent of a game.
 */
public class OponentData {
	
	private String name;
	
	/**
	 * Has no setter, and is not used by equals, hashCode or toString, so two opponents with
	 * different counts can be equal.
	 */
	private int cardCount;
	
	private BlinkingIndicator cardCounter;
	
	private Point position;
	
	private PlayerMood faceType;
	
	/**
	 * Has no setter, so it keeps its default of false unless set elsewhere in this class.
	 */
	private boolean active;
	
	private int slotId;

	public OponentData() {
		
	}
	
	public int getCardCount() {
		return cardCount;
	}

	public void setSlotId(int slotId) {
		this.slotId = slotId;
	}

	public void setFaceType(PlayerMood faceType) {
		this.faceType = faceType;
	}

	public void setCardCounter(BlinkingIndicator cardCounter) {
		this.cardCounter = cardCounter;
	}

	public void setPosition(Point position) {
		this.position = position;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public int getSlotId() {
		return slotId;
	}

	public boolean isActive() {
		return active;
	}
	
	public String getName() {
		return name;
	}

	public BlinkingIndicator getCardCounter() {
		return cardCounter;
	}

	public Point getPosition() {
		return position;
	}

	public PlayerMood getFaceType() {
		return faceType;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		OponentData other = (OponentData) obj;
		// Compares the same fields that hashCode combines, which keeps equal objects producing
		// equal hash codes.
		if (active != other.active)
			return false;
		if (cardCounter == null) {
			if (other.cardCounter != null)
				return false;
		} else if (!cardCounter.equals(other.cardCounter))
			return false;
		// Mood values are compared by reference, not with equals.
		if (faceType != other.faceType)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (position == null) {
			if (other.position != null)
				return false;
		} else if (!position.equals(other.position))
			return false;
		if (slotId != other.slotId)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false; each further
		// field is mixed in as 31 times the running result plus its hash, with null counting as 0.
		result = prime * result + (active ? 1231 : 1237);
		result = prime * result
				+ ((cardCounter == null) ? 0 : cardCounter.hashCode());
		result = prime * result
				+ ((faceType == null) ? 0 : faceType.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((position == null) ? 0 : position.hashCode());
		result = prime * result + slotId;
		return result;
	}

	@Override
	public String toString() {
		return "OponentData [name=" + name + ", cardCounter=" + cardCounter
				+ ", position=" + position + ", faceType=" + faceType
				+ ", active=" + active + ", slotId=" + slotId + "]";
	}
	
}
