/*
 * Chooses a computer player's move in a multiplayer card game. doMove asks selectCard for a
 * playable card based on the game's play effect, open card and chosen color. It then asks
 * chooseColor for a suit to wish when that card is a jack, and stores both on the game data. A
 * null card means nothing fitting was found.
 */
package de.evmenia.maumau.android.moves;

import android.util.Log;

import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.PlayEffect;
import de.qualavan.cardgame.cards.Rank;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.cardgame.model.state.MultiplayerGameStatus;
import de.qualavan.cardgame.wsclient.KMMGameData;

import java.util.List;

public class MoveExecutor {

    private final static String TAG = MoveExecutor.class.getName();

    /**
     * Normal: returns the first card matching the open card's suit or rank; otherwise it returns
     * the last jack seen, or null. Jack: returns the first non-jack card of the wished suit, or
     * null. Seven: returns the first seven, or null. Any other effect also yields null.
     */
    private Card2 selectCard(MultiplayerGameStatus status, final List<Card2> cards) {
        Card2 card2 = null;
        PlayEffect playEffect = status.getGameState();
        Suit wishColor = status.getChosenColor();
        Card2 topCard = status.getOpenCard();

        switch (playEffect) {
            case Normal:
                for (Card2 card : cards) {
                    if (card.getSuit().equals(topCard.getSuit()) || card.getRank().equals(topCard.getRank())) {
                        return card;
                    } else if (card.isJack()) {
                        card2 = card;
                    }
                }

                if (card2 != null)
                    return card2;
                else
                    return null;
            case Jack:
                for (Card2 card : cards) {
                    if (card.getSuit().equals(wishColor) && !card.getRank().equals(Rank.Jack))
                        return card;
                }
                return null;
            case Seven:
                for (Card2 card : cards) {
                    if (card.getRank().equals(Rank.Seven))
                        return card;
                }
        }

        return card2;
    }

    /**
     * Returns null unless the card is a jack. Otherwise it counts the remaining hand per suit,
     * excluding the jack itself, and picks the first suit with the highest count. Example: two
     * hearts and one club make hearts win; a hand holding only the jack gives all zeros, so index
     * 0 wins.
     */
    private Suit chooseColor(Card2 card2, final List<Card2> cards) {
        if (null == card2 || !card2.getRank().equals(Rank.Jack)) {
            return null;
        }
        int[] colors = { 0, 0, 0, 0 };
        for (Card2 crd : cards) {
            if (crd.equals(card2)) {
                continue;
            }
            if (crd.getSuit().equals(Suit.Club)) {
                colors[Suit.Club.getIndex()]++;
            } else if (crd.getSuit().equals(Suit.Diamond)) {
                colors[Suit.Diamond.getIndex()]++;
            } else if (crd.getSuit().equals(Suit.Heart)) {
                colors[Suit.Heart.getIndex()]++;
            } else if (crd.getSuit().equals(Suit.Spade)) {
                colors[Suit.Spade.getIndex()]++;
            }
        }
        int max = -1;
        int index = -1;
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] > max) {
                max = colors[i];
                index = i;
            }
        }
        // The winning position in the counts array, built from each suit's getIndex, is looked up
        // in Suit.values().
        return Suit.values()[index];
    }

    /**
     * The selected card is stored even when it is null, and the color is set only when a jack was
     * chosen. Any exception is logged, so no move is stored for that call.
     */
    public void doMove(KMMGameData gameData, final List<Card2> cards, MultiplayerGameStatus status) {
        /* nur wenn karten vorhanden sind spielen */
        try {
            if (gameData.getCards() != null) {
                Card2 card2 = selectCard(status, cards);
                Suit suit = chooseColor(card2, cards);
                if(suit != null) {
                    gameData.setSelectedColor(suit);
                }
                gameData.setSelectedCard(card2);
            } else {
                Log.d(TAG, "[" + gameData.playerName() + "] TISCH ID: " + status.getTableId()
                        + "; Ich habe keine Karten? Kann doch nicht sein...");
            }
        } catch (Exception e) {
            Log.e(TAG, "error during doMove", e);
        }
    }

}
