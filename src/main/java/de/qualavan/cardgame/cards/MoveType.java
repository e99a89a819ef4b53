/*
 * Kinds of move outcome; a new PlayerStatistic starts with Next.
 */
package de.qualavan.cardgame.cards;

public enum MoveType
{
  Error,
  Next,
  Jump,
  Choose,
  Take,
  MoveFinished,
  AIPlayerMove;
}
