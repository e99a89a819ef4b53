/*
 * Event object tied to a source that carries a slot id and a count; both start at zero and are
 * filled in by setters.
 */
package de.qualavan.cardgame.model.listener.event;

import java.util.EventObject;

@SuppressWarnings("unused")
public class SlotCountEvent extends EventObject {

    public SlotCountEvent(Object source) {
        super(source);
    }
    private int count;
    private int slotId;

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
