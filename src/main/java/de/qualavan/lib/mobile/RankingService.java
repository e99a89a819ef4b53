package de.qualavan.lib.mobile;

/**
 * @brief Interface for service based highscore games.
 * 
 */
public interface RankingService {

	/**
	 * Returns the entries of the day, as set by setDailyEntries.
	 */
	public SimpleGameData[] dailyEntries();
	/**
	 * Returns the entries, as set by setEntries.
	 */
	public SimpleGameData[] entries();

	/**
	 * @brief Saves an entry for a best performing player.
	 * 
	 */
	public void saveEntry(SimpleGameData entry);

	/**
	 * @brief Saves entries for best performing players.
	 * 
	 * @param entries
	 */
	public void saveEntry(SimpleGameData[] entries);

	/**
	 * @brief Sets the {@link GameData} entries of the day.
	 * 
	 * @param values
	 */
	public void setDailyEntries(SimpleGameData[] values);

	/**
	 * @brief Sets the {@link GameData} entries.
	 * 
	 * @param values
	 */
	public void setEntries(SimpleGameData[] values);

	/**
	 * @brief Sets the {@link GameData} entries of the week.
	 * 
	 * @param values
	 */
	public void setWeeklyEntries(SimpleGameData[] values);

	/**
	 * Returns the entries of the week, as set by setWeeklyEntries.
	 */
	public SimpleGameData[] weeklyEntries();
}
