/*
 * Serializable highscore entry linking a network player to a score, a date and a rank change, plus
 * an identifier. Every field is an object reference left null unless a constructor or setter fills
 * it. The one-argument constructor sets only the score. The three-argument constructor sets
 * player, score and date, leaving the identifier and rank change null.
 */
package de.qualavan.cardgame.gamelogic.domain.highscore;

import de.qualavan.cardgame.gamelogic.domain.multiplayer.NetworkPlayer;

import java.io.Serializable;
import java.util.Date;

public class HighscoreRankOne implements Serializable {
    private static final long serialVersionUID = -5596932132624491167L;

    private Date date;
    private Integer highscoreRankOneId;
    private Integer rankChange;
    private NetworkPlayer player;

    private Integer score;

    public HighscoreRankOne() {
    }

    public HighscoreRankOne(Integer score) {
	this.score = score;
    }

    public HighscoreRankOne(NetworkPlayer player, Integer score, Date date) {
	this.player = player;
	this.score = score;
	this.date = date;
    }

    public Date getDate() {
	return date;
    }

    public Integer getHighscoreRankOneId() {
	return highscoreRankOneId;
    }

    public NetworkPlayer getPlayer() {
	return player;
    }

    /**
     * No constructor sets this, so it is null until setRankChange is called, and unboxing it to an
     * int would throw.
     */
    public Integer getRankChange() {
	return rankChange;
    }

    public Integer getScore() {
	return score;
    }

    public void setDate(Date date) {
	this.date = date;
    }

    public void setHighscoreRankOneId(Integer highscoreRankOneId) {
	this.highscoreRankOneId = highscoreRankOneId;
    }

    public void setPlayer(NetworkPlayer player) {
	this.player = player;
    }

    public void setRankChange(Integer rankeChange) {
	this.rankChange = rankeChange;
    }

    public void setScore(Integer score) {
	this.score = score;
    }
}
