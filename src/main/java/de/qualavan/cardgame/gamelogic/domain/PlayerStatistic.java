/*
 * Holds one player's statistics record: a highscore rank, an identifier, the date and score of the
 * last game, the linked network player, and the state of that player's last move (move type, cards
 * to take, whether a last move exists). Every constructor calls init first. A new instance
 * therefore starts with move type Next, zero cards to take and no last move. The score-taking
 * constructors then overwrite the score, and the three-argument one also sets player and date.
 */
package de.qualavan.cardgame.gamelogic.domain;

import de.qualavan.cardgame.gamelogic.domain.multiplayer.NetworkPlayer;

import java.io.Serializable;
import java.util.Date;

public class PlayerStatistic implements Serializable {
	private static final long serialVersionUID = 7549473223685522006L;
	
	/**
	 * Not touched by init, so it stays 0 until setHighscoreRank is called.
	 */
	private int highscoreRank;
	private Integer id;
	private int lastCardToTake;
	private Date lastGame;
	private MoveTypeEnum lastMoveType;
	private int lastScore;
	private NetworkPlayer player;
	
	private boolean hasLastMove;
	

	public PlayerStatistic() {
		init();
	}

	public PlayerStatistic(int lastScore) {
		init();
		this.lastScore = lastScore;
	}

	public PlayerStatistic(NetworkPlayer player, Date lastGame, int lastScore) {
		init();

		this.player = player;
		this.lastGame = lastGame;
		this.lastScore = lastScore;
	}
	

	public int getHighscoreRank() {
		return highscoreRank;
	}

	public Integer getId() {
		return id;
	}

	public int getLastCardToTake() {
		return lastCardToTake;
	}

	public Date getLastGame() {
		return lastGame;
	}

	public MoveTypeEnum getLastMoveType() {
		return lastMoveType;
	}

	public int getLastScore() {
		return lastScore;
	}

	public NetworkPlayer getPlayer() {
		return player;
	}


	public boolean hasLastMove() {
		return hasLastMove;
	}

	/**
	 * Public, so callers can also reset the move fields on an existing instance; rank, id, game
	 * date, score and player are left as they are.
	 */
	public void init() {
		this.lastCardToTake = 0;
		this.lastMoveType = MoveTypeEnum.Next;
		this.hasLastMove = false;
	}

	public void setHasLastMove(boolean hasLastMove) {
		this.hasLastMove = hasLastMove;
	}

	public void setHighscoreRank(int highscoreRank) {
		this.highscoreRank = highscoreRank;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLastCardToTake(int lastCardToTake) {
		this.lastCardToTake = lastCardToTake;
	}

	public void setLastGame(Date lastGame) {
		this.lastGame = lastGame;
	}

	public void setLastMoveType(MoveTypeEnum lastMoveType) {
		this.lastMoveType = lastMoveType;
	}

	public void setLastScore(int lastScore) {
		this.lastScore = lastScore;
	}

	public void setPlayer(NetworkPlayer player) {
		this.player = player;
	}

	/**
	 * Prints only the three move fields that init resets, not score, rank or player.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("[PlayerStatistic]");
		sb.append(" lastMoveType=");
		// lastMoveType is dereferenced here, so it must be non-null; after setLastMoveType(null)
		// this throws NullPointerException.
		sb.append(this.lastMoveType.toString());

		sb.append(" lastCardToTake=");
		sb.append(this.lastCardToTake);

		sb.append(" hasLastMove=");
		sb.append(this.hasLastMove);
		
		return sb.toString();
	}
}
