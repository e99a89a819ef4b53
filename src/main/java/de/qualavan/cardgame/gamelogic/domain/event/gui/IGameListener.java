package de.qualavan.cardgame.gamelogic.domain.event.gui;

/**
 * The Interface IGameListener. Used for game work depending messages.
 */
public interface IGameListener {

    /**
     * On choose color.
     * 
     * @param event
     *            the event
     */
    void onChooseColor(GameManagerEvent event);

    /**
     * On jack game state begin.
     * 
     * @param event
     *            the event
     */
    void onJackGameStateBegin(GameManagerEvent event);

    /**
     * On jack game state end.
     * 
     * @param event
     *            the event
     */
    void onJackGameStateEnd(GameManagerEvent event);

    /**
     * On local player cards.
     * 
     */
    void onLocalPlayerCards();

    /**
     * On local player wins.
     * 
     * @param event
     *            the event
     */
    void onLocalPlayerWins(GameManagerEvent event);

    /**
     * On move ai player.
     * 
     * @param event
     *            the event
     */
    void onMoveAIPlayer(GameManagerEvent event);

    /**
     * On move finish.
     * 
     * @param event
     *            the event
     */
    void onMoveFinish(GameManagerEvent event);

    /**
     * On player wins.
     * 
     * @param event
     *            the event
     */
    void onPlayerWins(GameManagerEvent event);

    /**
     * On seven game state begin.
     * 
     * @param event
     *            the event
     */
    void onSevenGameStateBegin(GameManagerEvent event);

    /**
     * On seven game state end.
     * 
     * @param event
     *            the event
     */
    void onSevenGameStateEnd(GameManagerEvent event);

    /**
     * On wrong card.
     * 
     * @param event
     *            the event
     */
    void onWrongCard(GameManagerEvent event);
}
