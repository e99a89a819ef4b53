/*
 * Arranges the player's fanned hand from touches. Codes 0 and 2 raise the card under the touch x
 * and lower the rest. Code 1 lowers the whole fan when it lands off the selected card. A second
 * code-1 tap on the selected card during the player's turn asks the scene to auto-play it; on
 * success, the card leaves the hand and the move is reported.
 */
package de.qualavan.krautmaumau.android.game;

/**
 * Touch listener for the player's hand: the touched card is lifted out of the fan,
 * and a double tap on the selected card plays it.
 */
public class HandTouchListener implements org.andengine.c.b.c_2 {
	
	private static final String logTag = HandTouchListener.class.getName();
	
	private final GameSceneHost scene;
	/**
	 * Counts taps on the current selection; it resets when another card is selected and after each
	 * play attempt.
	 */
	private int tapCount;
	
	public HandTouchListener(GameSceneHost scene) {
		this.scene = scene;
		tapCount = 0;
	}

	private void layoutCards() {
		int handSize = scene.getHandSize();
		float arc = 25.0f;
		if (handSize >= 3) {
			arc = 40.0f;
		}
		// Cards spread evenly over 25 degrees, or over 40 from three cards on, centred on -90.
		// With four cards the step is 10 and leftAngle is -105, giving -105, -95, -85 and -75.
		float stepAngle = arc / (float) handSize;
		float leftAngle = -90.0f - (arc * 0.5f - 0.5f * stepAngle);
		
		for (int i = 0; i < handSize; i++) {
			HandCard card = (HandCard) scene.getHandCards().get(i);
			float[] pose = scene.computeCardPosition(card.P(), leftAngle, 0);
			card.c(pose[0]);
			card.d(pose[1]);
			card.g(pose[2] + 90.0f);
			leftAngle += stepAngle;
		}
	}
	
	private void handleCardDrag(org.andengine.input.a.a_2 touchEvent) {
		// Any held card is released first; holdCard below runs again only for the card raised in
		// this pass.
		if (scene.isCardHeld()) {
			scene.releaseCard();
		}
		
		float touchX = touchEvent.b();
		float touchY = touchEvent.c();
		
		int handSize = scene.getHandSize();
		float arc = 25.0f;
		if (handSize >= 3) {
			arc = 40.0f;
		}
		float stepAngle = arc / (float) handSize;
		
		for (int i = 0; i < handSize; i++) {
			HandCard card = (HandCard) scene.getHandCards().get(i);
			HandCard neighbor = null;
			if (i + 1 < handSize) {
				neighbor = (HandCard) scene.getHandCards().get(i + 1);
			}
			
			float leftAngle = -90.0f - (arc * 0.5f - 0.5f * stepAngle);
			float angle = leftAngle + stepAngle * (float) i;
			
			float lift = 60.0f;
			
			// Fanned cards overlap, so a card counts as touched only when its check at the touch x
			// passes and its right neighbour's fails; the last card needs only its own check. The
			// touched card gets elevation 60, all others 0.
			if (neighbor != null && card.a(touchX, card.N()) && !neighbor.a(touchX, neighbor.N())) {
				float[] pose = scene.computeCardPosition(card.P(), angle, lift);
				card.c(pose[0]);
				card.d(pose[1]);
				card.g(pose[2] + 90.0f);
				
				if (scene.getSelectedCard() != null) {
					// Switching to a different card restarts the double-tap count.
					if (!scene.getSelectedCard().getCard().equals(card.getCard())) {
						tapCount = 0;
					}
				}
				
				scene.setDraggedCard(card);
				if (scene.isCardHeld() && !scene.hasHeldCard()) {
					scene.holdCard();
				}
			} else if (neighbor == null && card.a(touchX, card.N())) {
				float[] pose = scene.computeCardPosition(card.P(), angle, lift);
				card.c(pose[0]);
				card.d(pose[1]);
				card.g(pose[2] + 90.0f);
				
				if (scene.getSelectedCard() != null) {
					if (!scene.getSelectedCard().getCard().equals(card.getCard())) {
						tapCount = 0;
					}
				}
				
				scene.setDraggedCard(card);
				if (scene.isCardHeld() && !scene.hasHeldCard()) {
					scene.holdCard();
				}
			} else {
				float[] pose = scene.computeCardPosition(card.P(), angle, 0.0f);
				card.c(pose[0]);
				card.d(pose[1]);
				card.g(pose[2] + 90.0f);
			}
		}
	}
	
	@Override
	public boolean a(org.andengine.c.b.e touchedScene, org.andengine.input.a.a_2 touch) {
		int action = touch.e();
		float touchX = touch.b();
		float touchY = touch.c();
		
		float deckTop = scene.getDiscardPile().N() - scene.getDiscardPile().P() * 0.5f;
		
		// Touches past a bound taken from the discard pile, or while input is locked, are ignored.
		if (touchY > deckTop || scene.isInputLocked()) {
			return false;
		}
		
		switch (action) {
		case 0:
			handleCardDrag(touch);
			break;
		case 2:
			handleCardDrag(touch);
			break;
		case 1:
			boolean myTurn = scene.isMyTurn();
			HandCard selected = scene.getSelectedCard();
			if (myTurn && selected != null && selected.a(touchX, touchY)) {
				tapCount++;
				// Two taps on the selected card play it; the card is removed from the hand only
				// when tryAutoPlay succeeds.
				if (tapCount >= 2) {
					tapCount = 0;
					HandCard toPlay = scene.getSelectedCard();
					boolean played = scene.tryAutoPlay();
					if (played) {
						scene.getHandCards().remove(toPlay);
						scene.clearSelection();
						scene.onCardMoved(scene.getPlayerSlot(), toPlay);
					}
				}
			} else {
				layoutCards();
			}
			break;
		}
		
		return false;
	}
}
