package de.qualavan.lib.mobile;

import java.io.Serializable;

/**
 * @brief Interface for service game data.
 * 
 */
public interface GameData extends Serializable {
	
	/**
	 * @brief Checks if the entry belongs to a bot-player.
	 * @return 
	 */
	public Boolean isBot();
	/**
	 * @brief Game or mission level.
	 * @return
	 */
	public Integer level();
	/**
	 * @brief Unique id of the player.
	 * @return
	 */
	public String playerId();
	/**
	 * @brief Name of the player.
	 * @return
	 */
	public String playerName();
	/**
	 * @brief Score of the running game.
	 * @return
	 */
	public Integer score();

	/**
	 * @brief Date which the entry belongs to.
	 * @return
	 */
	public String scoreDate();

	/**
	 * @brief Set the bot option for this entry.
	 * 
	 * @param bot
	 */
	public void setBot(Boolean bot);
	
	/**
	 * @brief Set the level of this entry.
	 * 
	 * @param level
	 */
	public void setLevel(Integer level);
	
	/**
	 * @brief Set the id of this entry.
	 * 
	 * @param id
	 */
	public void setPlayerId(String id);
	
	/**
	 * @brief Set the name of the player for this entry.
	 * 
	 * @param name
	 */
	public void setPlayerName(String name);
	
	/**
	 * @brief Set the score for this entry.
	 * 
	 * @param score
	 */
	public void setScore(Integer score);

	/**
	 * @brief Set the {@link GameData} date.
	 * 
	 * @param date
	 */
	public void setScoreDate(String date);
}
