package de.qualavan.krautmaumau.android.game;

import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.krautmaumau.android.callbacks.ResultListener;

/**
 * Sprite wrapper for a hand-held player card.
 */
public class HandCard extends org.andengine.c.d.a_2 implements Comparable {

    private Card2 card;
    private float handAngle;
    private ResultListener selectionListener;

    /**
     * Creates a hand card with the given position and texture.
     *
     * @param x The initial x position of the sprite.
     * @param y The initial y position of the sprite.
     * @param textureRegion The texture region to use.
     * @param pVertexBufferObjectManager The vertex buffer object manager to be used by this sprite.
     */
	public HandCard(float x, float y, org.andengine.opengl.c.c.b_2 textureRegion, org.andengine.opengl.d.e pVertexBufferObjectManager) {
		super(x, y, textureRegion, pVertexBufferObjectManager);
	}

    /**
     * Compares by rank only, so same-rank cards of different suits compare as 0 even though equals
     * tells them apart.
     */
    public int compareCard(HandCard other) {
        return getCard().getRank().compareTo(other.getCard().getRank());
    }

    @Override
    public void a() {
        selectionListener = null;
        super.a();
    }

    public void setCard(Card2 card) {
        this.card = card;
    }
	
	public void setResultListener(ResultListener listener) {
		this.selectionListener = listener;
	}
	
	@Override
	public boolean a(org.andengine.input.a.a_2 event, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean handled = super.a(event, pTouchAreaLocalX, pTouchAreaLocalY);
		switch (event.e()) {
		case 1:
			if (ad() != null) {
				if (ad() instanceof Suit) {
					Suit chosenSuit = (Suit) ad();
					selectionListener.onResult(chosenSuit);
					handled = true;
				}
			}
			break;
		}
		return handled;
	}

    public Card2 getCard() {
        return card;
    }

	public void setHomeY(float handAngle) {
		this.handAngle = handAngle;
	}
	
	public float getHomeY() {
		return handAngle;
	}

    /**
     * Cards sort by rank.
     * @param o The card to compare against
     * @return Comparison result
     */
    @Override
    public int compareTo(Object o) {
        // A non-HandCard argument throws ClassCastException.
        return compareCard((HandCard) o);
    }

    /**
     * Equal when the wrapped cards are equal, with two null cards counting as equal. hashCode
     * matches. Removing a card from the hand list and comparing the selection rely on this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HandCard handCard = (HandCard) o;

        if (card != null ? !card.equals(handCard.card) : handCard.card != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return card != null ? card.hashCode() : 0;
    }
}
