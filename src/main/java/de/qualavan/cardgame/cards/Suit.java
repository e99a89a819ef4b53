/*
 * The four suits, each with an index equal to its ordinal, Spade 0 through Club 3.
 */
package de.qualavan.cardgame.cards;

public enum Suit {
    Spade(0),
    Heart(1),
    Diamond(2),
    Club(3);
  
  private final int index;
  
  Suit(final int index)
  {
    this.index = index;
  }
  
  public int getIndex()
  {
    return index;
  }
  
}
