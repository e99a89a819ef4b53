/*
 * Effect of the last card played; it picks the rule chooseCard applies.
 */
package de.qualavan.cardgame.cards;

public enum PlayEffect
{
  Seven,
  Jack,
  Normal;
}
