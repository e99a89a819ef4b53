package de.qualavan.cardgame.cards;

import java.util.List;

public class MoveRules
{
  /**
   * Gibt die Farbe, die am haeufigsten in den Handkarten vorkommt, zurueck
   * 
   * @return Farbe mit der hoechsten Anzahl von Handkarten 0->Pik, 1->Herz, 2->Karo, 3->Kreuz
   */
  public static Suit mostFrequentSuit(List<Card2> cards)
  {
    // Ties go to the lowest index, because only a strictly larger count replaces the best so far.
    // A null list throws.
    int maxColor = -1;
    int[] counter = new int[] { 0, 0, 0, 0 };
    for (Card2 card : cards)
    {
      if (card.getSuit().equals(Suit.Club))
      {
        counter[Suit.Club.getIndex()]++;
      } else if (card.getSuit().equals(Suit.Diamond))
      {
        counter[Suit.Diamond.getIndex()]++;
      } else if (card.getSuit().equals(Suit.Heart))
      {
        counter[Suit.Heart.getIndex()]++;
      } else if (card.getSuit().equals(Suit.Spade))
      {
        counter[Suit.Spade.getIndex()]++;
      }
    }

    // starts below zero so that an empty hand still yields the first suit
    int maxValue = -1;
    // Example: a hand of two Hearts and two Clubs gives Heart, because index 1 is checked before
    // index 3.
    for (int ii = 0; ii < counter.length; ii++)
    {
      if (counter[ii] > maxValue)
      {
        maxValue = counter[ii];
        maxColor = ii;
      }
    }

    // This is correct only while each suit's getIndex equals its ordinal, which holds for Suit's
    // declaration order.
    return Suit.values()[maxColor];
  }


  /**
   * True if the selected/played card is a playable card
   * 
   * @param selectedCard the card the player wants to play
   * @param tableCard the card on top of the table
   * @param playEffect the effect of the last played card
   * @param desiredSuit the suit requested after a Jack
   * @return true if the card may be played
   */
  public static boolean isPlayable(Card2 selectedCard, Card2 tableCard, PlayEffect playEffect, Suit desiredSuit)
  {
    boolean playable = false;

    // tableCard is read only in the Normal case, so it may be null after a Jack or a Seven.
    switch (playEffect)
    {
      case Jack:
        if (selectedCard.getSuit().equals(desiredSuit) && !selectedCard.getRank().equals(Rank.Jack))
        {
          playable = true;
        }
        break;
      case Seven:
        if (selectedCard.getRank().equals(Rank.Seven))
        {
          playable = true;
        }
        break;
      case Normal:
      default:
        // A Jack fits any table card here. Only under the Jack effect is it refused.
        if (selectedCard.getSuit().equals(tableCard.getSuit()) || selectedCard.getRank().equals(tableCard.getRank()) || selectedCard.getRank().equals(Rank.Jack))
        {
          playable = true;
        } // else -> not playable
        break;
    }

    return playable;
  }
}
