/*
 * Serializable row of score statistics for one player: won, lost and score values beside their
 * running totals, plus level, rank, avatar id and a date. Ordering and equality use different
 * fields. compareTo sorts by score, while equals and hashCode look only at id. Two entries with
 * the same score are therefore not equal, and two with the same id are equal whatever their
 * scores.
 */
package de.evmenia.maumau.domain;

import java.io.Serializable;
import java.sql.Date;

public class UserScoreStats implements Serializable, Comparable<UserScoreStats>
{
    /**
     * java.sql.Date, the date-only JDBC type, rather than java.util.Date.
     */
    private Date date;
    private Integer id;
    private Integer level;
    private Integer lost;
    private Integer lostTotal;

    private Integer avatarId;
    @Deprecated private String playerId;
    @Deprecated private String playerName;
    private Integer rank;
    private Integer score;
    private Integer scoreTotal;
    private Integer won;
    private Integer wonTotal;

    /**
     * Ascending by score: scores 5 and 9 give -1, 9 and 5 give 1, and equal scores give 0. Both
     * scores are unboxed, so a null score on either side, or a null argument, throws
     * NullPointerException.
     */
    public int compareTo(UserScoreStats o)
    {
        return this.score < o.score ? -1 : this.score > o.score ? 1 : 0 ;
    }

    /**
     * Only id matters, and two instances that both have a null id are equal. The classes must
     * match exactly, so a subclass instance never equals a base one.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserScoreStats that = (UserScoreStats) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;

        return true;
    }

    public Integer getAvatarId() {
        return avatarId;
    }

    public Date getDate() {
        return date;
    }

    public Integer getId() {
        return id;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getLost() {
        return lost;
    }

    public Integer getLostTotal() {
        return lostTotal;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getScoreTotal() {
        return scoreTotal;
    }

    public Integer getWon() {
        return won;
    }

    public Integer getWonTotal() {
        return wonTotal;
    }

    /**
     * Matches equals by hashing id alone, with 0 for a null id, so HashMap and HashSet placement
     * depends only on the id.
     */
    public int hashCode() {
        return ( id != null ? id.hashCode() : 0 );
    }

    public void setAvatarId(Integer avatarId) {
        this.avatarId = avatarId;
    }

    /**
     * The parameter name says timestamp, but the value is stored as the date field unchanged.
     */
    public void setDate(Date timestamp) {
        this.date = timestamp;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setLost(Integer lost) {
        this.lost = lost;
    }

    public void setLostTotal(Integer lostTotal) {
        this.lostTotal = lostTotal;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setScoreTotal(Integer scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    public void setWon(Integer won) {
        this.won = won;
    }

    public void setWonTotal(Integer wonTotal) {
        this.wonTotal = wonTotal;
    }

    /**
     * Prints all thirteen fields. playerId and playerName are wrapped in single quotes, so a null
     * one shows as 'null'.
     */
    public String toString() {
        return "UserScoreStats{" +
                "date=" + date +
                ", id=" + id +
                ", level=" + level +
                ", lost=" + lost +
                ", lostTotal=" + lostTotal +
                ", avatarId=" + avatarId +
                ", playerId='" + playerId + '\'' +
                ", playerName='" + playerName + '\'' +
                ", rank=" + rank +
                ", score=" + score +
                ", scoreTotal=" + scoreTotal +
                ", won=" + won +
                ", wonTotal=" + wonTotal +
                '}';
    }
}
