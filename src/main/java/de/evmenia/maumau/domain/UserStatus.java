/*
 * Per-player state in a card game, bundling the account, preferences, score statistics, table
 * settings, the hand of cards and the card and color currently chosen. The no-argument constructor
 * fills every nested object with a fresh instance, so those getters return non-null objects until
 * a setter replaces them. The two-argument constructor stores the given user and preferences
 * exactly as passed, null included. compareTo orders players by the score in their UserScoreStats,
 * and toString shows only the user, preferences and alias flag.
 */
package de.evmenia.maumau.domain;

import de.evmenia.maumau.domain.game.Card;
import de.evmenia.maumau.domain.game.CardColor;
import de.evmenia.user.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserStatus implements Serializable, Comparable<UserStatus>
{
    private Action action;
    private boolean bot;
    private User user = new User();
    private UserPrefs userPrefs = new UserPrefs();
    private UserScoreStats userScoreStats = new UserScoreStats();
    private GameTable gameTable = new GameTable();
    /**
     * getCards and setCards hand over this list reference itself, so changes made through the
     * returned list change this state.
     */
    private List<Card> cards = new ArrayList<Card>();
    private Card selectedCard = null;
    private CardColor selectedColor = null;
    /**
     * Kept separately from cards: setCards and list changes leave this count untouched.
     */
    private Integer countOfCards = 0;
    /**
     * Starts at -1 until setSlotId runs.
     */
    private Integer slotId = -1;
    /**
     * Left null until set; isAliasSelected returns the Boolean itself, so using the result as a
     * boolean before then throws NullPointerException.
     */
    private Boolean aliasSelected;

    public UserStatus() {}

    public UserStatus(User user, UserPrefs userPrefs) {
        this.user = user;
        this.userPrefs = userPrefs;
    }

    /**
     * Returns 1 when this score is higher, 0 when equal, and -1 when it is lower or when o is
     * null. For scores 12 and 8, the test 12 >= 8 passes and 12 > 8 yields 1. A null score on
     * either side throws NullPointerException on unboxing.
     */
    public int compareTo(UserStatus o)
    {
        return ( o != null &&
                this.getUserScoreStats().getScore() >= o.getUserScoreStats().getScore() ?
                this.getUserScoreStats().getScore() > o.getUserScoreStats().getScore() ? 1 : 0 : -1 );
    }

    public Action getAction() {
        return action;
    }

    public List<Card> getCards() {
        return cards;
    }

    public Integer getCountOfCards() {
        return countOfCards;
    }

    public GameTable getGameTable() {
        return gameTable;
    }

    public Card getSelectedCard() {
        return selectedCard;
    }

    public CardColor getSelectedColor() {
        return selectedColor;
    }

    public Integer getSlotId() {
        return slotId;
    }

    public User getUser() {
        return user;
    }

    public UserPrefs getUserPrefs() {
        return userPrefs;
    }

    public UserScoreStats getUserScoreStats() {
        return userScoreStats;
    }

    /**
     * Boxed result that may be null; see the field for when.
     */
    public Boolean isAliasSelected() {
        return aliasSelected;
    }

    public boolean isBot() {
        return bot;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setAliasSelected(Boolean aliasSelected) {
        this.aliasSelected = aliasSelected;
    }

    public void setBot(boolean bot) {
        this.bot = bot;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    public void setCountOfCards(Integer countOfCards) {
        this.countOfCards = countOfCards;
    }

    public void setGameTable(GameTable gameTable) {
        this.gameTable = gameTable;
    }

    public void setSelectedCard(Card selectedCard) {
        this.selectedCard = selectedCard;
    }

    public void setSelectedColor(CardColor selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setSlotId(Integer slotId) {
        this.slotId = slotId;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserPrefs(UserPrefs userPrefs) {
        this.userPrefs = userPrefs;
    }

    public void setUserScoreStats(UserScoreStats userScoreStats) {
        this.userScoreStats = userScoreStats;
    }


    /**
     * Omits cards, score statistics, table settings and selections; a null aliasSelected prints as
     * null.
     */
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("UserStatus{");
        sb.append("user=").append(user);
        sb.append(", userPrefs=").append(userPrefs);
        sb.append(", aliasSelected=").append(aliasSelected != null ? aliasSelected : "null");
        sb.append('}');
        return sb.toString();
    }
}
