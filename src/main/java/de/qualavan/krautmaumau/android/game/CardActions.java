package de.qualavan.krautmaumau.android.game;

import de.qualavan.krautmaumau.android.ResourceManager;
import de.qualavan.krautmaumau.android.Sound;

import org.andengine.c.b_2;

public class CardActions {

    /**
     * Create a move effect.
     * @param callback notified about the moved card and the changed slot
     * @param targetSlot the slot that receives the card sprite
     * @param card the card to move
     * @param cardTexture texture of the card sprite added to the target slot
     * @param duration animation duration
     * @param fromX move-from position X
     * @param toX move-to position X
     * @param fromY move-from position Y
     * @param toY move-to position Y
     * @return the move modifier
     */
    public static org.andengine.c.a.e createEffect(final MoveCallback callback, final b_2 targetSlot, final b_2 card,
            final org.andengine.opengl.c.c.b_2 cardTexture, float duration, float fromX, float toX, float fromY, float toY) {
        // The parameters are passed through unchanged, in the order this method declares them.
        org.andengine.c.a.e moveEffect = new org.andengine.c.a.h(duration, fromX, toX, fromY, toY);
        moveEffect.a(new org.andengine.c.a.f() {

            @Override
            public void a(org.andengine.d.g.e<b_2> modifier, b_2 sprite) {
                // The card is reported with a null source slot, which MoveCallback allows. This
                // happens before the back sprite is added, so the callback does not see it in the
                // slot yet.
                callback.onCardMoved(null, card);
                org.andengine.c.d.a_2 backSprite = new org.andengine.c.d.a_2(0.0F, 0.0F, cardTexture, ResourceManager.getInstance().getEngine().h());
                // The value from targetSlot must be a PlayerSlot, or this cast throws
                // ClassCastException inside the listener.
                PlayerSlot slotState = (PlayerSlot) targetSlot.ad();
                // The sprite joins the list before onCardsChanged, so the callback receives the
                // list that already contains it.
                slotState.opponentSlots.add(backSprite);
                targetSlot.b(backSprite);
                callback.onCardsChanged(targetSlot, slotState.opponentSlots);
                targetSlot.T();
                ResourceManager.getInstance().playSound(Sound.PlayingCard);
            }

            // Only a() acts; this second listener method is left empty on purpose.
            @Override
            public void b(org.andengine.d.g.e<b_2> pModifier, b_2 pItem) {
            // not used
            }

        });
        return moveEffect;
    }
}
