/*
 * Holds opponent points in an Integer-keyed map that is null until set; the getter and setter pass
 * the same map instance through.
 */
package de.qualavan.cardgame.gamelogic.domain.multiplayer;

import java.util.HashMap;

public class MultiplayerGameFinished {
    private HashMap<Integer, Integer> oponentPoints;

    public HashMap<Integer, Integer> getOponentPoints() {
	return this.oponentPoints;
    }

    public void setOponentPoints(HashMap<Integer, Integer> oponentPoints) {
	this.oponentPoints = oponentPoints;
    }
}
