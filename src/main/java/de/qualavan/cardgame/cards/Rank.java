/*
 * Card ranks; ordinals run from Ace 0 to King 12, then None 13.
 */
package de.qualavan.cardgame.cards;

public enum Rank
{
  Ace,  // 0
  Two,
  Three,
  Four,
  Five, // 4
  Six,
  Seven,
  Eight,
  Nine,
  Ten,  // 9
  Jack,
  Queen,
  King,
  None;
}
