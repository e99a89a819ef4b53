/*
 * Holds one lobby table for LobbyFragment: its id, the players built from a server update, stake,
 * pot and a finished flag. Equality rests on tableId alone. Both equals and hashCode use only the
 * id, which lets LobbyFragment.findTable locate a stored table with a probe object that carries
 * just the id.
 */
package de.qualavan.krautmaumau.android.fragments;

import de.qualavan.cardgame.wsclient.KMMGameData;

import java.util.List;

class GameTable2 {
    Integer tableId;
    List<KMMGameData> players;
    Integer stake;
    Integer pot;
    boolean finished;
    final LobbyFragment owner;

    public GameTable2(LobbyFragment owner) {
        this.owner = owner;
        finished = false;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GameTable2)){
            return false;
        }
        GameTable2 otherTable = (GameTable2)other;
        return this.tableId.equals(otherTable.tableId);
    }

    @Override
    public int hashCode() {
        return tableId == null ? 0 : tableId.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GameTable");
        b.append(" tableid: ");
        b.append(tableId.toString());
        b.append(" players: ");
        for (KMMGameData p : players){
            b.append(p.playerName());
            b.append(", ");
        }
        return b.toString();
    }
}
