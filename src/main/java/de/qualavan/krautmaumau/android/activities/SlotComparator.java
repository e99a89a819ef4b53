/*
 * Orders opponents by slot id ascending for the multiplayer opponent list, with null slots sorted
 * last.
 */
package de.qualavan.krautmaumau.android.activities;

import de.qualavan.cardgame.wsclient.KMMGameData;

import java.util.Comparator;

class SlotComparator implements Comparator
{
  final MultiPlayer activity;

  SlotComparator(MultiPlayer activity)
  {
    this.activity = activity;
  }

  /**
   * Compares the slot ids of the two players; players without a slot id sort last.
   */
  public int compareSlots(KMMGameData player1, KMMGameData player2) {
      if ((player1.getSlotId() == null) && (player2.getSlotId() == null)) {
          return 0;
      }
      if (player1.getSlotId() == null) {
          return 1;
      }
      if (player2.getSlotId() == null) {
          return -1;
      }
      // E.g. slots 2 and 0 give a positive result, so slot 0 comes first; null against 3 gives 1,
      // placing the null after.
      return player1.getSlotId().compareTo(player2.getSlotId());
  }

  @Override
  public int compare(Object lhs, Object rhs)
  {
    return compareSlots((KMMGameData) lhs, (KMMGameData) rhs);
  }
}
