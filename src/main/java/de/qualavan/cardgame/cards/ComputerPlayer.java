/*
 * Plays on its own: chooseCard goes through the hand in order and returns the first card the
 * current effect allows, or null when the hand is empty or no card fits. The declared suit is the
 * suit the hand holds most often.
 */
package de.qualavan.cardgame.cards;

public class ComputerPlayer extends AbstractPlayer
{
  @Override
  public Card2 chooseCard(Rank tableCardValue, Suit tableCardColor, PlayEffect playEffect)
  {
    if (hand != null && !hand.isEmpty())
    {
      for (Card2 card : hand)
      {
        switch (playEffect)
        {
          case Jack:
            // After a Jack, the card must match the given table colour and must not be another
            // Jack.
            if (card.getSuit().equals(tableCardColor) && !card.getRank().equals(Rank.Jack))
            {
              return card;
            }
            break;
          case Seven:
            if (card.getRank().equals(Rank.Seven))
            {
              return card;
            }
            break;
          case Normal:
          default:
            if (card.getSuit().equals(tableCardColor) || card.getRank().equals(tableCardValue))
            {
              return card;
            }
            break;
        }
      }
    }

    // Null tells the caller that no card in the hand can be played.
    return null;
  }

  @Override
  public Suit getDeclaredSuit()
  {
    return MoveRules.mostFrequentSuit(hand);
  }

}
