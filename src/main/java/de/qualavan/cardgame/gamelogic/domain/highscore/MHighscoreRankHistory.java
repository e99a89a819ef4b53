/*
 * Serializable record of a player's rank with a date and an identifier. Unlike
 * HighscoreRankHistory it declares no constructor and gives rank no default, so date, id, player
 * and rank all start null and are filled only through the setters.
 */
package de.qualavan.cardgame.gamelogic.domain.highscore;

import de.qualavan.cardgame.gamelogic.domain.multiplayer.NetworkPlayer;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable Business object for a highscore rank change of a player
 * 
 * 
 */
public class MHighscoreRankHistory implements Serializable {
	private static final long serialVersionUID = 2686436183430831785L;

	private Date date;
	private Integer id;

	private NetworkPlayer player;

	private Integer rank;

	public Date getDate() {
		return date;
	}

	public Integer getId() {
		return id;
	}

	public NetworkPlayer getPlayer() {
		return player;
	}

	public Integer getRank() {
		return rank;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setPlayer(NetworkPlayer player) {
		this.player = player;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

}
