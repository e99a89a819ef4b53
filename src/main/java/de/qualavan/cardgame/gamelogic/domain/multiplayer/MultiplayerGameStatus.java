/*
 * Mutable snapshot of a multiplayer game as seen by one player: the open card and chosen color,
 * the acting slot and this player's own slot, this player's cards, opponent names and card counts,
 * game state, player health, move count, duration, cards to take, round and opponent levels. It
 * has only getters and setters, with no validation. The card list and the maps are stored by
 * reference, so changes made through a returned collection appear in this object.
 */
package de.qualavan.cardgame.gamelogic.domain.multiplayer;

import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardColorEnum;
import de.qualavan.cardgame.gamelogic.domain.GameStateEnum;

import java.util.HashMap;
import java.util.List;

public class MultiplayerGameStatus {
    private Card openCard;
    private CardColorEnum choosedColor;
    /**
     * Both slot ids are plain ints that default to 0, so an unset slot cannot be told apart from
     * slot 0.
     */
    private int actualPlayerSlotId;
    private int mySlotId;
    private List<Card> myCards;
    /**
     * These two maps are keyed by Integer, while the mNew maps below are keyed by String; the
     * setters keep neither pair in step with the other.
     */
    private HashMap<Integer, String> oponentNames;
    private HashMap<Integer, Integer> oponentCardNum;
    private int numPlayers;
    /**
     * Defaults to Normal, and playerHealth defaults to OK, so a status filled only in part still
     * reports these values.
     */
    private GameStateEnum gameState = GameStateEnum.Normal;
    private Long tableId;
    private PlayerHealthEnum playerHealth = PlayerHealthEnum.OK;
    /**
     * Boxed Long starting at 0; setMoveCount(null) makes getMoveCount return null, which throws if
     * unboxed.
     */
    private Long moveCount = 0L;
    /**
     * Starts at -1, so an unset duration differs from a duration of zero until setGameDuration is
     * called.
     */
    private Integer mGameDuration = -1;
    private Integer mCardsToTake = 0;
    /**
     * The getter isFirstGameStatus returns this boxed Boolean, so it yields null after
     * setFirstGameStatus(null).
     */
    private Boolean mFirstGameStatus = false;
    /**
     * These three String-keyed maps start null, unlike the counters around them, and stay null
     * until their setters run.
     */
    private HashMap<String, String> mNewOponentNames;
    private HashMap<String, Integer> mNewOponentCardNum;
    private HashMap<String, Integer> mOpponentLevels;
    /**
     * Starts at 0 and changes only through setRound.
     */
    private Integer mRound = 0;

    public Card getOpenCard() {
	return openCard;
    }

    public void setOpenCard(Card openCard) {
	this.openCard = openCard;
    }

    public CardColorEnum getChoosedColor() {
	return choosedColor;
    }

    public void setChoosedColor(CardColorEnum choosedColor) {
	this.choosedColor = choosedColor;
    }

    public int getActualPlayerSlotId() {
	return actualPlayerSlotId;
    }

    public void setActualPlayerSlotId(int actualPlayerSlotId) {
	this.actualPlayerSlotId = actualPlayerSlotId;
    }

    public int getMySlotId() {
	return mySlotId;
    }

    public void setMySlotId(int mySlotId) {
	this.mySlotId = mySlotId;
    }

    public List<Card> getMyCards() {
	return myCards;
    }

    public void setMyCards(List<Card> myCards) {
	this.myCards = myCards;
    }

    public HashMap<Integer, String> getOponentNames() {
	return oponentNames;
    }

    public void setOponentNames(HashMap<Integer, String> oponentNames) {
	this.oponentNames = oponentNames;
    }

    public HashMap<Integer, Integer> getOponentCardNum() {
	return oponentCardNum;
    }

    public void setOponentCardNum(HashMap<Integer, Integer> oponentCardNum) {
	this.oponentCardNum = oponentCardNum;
    }

    public int getNumPlayers() {
	return numPlayers;
    }

    public void setNumPlayers(int numPlayers) {
	this.numPlayers = numPlayers;
    }

    public GameStateEnum getGameState() {
	return gameState;
    }

    public void setGameState(GameStateEnum gameState) {
	this.gameState = gameState;
    }

    public Long getTableId() {
	return this.tableId;
    }

    public void setTableId(Long tableId) {
	this.tableId = tableId;
    }

    public PlayerHealthEnum getPlayerHealth() {
	return this.playerHealth;
    }

    public void setPlayerHealth(PlayerHealthEnum playerHealth) {
	this.playerHealth = playerHealth;
    }

    public Long getMoveCount() {
	return moveCount;
    }

    public void setMoveCount(Long moveCount) {
	this.moveCount = moveCount;
    }

    public Integer getGameDuration() {
	return this.mGameDuration;
    }

    public void setGameDuration(Integer mGameDuration) {
	this.mGameDuration = mGameDuration;
    }

    public void setCardsToTake(Integer cardsToTake) {
	this.mCardsToTake = cardsToTake;
    }

    public Integer getCardsToTake() {
	return this.mCardsToTake;
    }

    public Boolean isFirstGameStatus() {
	return this.mFirstGameStatus;
    }

    public void setFirstGameStatus(Boolean isFirstGameStatus) {
	this.mFirstGameStatus = isFirstGameStatus;
    }

    public HashMap<String, String> getNewOponentNames() {
	return mNewOponentNames;
    }

    public void setNewOponentNames(HashMap<String, String> mNewOponentNames) {
	this.mNewOponentNames = mNewOponentNames;
    }

    public HashMap<String, Integer> getNewOponentCardNum() {
	return mNewOponentCardNum;
    }

    public void setNewOponentCardNum(HashMap<String, Integer> mNewOponentCardNum) {
	this.mNewOponentCardNum = mNewOponentCardNum;
    }

    public HashMap<String, Integer> getOpponentLevels() {
	return mOpponentLevels;
    }

    public void setOpponentLevels(HashMap<String, Integer> mOponentLevels) {
	this.mOpponentLevels = mOponentLevels;
    }

    public Integer getRound() {
	return this.mRound;
    }

    public void setRound(Integer mRound) {
	this.mRound = mRound;
    }
}
