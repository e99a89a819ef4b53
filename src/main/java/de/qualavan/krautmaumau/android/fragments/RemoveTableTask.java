/*
 * Waits five seconds on a background thread. Then, on the UI thread, it removes the given table
 * from lobbyFragment.tables, refreshes the lobby adapter and takes itself out of
 * lobbyFragment.runningTasks.
 */
package de.qualavan.krautmaumau.android.fragments;

import android.os.AsyncTask;
import android.util.Log;

import de.qualavan.krautmaumau.android.GameHelper;

/**
 * Task to delete a {@link GameTable2}-element from the {@link LobbyFragment#tables}-list after some timeout.
 */
class RemoveTableTask extends AsyncTask {

    final LobbyFragment lobbyFragment;

    RemoveTableTask(LobbyFragment lobbyFragment) {
        this.lobbyFragment = lobbyFragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return waitThenReturn((GameTable2[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        removeTable((GameTable2) result);
    }

    protected GameTable2 waitThenReturn(GameTable2...table) {
        try {
            // An interruption ends the wait early; the table is still returned and removed.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            // Don't care about
        }
        return table[0];
    }

    protected void removeTable(GameTable2 table) {
        // success is false when the table is no longer in the list; the adapter is refreshed
        // either way.
        boolean success = lobbyFragment.tables.remove(table);
        if (GameHelper.debug)
            Log.d(lobbyFragment.getTag(),
                    ">>> remove from list TABLE ID: " + table.tableId.toString() + " success: " + success);
        lobbyFragment.adapter.notifyDataSetChanged();
        success = lobbyFragment.runningTasks.remove(this);
        if (GameHelper.debug) {
            Log.d(lobbyFragment.getTag(), ">>> removed from async task list success: " + success);
        }
    }


}
