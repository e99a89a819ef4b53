/*
 * Ten prize tiers, each pairing a payout amount with a level that runs from 1 to 10 in declaration
 * order.
 */
package de.qualavan.cardgame.config;

public enum Prize {
    One(10, 1), Two(50, 2), Three(100, 3), Four(500, 4), Five(1000, 5), Six(2000, 6), Seven(4000, 7), Eight(16000, 8), Nine(32000, 9), Ten(64000, 10);

    public int amount;
    public int level;

    Prize(int amount, int level) {
        this.amount = amount;
        this.level = level;
    }
}
