/*
 * Serializable record of one player's highscore rank at a point in time, with an identifier.
 */
package de.qualavan.cardgame.gamelogic.domain.highscore;

import de.qualavan.cardgame.gamelogic.domain.multiplayer.NetworkPlayer;

import java.io.Serializable;
import java.util.Date;

/**
 * Business object for saving every Highscore change separately
 * 
 */
public class HighscoreRankHistory implements Serializable {
    private static final long serialVersionUID = 3876906014820864558L;

    private Date date;
    private Integer id;

    private NetworkPlayer player;

    /**
     * Starts at 0 rather than null, so getRank returns 0 until setRank is called; setRank(null)
     * can still make it null.
     */
    private Integer rank = 0;

    public HighscoreRankHistory() {
	// The timestamp is taken at construction, so a new entry is dated to its creation unless
	// setDate replaces it.
	date = new Date();
    }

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

    @Override
    public String toString() {
	// String concatenation prints null fields as "null" instead of throwing; the player is
	// rendered through its own toString.
	return "[HighscoreRankHistory]" + " id=" + id + " rank=" + rank + " date=" + date + " player=" + player;
    }

}
