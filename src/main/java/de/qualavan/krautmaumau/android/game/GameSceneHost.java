/*
 * Declares what the hand touch handling needs from a game scene: turn and lock checks, hand and
 * discard-pile access, card positions, selection and holding state, and auto-play of the selected
 * card. It also extends MoveCallback.
 */
package de.qualavan.krautmaumau.android.game;

import de.qualavan.android.core.AttachableScene;

import java.util.List;

public interface GameSceneHost extends MoveCallback {
	
	boolean tryAutoPlay();
	
	boolean isMyTurn();
	
	boolean isInputLocked();
	
	void setDraggedCard(HandCard card);
	
	float[] computeCardPosition(float xWeight, float radius, float elevation);
	
	int getHandSize();
	
	List<org.andengine.c.b_2> getHandCards();
	
	HandCard getSelectedCard();
	
	org.andengine.c.b_2 getDiscardPile();
	
	AttachableScene getPlayerSlot();
	
	boolean isCardHeld();
	
	void holdCard();
	
	boolean hasHeldCard();
	
	void releaseCard();

	void clearSelection();
}
