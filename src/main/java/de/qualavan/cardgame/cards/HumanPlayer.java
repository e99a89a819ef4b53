/*
 * Lets a person's choice drive play. setPendingCard stores the chosen card and tells every
 * registered listener about it. chooseCard then hands that card out and clears it, so a second
 * call returns null until a new card is set.
 */
package de.qualavan.cardgame.cards;

import de.qualavan.cardgame.model.listener.CardListener;
import java.util.ArrayList;
import java.util.List;

public class HumanPlayer extends AbstractPlayer
{
  private List<CardListener> listeners = new ArrayList<>(0);
  
  @Override
  public Card2 chooseCard(Rank tableCardValue, Suit tableCardColor, PlayEffect playEffect)
  {
    // hands out the pending card once and clears it
    final Card2 pendingCard = this.pendingCard;
    this.pendingCard = null;
    return pendingCard;
  }
  
  @Override
  public Suit getDeclaredSuit()
  {
    final Card2 pendingCard = getPendingCard();
    return pendingCard != null ? pendingCard.getSuit() : null;
  }
  
  @Override
  public void setPendingCard(Card2 card)
  {
    this.pendingCard = card;
    
    // Listeners are called in the order they were registered, after the card has been stored.
    for (CardListener cl : listeners)
      {
        cl.onCardPlayed(card);
      }
  }


  @Override
  public Card2 getPendingCard()
  {
    return null;
  }
  
}
