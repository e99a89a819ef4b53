package de.qualavan.cardgame.gamelogic.domain;

import de.qualavan.cardgame.gamelogic.domain.event.ILocalPlayerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>LocalPlayer</b> ist die Klasse um den lokalen Spieler aus der CardGame Anwendung zu verwalten.<br>
 *
 */
public class LocalPlayer extends AbstractPlayer {
    private static final long serialVersionUID = 5632725098574877878L;
    /*
     * Listener
     */
    private List<ILocalPlayerListener> subscriber;

    /**
     * Constructor.
     */
    public LocalPlayer() {
        // super() has already run init and set the empty hand before the listener list is created
        // here.
        this.subscriber = new ArrayList<ILocalPlayerListener>(0);
    }

    /**
     * Adding Subscriber.
     *
     * @param listener Listener
     */
    public void addLocalPlayerListener(ILocalPlayerListener listener) {
        this.subscriber.add(listener);
    }

    @Override
    public CardColorEnum chooseColor() {
        Card choosed = getSelectedCard();
        return choosed != null ? choosed.getCardColorEnum() : null;
    }

    /**
     * Hands out the card given to setSelectedCard at most once, and returns null if none was set
     * since the last call.
     */
    @Override
    public Card decide(CardValueEnum cardValueEnum, CardColorEnum cardColorEnum, GameStateEnum gameStateEnum) {
        Card card = this.selectedCard;
        // Always reset the selected Card!!!!
        this.selectedCard = null;
        return card;
    }

    /**
     * Liefert keine Karte zurueck.
     *
     * @return immer null
     */
    public Card getSelectedCard() {
        return null;
    }

    /**
     * Setzt ausgewaehlte Karte.
     *
     * @param selectedCard Karte
     */
    public void setSelectedCard(Card selectedCard) {
        // Listeners are called in registration order, also when selectedCard is null.
        this.selectedCard = selectedCard;
        for (ILocalPlayerListener listener : subscriber) {
            listener.onSetSelectedCard(selectedCard);
        }
    }

}
