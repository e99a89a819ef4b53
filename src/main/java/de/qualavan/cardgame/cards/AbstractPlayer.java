/*
 * Holds the state every kind of player shares: name, account id, hand, pending card, statistic,
 * turn flags, result status, index and timestamp. Subclasses supply the Player methods for
 * choosing a card and declaring a suit. The constructor builds a fresh statistic, so each player
 * starts from the statistic's defaults.
 */
package de.qualavan.cardgame.cards;

import de.qualavan.cardgame.model.state.ResultStatus;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractPlayer implements Player, Serializable
{
  protected String name;
  protected String accountId;

  protected Card2 pendingCard;

  protected PlayerStatistic statistic;
  protected List<Card2> hand = new ArrayList<>(0);
  protected boolean turnEnded = false;
  protected boolean waiting = false;
  protected boolean finished = false;
  protected ResultStatus status = ResultStatus.OK;

  private Set<PlayerStatistic> statisticSet = new HashSet<>(0);

  private Set<Object> pendingObjects = new HashSet<>(0);
  private Set<Object> extraObjects = new HashSet<>(0);
  private Set<Object> otherObjects = new HashSet<>(0);
  private Set<Object> spareObjects = new HashSet<>(0);

  protected int playerIndex = -1;
  protected long timestamp = 0;

  /**
   * Creates a new Player
   */
  public AbstractPlayer()
  {
    initStatistic();
  }


  public void setPendingCard(Card2 card)
  {
    this.pendingCard = card;
  }

  /**
   * Returns the live list, not a copy, so a caller that adds or removes cards changes this
   * player's hand.
   */
  public List<Card2> getHand()
  {
    return hand;
  }

  public String getName()
  {
    return name;
  }

  public int getHandSize()
  {
    return hand.size();
  }

  public Card2 getPendingCard()
  {
    return pendingCard;
  }

  /**
   * Replaces the statistic with a new object instead of resetting it, so a reference to the old
   * one no longer follows this player.
   */
  public void initStatistic()
  {
    statistic = new PlayerStatistic();
  }


  public boolean isWaiting()
  {
    return waiting;
  }

  @Override
  public String toString()
  {
    return new StringBuffer("[AbstractPlayer] ")
    .append("name=").append(name)
    .append(" accountId=").append(accountId)
    .append(" cards=").append(hand.size())
    .toString();
  }

}
