/*
 * Holds one snapshot of table state: the open card, the play effect in force, a chosen suit, the
 * acting slot, and opponent names, card counts, levels and avatars. GameMessageCodec builds a
 * fresh instance for each full status or update token and fills only the fields that token
 * carries, so the other fields keep their defaults. The opponent maps are null until set. Their
 * getters return the stored maps themselves, so changes made through a getter change this status.
 */
package de.qualavan.cardgame.model.state;

import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.PlayEffect;
import de.qualavan.cardgame.cards.Suit;

import java.util.HashMap;

public class MultiplayerGameStatus {

    private Card2 openCard;
    /**
     * Starts as Normal; parseGameStatus replaces it with the state sent as an ordinal.
     */
    private PlayEffect gameState = PlayEffect.Normal;
    private Suit chosenColor;
    /**
     * Primitive, so 0 until set; parseGameUpdate sets it only when the token has a slotIdCancel
     * value.
     */
    private int actualSlotId;
    private int playersCount;
    private Long tableId;
    /**
     * These maps are keyed by the text keys found in the token; for the name map these keys are
     * slot ids, which is how parseOpponents reads them.
     */
    private HashMap<String, String> opponentNames;
    private HashMap<String, Integer> opponentCardsCount;
    private ResultStatus resultStatus = ResultStatus.OK;
    private Long roundId = 0L;
    /**
     * -1 until parseGameUpdate sets it; an update token without a duration stores null here.
     */
    private Integer duration = -1;
    /**
     * Stays 0 unless the parsed state is Seven.
     */
    private Integer cardsToTake = 0;
    private Integer lastPlayerAction = 0;
    private String lastPlayerName = "";
    private Integer lastPlayerCardsToTake = 0;
    /**
     * Set true by parseGameStatus whenever the token contains a gamestart field.
     */
    private Boolean gameStart = false;
    private Integer round = 0;
    private HashMap<String, Integer> opponentLevels;
    /**
     * -1 until parseGameUpdate copies the winner slot, which becomes null when the token lacks it.
     */
    private Integer winnerSlotId = -1;
    private HashMap<String, Integer> opponentAvatars;

    public Card2 getOpenCard() {
        return openCard;
    }

    public void setActualSlotId(int actualSlotId) {
        this.actualSlotId = actualSlotId;
    }

    public void setOpenCard(Card2 openCard) {
        this.openCard = openCard;
    }

    public void setChosenColor(Suit chosenColor) {
        this.chosenColor = chosenColor;
    }

    public void setGameState(PlayEffect gameState) {
        this.gameState = gameState;
    }

    public void setGameStart(Boolean gameStart) {
        this.gameStart = gameStart;
    }

    public void setLastPlayerAction(Integer lastPlayerAction) {
        this.lastPlayerAction = lastPlayerAction;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public void setLastPlayerName(String lastPlayerName) {
        this.lastPlayerName = lastPlayerName;
    }

    public void setOpponentNames(HashMap<String, String> opponentNames) {
        this.opponentNames = opponentNames;
    }

    public Suit getChosenColor() {
        return chosenColor;
    }

    public void setOpponentCardsCount(HashMap<String, Integer> opponentCardsCount) {
        this.opponentCardsCount = opponentCardsCount;
    }

    public void setLastPlayerCardsToTake(Integer lastPlayerCardsToTake) {
        this.lastPlayerCardsToTake = lastPlayerCardsToTake;
    }

    public void setPlayersCount(int playersCount) {
        this.playersCount = playersCount;
    }

    public int getActualSlotId() {
        return actualSlotId;
    }

    public void setOpponentLevels(HashMap<String, Integer> opponentLevels) {
        this.opponentLevels = opponentLevels;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public PlayEffect getGameState() {
        return gameState;
    }

    public void setOpponentAvatars(HashMap<String, Integer> opponentAvatars) {
        this.opponentAvatars = opponentAvatars;
    }

    public void setCardsToTake(Integer cardsToTake) {
        this.cardsToTake = cardsToTake;
    }

    public Long getTableId() {
        return tableId;
    }

    public void setRound(Integer round) {
        this.round = round;
    }

    public Integer getCardsToTake() {
        return cardsToTake;
    }

    public void setWinnerSlotId(Integer winnerSlotId) {
        this.winnerSlotId = winnerSlotId;
    }

    public Boolean getGameStart() {
        return gameStart;
    }

    public HashMap<String, String> getOpponentNames() {
        return opponentNames;
    }

    public HashMap<String, Integer> getOpponentCardsCount() {
        return opponentCardsCount;
    }

    public HashMap<String, Integer> getOpponentLevels() {
        return opponentLevels;
    }

    public Integer getWinnerSlotId() {
        return winnerSlotId;
    }

    public HashMap<String, Integer> getOpponentAvatars() {
        return opponentAvatars;
    }

    @Override
    public String toString() {
        // Shows only the game state, not cards, slots or opponents.
        return "MultiplayerGameStatus{" + "gameState=" + gameState + '}';
    }

}
