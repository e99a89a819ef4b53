/*
 * Runs a computer player: chooseColor names the color it holds most of, and decide returns the
 * first card in its hand that fits the game state, or null when none fits or the hand is empty.
 */
package de.qualavan.cardgame.gamelogic.domain;

/**
 * <b>AIPlayer</b> verwaltet einen Computer-Spieler.<br>
 *
 */
public class AIPlayer extends AbstractPlayer {

    @Override
    public CardColorEnum chooseColor() {
        return AITools.detectCardColor(this.cards);
    }

    @Override
    public Card decide(CardValueEnum cardValueEnum, CardColorEnum cardColorEnum, GameStateEnum gameStateEnum) {
        if (this.cards == null || this.cards.isEmpty()) {
            return null;
        }
        // Hand order decides which fitting card is laid: Jack state wants cardColorEnum but no
        // jack, Seven state any seven, and Normal state a matching color or value.
        for (Card card : this.cards) {
            switch (gameStateEnum) {
                case Jack:
                    if (card.getCardColorEnum().equals(cardColorEnum) && !card.getCardValueEnum().equals(CardValueEnum.Jack)) {
                        return card;
                    }
                    break;
                case Seven:
                    if (card.getCardValueEnum().equals(CardValueEnum.Seven)) {
                        return card;
                    }
                    break;
                case Normal:
                    if (card.getCardColorEnum().equals(cardColorEnum) || card.getCardValueEnum().equals(cardValueEnum)) {
                        return card;
                    }
                    break;
            }
        }
        return null;
    }

}
