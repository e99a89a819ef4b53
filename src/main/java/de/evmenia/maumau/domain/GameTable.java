/*
 * Serializable pair of table settings, a count of game rounds and a duration in minutes, both
 * starting at 0 with no range checks.
 */
package de.evmenia.maumau.domain;

import java.io.Serializable;

public class GameTable implements Serializable
{
    private int gameRounds;
    private int durationInMinutes;

    public int getDurationInMinutes() {
        return durationInMinutes;
    }

    public int getGameRounds() {
        return gameRounds;
    }

    public void setDurationInMinutes(int durationInMinutes) {
        this.durationInMinutes = durationInMinutes;
    }

    public void setGameRounds(int gameRounds) {
        this.gameRounds = gameRounds;
    }
}
