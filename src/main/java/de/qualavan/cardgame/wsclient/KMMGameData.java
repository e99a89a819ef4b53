/*
 * Holds one player's data as the client knows it: identity, scores, statistics, hand of cards and
 * the pending card or color choice, on top of a base class that keeps id, name, score and level.
 * GameMessageCodec fills instances from tokens, and reads the selection and player info back out
 * to send. Most extra fields are nullable wrappers left null until set; won, lost, rank,
 * name-change count and behavior score start at zero. newInstance makes a partial copy and puts
 * fixed defaults in place of missing values.
 */
package de.qualavan.cardgame.wsclient;

import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.lib.mobile.SimpleGameData;

import java.util.ArrayList;
import java.util.List;

public class KMMGameData extends SimpleGameData {

    private Integer id;
    private Integer avatarId;
    private Integer mRank = 0;
    private Integer playerNameChanged = 0;
    private Double mBehaviorScore = 0.0;
    private Integer mScoreToday;
    private Integer mScoreThisWeek;
    private Integer mWon = 0;
    /**
     * Card count reported for an opponent by parseOpponents; it is a primitive, so it is 0 until
     * set.
     */
    private int countOfCards;
    private Integer scoreTotal;
    private Integer mLost = 0;
    private Double mExtraScore;
    private Boolean mFirstMove;
    private Double mUtility4Cards;
    private Integer wonTotal;
    private Integer lostTotal;
    private Integer mGameDuration;
    /**
     * Starts as an empty list. getCards returns this list itself, so changes made by callers
     * change the hand directly.
     */
    private List<de.qualavan.cardgame.cards.Card2> mCards = new ArrayList<>(0);
    /**
     * Reachable only through getMoveTimes, so callers add times to the returned list.
     */
    private List<Double> mMoveTimes = new ArrayList<>();
    private Integer mTableId;
    private Integer mSlotId;
    /**
     * Card and color the player has chosen; writeSelection sends each as ordinals, or null when
     * unset.
     */
    private Card2 selectedCard;
    private Suit selectedColor;

    /**
     * Instance with a fixed default id and name and zero score, level and wins; every codec parser
     * starts from it and then sets fields.
     */
    public KMMGameData() {
        this("nobody", "d41d8cd98f00b204e9800998ecf8427e", 0, 0, 0);
    }

    /**
     * Adds table id, slot id and win count to the base fields.
     */
    public KMMGameData(Integer tableId, Integer slotId, String id, String name, int score, int level, int won) {
        super(id, name, score, level);
        this.mTableId = tableId;
        this.mSlotId = slotId;
        this.mWon = won;
    }

    /**
     * Leaves the name empty and the score at zero.
     */
    public KMMGameData(String id, int level) {
        super(id, "", 0, level);
    }

    public KMMGameData(String id, String name, int score, int level, int won) {
        super(id, name, score, level);
        this.mWon = won;
    }

    /**
     * Copies identity, ids, won, lost, level, score, extra score, name-change count and cards,
     * using a default wherever the source value is null. For example, a null slot id becomes -1
     * and a null name-change count becomes 1. Avatar, rank, totals, selection, move times and card
     * count are not copied and keep this class's defaults. The card list is new, so adding or
     * removing cards in the copy leaves the source's list unchanged, but both lists hold the same
     * Card2 objects.
     */
    public static KMMGameData newInstance(KMMGameData source) {
        KMMGameData data = new KMMGameData();
        data.setId(new Integer(source.getId() != null ? source.getId() : -1));
        data.setPlayerId(new String(source.playerId() != null ? source.playerId() : ""));
        data.setPlayerName(new String(source.playerName() != null ? source.playerName() : ""));
        data.setSlotId(new Integer(source.getSlotId() != null ? source.getSlotId() : -1));
        data.setTableId(new Integer(source.getTableId() != null ? source.getTableId() : -1));
        data.setWon(new Integer(source.getWon() != null ? source.getWon() : 0));
        data.setLevel(new Integer(source.level() != null ? source.level() : 0));
        data.setScore(new Integer(source.score() != null ? source.score() : 0));
        data.setExtraScore(new Double(source.getExtraScore() != null ? source.getExtraScore() : 0));
        data.setLost(new Integer(source.getLost() != null ? source.getLost() : 0));
        data.setPlayerNameChanged(new Integer(source.getPlayerNameChanged() != null ? source.getPlayerNameChanged() : 1));
        if (source.getCards() != null) {
            data.setCards(new ArrayList<Card2>(source.getCards()));
        }
        return data;
    }

    @Override
    public String toString() {
        // Includes ids, name, level, statistics and the selection, but leaves out score, wins,
        // losses, cards, table and slot.
        return "KMMGameData{" + "id=" + id + ", playerId=" + playerId() + ", name=" + getPlayerName() + ", avatarId=" + avatarId + ", level=" + getLevel() + ", mRank=" + mRank + ", playerNameChanged=" + playerNameChanged + ", mBehaviorScore=" + mBehaviorScore + ", scoreTotal=" + scoreTotal + ", wonTotal=" + wonTotal + ", lostTotal=" + lostTotal + ", selectedCard=" + selectedCard + ", selectedColor=" + selectedColor + '}';
    }

    /**
     * Appends without checking whether the card is already in the hand.
     */
    public void addCard(Card2 card) {
        mCards.add(card);
    }

    public Integer getAvatarId() {
        return avatarId;
    }

    public Double getBehaviorScore() {
        return mBehaviorScore;
    }

    public List<de.qualavan.cardgame.cards.Card2> getCards() {
        return mCards;
    }

    public int getCountOfCards() {
        return countOfCards;
    }

    public Double getExtraScore() {
        return mExtraScore;
    }

    public Integer getGameDuration() {
        return mGameDuration;
    }

    public Integer getId() {
        return id;
    }

    /**
     * These bean-style getters delegate to the base class accessors.
     */
    public Integer getLevel() {
        return level();
    }

    public Integer getLost() {
        return mLost;
    }

    public Integer getLostTotal() {
        return lostTotal;
    }

    public List<Double> getMoveTimes() {
        return mMoveTimes;
    }

    public String getPlayerId() {
        return playerId();
    }

    public String getPlayerName() {
        return playerName();
    }

    public Integer getPlayerNameChanged() {
        return playerNameChanged;
    }

    public Integer getRank() {
        return mRank;
    }

    public Integer getScore() {
        return score();
    }

    public Integer getScoreTotal() {
        return scoreTotal;
    }

    public Card2 getSelectedCard() {
        return selectedCard;
    }

    public Suit getSelectedColor() {
        return selectedColor;
    }

    public Integer getSlotId() {
        return mSlotId;
    }

    public Integer getTableId() {
        return mTableId;
    }

    public Double getUtility4Cards() {
        return mUtility4Cards;
    }

    public Integer getWon() {
        return mWon;
    }

    public Integer getWonTotal() {
        return wonTotal;
    }

    public Boolean isFirstMove() {
        return mFirstMove;
    }

    /**
     * Removes the first card equal to the argument; the hand stays unchanged when the list is
     * null, empty or does not contain the card.
     */
    public void removeCard(de.qualavan.cardgame.cards.Card2 card) {
        if (mCards != null
                && !mCards.isEmpty()
                && mCards.contains(card)) {
            mCards.remove(card);
        }
    }

    public Integer scoreThisWeek() {
        return mScoreThisWeek;
    }

    public Integer scoreToday() {
        return mScoreToday;
    }

    public void setAvatarId(Integer avatarId) {
        this.avatarId = avatarId;
    }

    public void setBehaviorScore(Double mBehaviorScore) {
        this.mBehaviorScore = mBehaviorScore;
    }

    /**
     * Stores the given list itself rather than a copy, so the caller and this object share it.
     */
    public void setCards(List<de.qualavan.cardgame.cards.Card2> mCards) {
        this.mCards = mCards;
    }

    public void setCountOfCards(int countOfCards) {
        this.countOfCards = countOfCards;
    }

    public void setExtraScore(Double mExtraScore) {
        this.mExtraScore = mExtraScore;
    }

    public void setFirstMove(Boolean mFirstMove) {
        this.mFirstMove = mFirstMove;
    }

    public void setGameDuration(Integer mGameDuration) {
        this.mGameDuration = mGameDuration;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLost(Integer mLost) {
        this.mLost = mLost;
    }

    public void setLostTotal(Integer lostTotal) {
        this.lostTotal = lostTotal;
    }

    public void setPlayerNameChanged(Integer playerNameChanged) {
        this.playerNameChanged = playerNameChanged;
    }

    public void setRank(Integer mRank) {
        this.mRank = mRank;
    }

    public void setScoreThisWeek(Integer mScoreThisWeek) {
        this.mScoreThisWeek = mScoreThisWeek;
    }

    public void setScoreToday(Integer mScoreToday) {
        this.mScoreToday = mScoreToday;
    }

    public void setScoreTotal(Integer scoreTotal) {
        this.scoreTotal = scoreTotal;
    }

    public void setSelectedCard(Card2 selectedCard) {
        this.selectedCard = selectedCard;
    }

    public void setSelectedColor(Suit selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setSlotId(Integer slotId) {
        this.mSlotId = slotId;
    }

    public void setTableId(Integer tableId) {
        this.mTableId = tableId;
    }

    public void setUtility4Cards(Double mUtility4Cards) {
        this.mUtility4Cards = mUtility4Cards;
    }

    public void setWon(Integer mWon) {
        this.mWon = mWon;
    }

    public void setWonTotal(Integer wonTotal) {
        this.wonTotal = wonTotal;
    }
}
