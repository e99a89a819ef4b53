/*
 * A mutable playing card made of a color and a value, with a numeric id. Equality, hashing, both
 * copy paths and the list encoding use only color and value, so two cards with different ids still
 * compare equal. A card can be changed in place through the set methods.
 */
package de.evmenia.maumau.domain.game;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Card implements Serializable {

	private CardColor cardColor;
	private CardValue cardValue;

	/**
	 * The id is not part of equals or hashCode, and clone and the copy constructor do not carry it
	 * over, so a copy starts with id 0.
	 */
	private long id;

	public Card(CardColor cardColor, CardValue cardValue) {
		super();
		set(cardColor, cardValue);
	}
	
	public Card(Card card) {
		super();
		set(card);
	}

	/**
	 * This is a null-tolerant helper. A null card returns null, and any other card is passed to
	 * the instance clone.
	 */
	public static Card clone(Card card) {
		if (card == null) {
			return null;
		}
		return card.clone();
	}

	@Override
	public Card clone() {
		// A new card is built from the color and value only, without super.clone, so the id is
		// dropped.
		return new Card(getCardColor(), getCardValue());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		final Card card = (Card) obj;
		// Both fields are enums, so comparing by identity is enough.
		if (cardColor != card.cardColor)
			return false;
		if (cardValue != card.cardValue)
			return false;
		return true;
	}

	public CardColor getCardColor() {
		return cardColor;
	}

	public CardValue getCardValue() {
		return cardValue;
	}

	public long getId() {
		return id;
	}
	
	@Override
	public int hashCode() {
		// This throws NullPointerException when the color or value is null. It uses the same two
		// fields as equals, so equal cards get the same hash.
		int result = cardColor.hashCode();
		result = 31 * result + cardValue.hashCode();
		return result;
	}
	
	public boolean isAce() {
		return getCardValue().equals(CardValue.Ace);
	}

	public boolean isJack() {
		return getCardValue().equals(CardValue.Jack);
	}
	
	public boolean isSameColor(Card card) {
		// This throws NullPointerException when the argument is null.
		return getCardColor().equals(card.getCardColor());
	}
	
	public boolean isSameValue(Card card) {
		return getCardValue().equals(card.getCardValue());
	}

	public boolean isSeven() {
		return getCardValue().equals(CardValue.Seven);
	}
	
	public void set(Card card) {
		set(card.getCardColor(), card.getCardValue());
	}

	public void set(CardColor cardColor, CardValue cardValue) {
		this.cardColor = cardColor;
		this.cardValue = cardValue;
	}

	public void setCardColor(CardColor cardColor) {
		this.cardColor = cardColor;
	}

	public void setCardValue(CardValue cardValue) {
		this.cardValue = cardValue;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public List<Integer> toList() {
		// The result is [color ordinal, value ordinal]. For example, Heart Seven gives [1, 6].
		List<Integer> cardIntList = new ArrayList<Integer>(0);
		cardIntList.add(cardColor.ordinal());
		cardIntList.add(cardValue.ordinal());
		return cardIntList;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Card{").append(cardColor).append(",").append(cardValue).append("}");
		return builder.toString();
	}

}
