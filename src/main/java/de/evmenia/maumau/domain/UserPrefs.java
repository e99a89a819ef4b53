/*
 * Serializable per-user record of game results, rank, score, level, avatar and policy-violation
 * tracking, read and written only through plain getters and setters. Result and ranking fields
 * start as null, while the three violation fields start at zero. The deprecated avatarId is kept
 * beside the avatar enum, and nothing here keeps the two in step.
 */
package de.evmenia.maumau.domain;

import java.io.Serializable;

public class UserPrefs implements Serializable
{
    @Deprecated private Integer playerNameChangedCount;

    /**
     * These counters and the ranking fields start as null, not zero, so unboxing them before a
     * setter runs throws NullPointerException.
     */
    private Integer lostGames;
    private Integer wonGames;
    private Integer rank;
    /**
     * Independent of avatarId: setting one leaves the other unchanged, though Avatar.valueById can
     * turn a stored id into an enum value.
     */
    private Avatar avatar; 
    @Deprecated private Integer avatarId;
    private Integer score;
    private Integer level;
    
    /**
     * The violation count and both timestamps start at 0 rather than null, so arithmetic or
     * comparisons on a fresh instance need no null check.
     */
    private Integer policyViolationCount = Integer.valueOf(0);
    private Long lastViolationTimestamp = Long.valueOf(0);
    private Long policyViolationClearedTimestamp = Long.valueOf(0);

    public Avatar getAvatar() {
        return avatar;
    }

    public Integer getAvatarId() {
        return avatarId;
    }

    /**
     * Returns the boxed value as stored, which is 0 until set and null only if a caller sets null.
     */
    public Long getLastViolationTimestamp() {
        return lastViolationTimestamp;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getLostGames() {
        return lostGames;
    }

    @Deprecated public Integer getPlayerNameChangedCount() {
        return playerNameChangedCount;
    }

    public Long getPolicyViolationClearedTimestamp() {
        return policyViolationClearedTimestamp;
    }

    public Integer getPolicyViolationCount() {
        return policyViolationCount;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getWonGames() {
        return wonGames;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    @Deprecated public void setAvatarId(Integer avatarId) {
        this.avatarId = avatarId;
    }

    public void setLastViolationTimestamp(Long lastViolationTimestamp) {
        this.lastViolationTimestamp = lastViolationTimestamp;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setLostGames(Integer lostGames) {
        this.lostGames = lostGames;
    }

    @Deprecated public void setPlayerNameChangedCount(Integer playerNameChangedCount) {
        this.playerNameChangedCount = playerNameChangedCount;
    }

    public void setPolicyViolationClearedTimestamp(Long policyViolationClearedTimestamp) {
        this.policyViolationClearedTimestamp = policyViolationClearedTimestamp;
    }

    public void setPolicyViolationCount(Integer policyViolationCount) {
        this.policyViolationCount = policyViolationCount;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setWonGames(Integer wonGames) {
        this.wonGames = wonGames;
    }

    /**
     * Lists every field in declaration order, deprecated ones included; a null field prints as
     * null.
     */
    public String toString() {
        final StringBuffer sb = new StringBuffer("UserPrefs{");
        sb.append("playerNameChangedCount=").append(playerNameChangedCount);
        sb.append(", lostGames=").append(lostGames);
        sb.append(", wonGames=").append(wonGames);
        sb.append(", rank=").append(rank);
        sb.append(", avatar=").append(avatar);
        sb.append(", avatarId=").append(avatarId);
        sb.append(", score=").append(score);
        sb.append(", level=").append(level);
        sb.append(", policyViolationCount=").append(policyViolationCount);
        sb.append(", lastViolationTimestamp=").append(lastViolationTimestamp);
        sb.append(", policyViolationClearedTimestamp=").append(policyViolationClearedTimestamp);
        sb.append('}');
        return sb.toString();
    }
}
