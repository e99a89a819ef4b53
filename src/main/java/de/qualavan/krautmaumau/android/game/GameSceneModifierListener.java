/*
 * Relays the two callbacks of a card move modifier to a GameScene. Callback a plays the card sound
 * and reports movedCard to the scene as moved with no source slot. Callback b reports the slot's
 * opponentSlots list as the changed cards of card.
 */
package de.qualavan.krautmaumau.android.game;

import de.qualavan.krautmaumau.android.ResourceManager;
import de.qualavan.krautmaumau.android.Sound;

import org.andengine.c.b_2;

/**
 * Listener for a card move animation.
 */
class GameSceneModifierListener implements org.andengine.c.a.f  {

    final GameScene scene;

    final b_2 card;

    final PlayerSlot slot;

    final b_2 movedCard;

    GameSceneModifierListener(GameScene scene,b_2 card,PlayerSlot
            slot,b_2 movedCard) {
        this.scene = scene;
        this.card = card;
        this.slot = slot;
        this.movedCard = movedCard;
    }

    @Override
    public void a(org.andengine.d.g.e<b_2> pModifier, b_2 pItem) {
        ResourceManager.getInstance().playSound(Sound.PlayingCard);
        scene.onCardMoved(null, movedCard);
    }

    @Override
    public void b(org.andengine.d.g.e<b_2> pModifier, b_2 pItem) {
        scene.onCardsChanged(card, slot.opponentSlots);
    }

}
