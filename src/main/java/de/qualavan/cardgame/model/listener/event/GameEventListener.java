/*
 * Callbacks for round start and end, turn change, card draw and color choice, each receiving a
 * slot-and-count event.
 */
package de.qualavan.cardgame.model.listener.event;

public interface GameEventListener {

    void onRoundStart(SlotCountEvent evt);

    void onRoundEnd(SlotCountEvent evt);

    void onTurnChanged(SlotCountEvent evt);

    void onCardDrawn(SlotCountEvent evt);

    void onColorChosen(SlotCountEvent evt);
}
