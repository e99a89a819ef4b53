package de.qualavan.lib.mobile;

import java.sql.Date;

/**
 * @brief Simple highscore entry.
 * 
 */
public class SimpleGameData implements GameData, Comparable<SimpleGameData> {
	
	/**
	 * @brief Constructor creating an entry with the given values.
	 * @param playerName
	 * @param playerId
	 * @param score
	 * @param level
	 */
	public SimpleGameData(String playerName, String playerId, int score, int level) {
		setPlayerName(playerName);
		setPlayerId(playerId);
		setScore(score);
		setLevel(level);
		// Every entry starts as a human player. Call setBot afterwards to mark a bot.
		setBot(false);
	}
	
	/**
	 * @brief Constructor creating a simple entry; the current time is used as player id.
	 */
	public SimpleGameData() {
		// The id is the current time in milliseconds. Two entries created in the same millisecond
		// get the same id, and equals then treats them as equal.
		this("", Long.toString(new java.util.Date().getTime()), 0, 0);
	}
	
	/**
	 * Keep this value fixed. Changing it makes entries serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -1395789130126292360L;
	/** Flag for signing a {@link GameData} using a bot-player. */
	private Boolean           mBotPlayer       = new Boolean(false);
	private Integer           mLevel           = 0, mScore = 0;
	private String            mPlayerId        = "";
	private String            mPlayerName      = "";
	/**
	 * For daily {@link GameData}, this member must be checked for not null before converting to
	 * Date!
	 */
	private String            mScoreDate;
	/**
	 * Raw date instance.
	 */
	private Date              date;

	/**
	 * @brief Returns the raw date.
	 * @see #date
	 * @return
	 */
	public Date getDate() {
		return date;
	}

	@Override
	public Boolean isBot() {
		return mBotPlayer;
	}

	@Override
	public Integer level() {
		return mLevel;
	}

	@Override
	public String playerId() {
		return mPlayerId;
	}

	@Override
	public String playerName() {
		return mPlayerName;
	}

	@Override
	public Integer score() {
		return mScore;
	}

	/**
	 * @deprecated Use {@link #getDate()}.
	 */
	@Override
	@Deprecated
	public String scoreDate() {
		return mScoreDate;
	}

	@Override
	public void setBot(Boolean bot) {
		mBotPlayer = bot;
	}

	/**
	 * @brief Sets the raw date.
	 * @see #date
	 * @param date
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public void setLevel(Integer level) {
		mLevel = level;
	}

	@Override
	public void setPlayerId(String id) {
		mPlayerId = id;
	}

	@Override
	public void setPlayerName(String name) {
		mPlayerName = name;
	}

	@Override
	public void setScore(Integer score) {
		mScore = score;
	}

	/**
	 * @deprecated Use {@link #setDate(Date)}.
	 */
	@Override
	@Deprecated
	public void setScoreDate(String date) {
		mScoreDate = date;
	}

	@Override
	public int compareTo(SimpleGameData object) {
		// Orders by score alone, ascending. Entries with equal scores compare as 0 even when their
		// ids differ. A null score throws on unboxing.
		if (score() < object.score()) {
			return -1;
		} else if (score() > object.score()) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof SimpleGameData)
		                       ? (mPlayerId == null ? ((SimpleGameData) obj).mPlayerId == null
		                                            : mPlayerId.equals(((SimpleGameData) obj).mPlayerId)) : false;
	}

	@Override
	public int hashCode() {
		return mPlayerId == null ? 0 : mPlayerId.hashCode();
	}

	@Override
	public String toString() {
		return "id:" + mPlayerId + " name:" + mPlayerName + " mScore:" + mScore + " date:" + mScoreDate + " level:" + mLevel;
	}
}
