/*
 * Serializable highscore row pairing a network player with a score and a date, plus an identifier
 * and a rank change. The no-argument constructor leaves every field null. The three-argument
 * constructor fills player, score and date. The identifier and rank change are set only through
 * their setters. The fields match HighscoreRankOne, but there is no score-only constructor.
 */
package de.qualavan.cardgame.gamelogic.domain.highscore;

import de.qualavan.cardgame.gamelogic.domain.multiplayer.NetworkPlayer;

import java.io.Serializable;
import java.util.Date;

/**
 * Business object for storing data about the current highscore. One instance is one row in the highscore board.
 */
public class MHighscoreRankOne implements Serializable {
	private static final long serialVersionUID = 5088722643659803625L;

	private Date date;
	private Integer highscoreRankOneId;
	private Integer rankChange;
	private NetworkPlayer player;
	private Integer score;

	public MHighscoreRankOne() {
	}

	public MHighscoreRankOne(NetworkPlayer player, Integer score, Date date) {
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
	 * Null until setRankChange is called.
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

	public void setHighscoreRankOneId(Integer mhighscoreRankOneId) {
		this.highscoreRankOneId = mhighscoreRankOneId;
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
