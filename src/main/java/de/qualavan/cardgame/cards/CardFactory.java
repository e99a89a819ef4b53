package de.qualavan.cardgame.cards;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds cards by name, by ordinal position, or as a full deck. Each call returns a new instance.
 */
public class CardFactory
{
  /**
   * @return Speade Queen
   */
  public static Card2 spadeQueen()
  {
    return new Card2(Suit.Spade, Rank.Queen);
  }

  /**
   * @return Speade King
   */
  public static Card2 spadeKing()
  {
    return new Card2(Suit.Spade, Rank.King);
  }

  /**
   * @return Clubs none
   */
  public static Card2 clubNone()
  {
    // Rank.None cards never appear in createDeck.
    return new Card2(Suit.Club, Rank.None);
  }
  
  /**
   * @return Clubs ace
   */
  public static Card2 clubAce()
  {
    return new Card2(Suit.Club, Rank.Ace);
  }

  /**
   * @return Clubs Seven
   */
  public static Card2 clubSeven()
  {
    return new Card2(Suit.Club, Rank.Seven);
  }

  /**
   * @return Clubs Eight
   */
  public static Card2 clubEight()
  {
    return new Card2(Suit.Club, Rank.Eight);
  }

  /**
   * @return Clubs Nine
   */
  public static Card2 clubNine()
  {
    return new Card2(Suit.Club, Rank.Nine);
  }

  /**
   * @return Clubs Ten
   */
  public static Card2 clubTen()
  {
    return new Card2(Suit.Club, Rank.Ten);
  }
  
  /**
   * @return Clubs Jack
   */
  public static Card2 clubJack()
  {
    
    return new Card2(Suit.Club, Rank.Jack);
  }

  /**
   * @return Clubs Queen
   */
  public static Card2 clubQueen()
  {
    return new Card2(Suit.Club, Rank.Queen);
  }

  /**
   * @return Clubs King
   */
  public static Card2 clubKing()
  {
    return new Card2(Suit.Club, Rank.King);
  }

  /**
   * @return a specific card on position [cardColor][cardValue]
   */
  public static Card2 cardAt(int cardColor, int cardValue)
  {
    // The bounds are the enum sizes, so Two to Six and None are accepted as well, though the deck
    // never holds them.
    final int maxCardColorIndex = Suit.values().length;
    final int maxCardValueIndex = Rank.values().length;
    
    Card2 card = null;
    // Out-of-range input throws here, while suitAt returns null for the same case.
    if (cardColor < 0 || cardColor >= maxCardColorIndex || cardValue < 0 || cardValue >= maxCardValueIndex)
    {
      throw new IllegalArgumentException("CardColor oder CardValue ungültig!");
    } else
    {
      // Positions are enum ordinals, so reordering Suit or Rank changes which card a pair selects.
      // Example: cardAt(3, 6) gives Club Seven.
      card = new Card2(Suit.values()[cardColor], Rank.values()[cardValue]);
    }

    return card;
  }
  
  public static Suit suitAt(int cardColor)
  {
    final int maxCardColorIndex = Suit.values().length;
    
    // Returns null rather than throwing, so callers must check the result.
    if (cardColor < 0 || cardColor >= maxCardColorIndex)
    {
      return null;
    } else
    {
      return Suit.values()[cardColor];
    }
  }

  /**
   * Creates a list of 32 cards, grouped by suit. The first card is a SpadeAce and the
   * last card is a ClubKing.
   * 
   * @return a new deck of cards
   */
  public static List<Card2> createDeck()
  {
    // Four suits times eight ranks give 32 cards, in Suit declaration order, with Ace and then
    // Seven to King within each suit.
    List<Card2> deck = new ArrayList<Card2>(0);
    for (Suit suit : Suit.values())
    {
      deck.add(new Card2(suit, Rank.Ace)); 
      deck.add(new Card2(suit, Rank.Seven));
      deck.add(new Card2(suit, Rank.Eight));
      deck.add(new Card2(suit, Rank.Nine));
      deck.add(new Card2(suit, Rank.Ten));
      deck.add(new Card2(suit, Rank.Jack));
      deck.add(new Card2(suit, Rank.Queen));
      deck.add(new Card2(suit, Rank.King));
    }

    return deck;
  }

  /**
   * @return Diamond none
   */
  public static Card2 diamondNone()
  {
    return new Card2(Suit.Diamond, Rank.None);
  }

  /**
   * @return Diamond ace
   */
  public static Card2 diamondAce()
  {
    return new Card2(Suit.Diamond, Rank.Ace);
  }

  /**
   * @return Diamond Seven
   */
  public static Card2 diamondSeven()
  {
    return new Card2(Suit.Diamond, Rank.Seven);
  }

  /**
   * @return Diamond Eight
   */
  public static Card2 diamondEight()
  {
    return new Card2(Suit.Diamond, Rank.Eight);
  }

  /**
   * @return Diamond Nine
   */
  public static Card2 diamondNine()
  {
    return new Card2(Suit.Diamond, Rank.Nine);
  }

  /**
   * @return Diamond Ten
   */
  public static Card2 diamondTen()
  {
    return new Card2(Suit.Diamond, Rank.Ten);
  }
  
  /**
   * @return Diamond Jack
   */
  public static Card2 diamondJack()
  {
    return new Card2(Suit.Diamond, Rank.Jack);
  }

  /**
   * @return Diamond Queen
   */
  public static Card2 diamondQueen()
  {
    return new Card2(Suit.Diamond, Rank.Queen);
  }

  /**
   * @return Diamond King
   */
  public static Card2 diamondKing()
  {
    return new Card2(Suit.Diamond, Rank.King);
  }

  /**
   * @return Heart none
   */
  public static Card2 heartNone()
  {
    return new Card2(Suit.Heart, Rank.None);
  }

  /**
   * @return Heart ace
   */
  public static Card2 heartAce()
  {
    return new Card2(Suit.Heart, Rank.Ace);
  }

  /**
   * @return Heart Seven
   */
  public static Card2 heartSeven()
  {
    return new Card2(Suit.Heart, Rank.Seven);
  }

  public static Card2 heartEight()
  {
    return new Card2(Suit.Heart, Rank.Eight);
  }

  /**
   * @return Heart Nine
   */
  public static Card2 heartNine()
  {
    return new Card2(Suit.Heart, Rank.Nine);
  }

  /**
   * @return Heart Ten
   */
  public static Card2 heartTen()
  {
    return new Card2(Suit.Heart, Rank.Ten);
  }

  /**
   * @return Heart Jack
   */
  public static Card2 heartJack()
  {
    return new Card2(Suit.Heart, Rank.Jack);
  }

  /**
   * @return Heart Queen
   */
  public static Card2 heartQueen()
  {
    return new Card2(Suit.Heart, Rank.Queen);
  }

  /**
   * @return Heart King
   */
  public static Card2 heartKing()
  {
    return new Card2(Suit.Heart, Rank.King);
  }
  
  /**
   * @return Speade none
   */
  public static Card2 spadeNone()
  {
    return new Card2(Suit.Spade, Rank.None);
  }

  /**
   * @return Speade ace
   */
  public static Card2 spadeAce()
  {
    return new Card2(Suit.Spade, Rank.Ace);
  }

  /**
   * @return Speade Seven
   */
  public static Card2 spadeSeven()
  {
    return new Card2(Suit.Spade, Rank.Seven);
  }

  /**
   * @return Speade Eight
   */
  public static Card2 spadeEight()
  {
    return new Card2(Suit.Spade, Rank.Eight);
  }

  /**
   * @return Speade nine
   */
  public static Card2 spadeNine()
  {
    return new Card2(Suit.Spade, Rank.Nine);
  }
  
  /**
   * @return Speade Ten
   */
  public static Card2 spadeTen()
  {
    return new Card2(Suit.Spade, Rank.Ten);
  }

  /**
   * @return Speade Jack
   */
  public static Card2 spadeJack()
  {
    return new Card2(Suit.Spade, Rank.Jack);
  }

}
