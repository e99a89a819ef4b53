package de.qualavan.cardgame.gamelogic.domain.highscore;

import java.io.Serializable;

/**
 * A rank reached in a game and the score given for it.
 */
public class Highscore implements Serializable {
    private static final long serialVersionUID = 1L;

    private int rank;
    private int score;

    public Highscore() {
    }

    public Highscore(int rank, int score) {
	this.rank = rank;
	this.score = score;
    }

    public int getRank() {
	return rank;
    }

    public int getScore() {
	return score;
    }

    public void setRank(int rank) {
	this.rank = rank;
    }

    public void setScore(int score) {
	this.score = score;
    }
}
