/*
 * Per-opponent table state on top of the game data: avatar, card count, seat angles in degrees,
 * the card counter drawn beside the name, and whether the player is seated.
 */
package de.qualavan.krautmaumau.android.views.multiplayer;

import android.graphics.Bitmap;

import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.views.gamescreen.PlayerStatusCardCounter;

/**
 * class to represent the information of a opponent.
 */
public class Opponent extends KMMGameData {
    public Bitmap avatar;
    public int numCards;
    /**
     * Target seat angle; angle is raised toward it in steps of 4 while rotating.
     */
    public int destAngle;
    public int angle;
    public PlayerStatusCardCounter cardCounter;
    public boolean isActivated = false;

    @Override
    public String toString() {
        return "[Opponent] slotId:" + getSlotId() + " name:" + playerName() + " card size:" + numCards + " destAngle:" + destAngle + " angle:" + angle + " activated:" + isActivated;
    }
}
