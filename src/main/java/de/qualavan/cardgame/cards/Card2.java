package de.qualavan.cardgame.cards;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Card of one suit and one rank. Equality and hash both use both fields.
 */
public class Card2 implements Serializable
{
  private Suit suit;
  private Rank rank;

  /**
   * Erzeugt eine neue Spielkarte
   * 
   * @param s suit
   * @param r rank
   */
  public Card2(Suit s, Rank r)
  {
    setCard(s, r);
  }
  
  public Suit getSuit()
  {
    return suit;
  }

  /**
   * Sets the properties.
   * 
   * @param s suit
   * @param r rank
   */
  public void setCard(Suit s, Rank r)
  {
    // Changing suit or rank changes the hash code, so a card must not be changed while it sits in
    // a hash-based set or map.
    this.suit = s;
    this.rank = r;
  }

  public Rank getRank()
  {
    return rank;
  }


  // ---------------------------------------------------------------------
  // ** From here: HELPER Methods **
  /**
   * @return true if rank is Jack
   */
  public boolean isJack()
  {
    // Throws if rank is null.
    return rank.equals(Rank.Jack);
  }

  /**
   * @see java.lang.Object#clone()
   */
  @Override
  public Object clone()
  {
    // Returns a fresh card through copy rather than Object.clone, so Cloneable is not needed.
    return copy();
  }

  /**
   * @see java.lang.Object#clone()
   * @return Clone der Karte
   */
  public Card2 copy()
  {
    return new Card2(suit, rank);
  }

  /**
   * Returns the elements as list of ordinals: [0] -> suit, [1] -> rank
   * (Ordinal domain: 0,1,...)
   *  
   * @return the ordinals of suit and rank
   */
  public List<Integer> toOrdinals()
  {
    List<Integer> ordinals = new ArrayList<Integer>(0);
    
    // Ordinals follow enum declaration order. Example: Club Seven gives [3, 6].
    ordinals.add(suit.ordinal());
    ordinals.add(rank.ordinal());
    
    return ordinals;
  }

  @Override
  public boolean equals(Object o)
  {
    boolean ret = true;
    if (this != o)
    {
      if (o == null || getClass() != o.getClass())
      {
        ret = false;
      } else
      {
        Card2 card = (Card2)o;
        if (this.suit != card.suit)
        {
          ret = false;
        } else if (this.rank != card.rank)
        {
          ret = false;
        }
      }
    }
    return ret;
  }

  @Override
  public int hashCode()
  {
    return suit.hashCode() * 31 + rank.hashCode();
  }

  @Override
  public String toString()
  {
    return "Card{" + suit + "," + rank + "}";
  }

}
