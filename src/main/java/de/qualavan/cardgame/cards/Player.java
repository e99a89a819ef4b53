/*
 * Contract for choosing a card from table rank, suit and effect, and for declaring a suit.
 */
package de.qualavan.cardgame.cards;

public interface Player
{
  Card2 chooseCard(Rank tableCardValue, Suit tableCardColor, PlayEffect playEffect);
  Suit getDeclaredSuit();
}
