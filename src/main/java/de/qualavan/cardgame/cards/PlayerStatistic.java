/*
 * Records a player's last move type, how many cards to take and whether a last move exists. The
 * constructor calls reset, so each new statistic starts at Next, zero and false.
 */
package de.qualavan.cardgame.cards;

import java.io.Serializable;

public class PlayerStatistic implements Serializable
{
  private MoveType lastMoveType;
  private int lastCardToTake;
  private boolean hasLastMove;
  
  public PlayerStatistic()
  {
    reset();
  }
  
  /**
   * Can be called again later to restore these defaults on the same object.
   */
  public void reset()
  {
    this.lastCardToTake = 0;
    this.lastMoveType = MoveType.Next;
    this.hasLastMove = false;
  }
  
  
  @Override
  public String toString()
  {
    return new StringBuffer("[PlayerStatistic]")
        .append(" lastMoveType=").append(lastMoveType.toString())
        .append(" lastCardToTake=").append(lastCardToTake)
        .append(" hasLastMove=").append(hasLastMove)
        .toString();
  }
}
