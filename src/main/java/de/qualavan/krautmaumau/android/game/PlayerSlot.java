package de.qualavan.krautmaumau.android.game;

import de.evmenia.maumau.domain.UserStatus;
import de.qualavan.cardgame.wsclient.KMMGameData;

import java.util.List;

import org.andengine.c.b_2;

/**
 * State and sprites of a player slot on the game table.
 */
public class PlayerSlot {
    // card sprites of this slot
    public List<b_2> opponentSlots;
    /**
     * Both lists start empty in MultiPlayerScene.onAttach. syncHand and removeCards cast every
     * entry to HandCard.
     */
    public List<b_2> handCards;

    // player data
    @Deprecated
    public KMMGameData gameData;

    public UserStatus userStatus;

    public b_2 turnMarker;
    public b_2 waitMarker;

    public b_2 deckSprite;
    public org.andengine.c.e.b_2 countText;
    public b_2 highlight;

    public int slotIndex;

    /**
     * The scene that created this slot, fixed at construction.
     */
    final GameScene owner;


    public PlayerSlot(GameScene owner) {
        super();
        this.owner = owner;
    }
}
