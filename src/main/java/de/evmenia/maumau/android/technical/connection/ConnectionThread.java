/*
 * A background loop that keeps the Connection's client open and sends queued tokens. After a 250
 * ms pause it repeats every 50 ms until running is cleared. While disconnected it retries open,
 * login and registration; while connected it sends at most one outbox token per pass.
 */
package de.evmenia.maumau.android.technical.connection;

import de.evmenia.maumau.android.moves.AppLog;
import de.qualavan.cardgame.config.Endpoints;

class ConnectionThread extends Thread {
    final Connection connection;
    /**
     * Cleared by Connection.stop from another thread; volatile lets the loop see the change.
     */
    volatile boolean running = true;

    ConnectionThread(Connection connection) {
        this.connection = connection;
    }

    public void run() {
        try { sleep(250); } catch (InterruptedException e) {
            AppLog.error(Connection.TAG, "ConnectionManager.run() error", e);
        }

        AppLog.debug(Connection.TAG, "ConnectionManager.run() starting background thread...");
        // time of the last connection attempt; a new attempt is made at most every 2 seconds
        long t1 = 0;
        while (running) {
            long t2 = System.currentTimeMillis();
            try {
                // t1 starts at 0, so the first pass always tries. If an attempt at 10000 ms fails,
                // the next is allowed only once the clock passes 12000.
                if (t2 > t1 + 2000 && !connection.client.isConnected()) {
                    t1 = t2;
                    connection.client.open(Endpoints.getSocketUrl());
                    connection.client.login("kmm", "CHANGE_ME");
                    connection.sendRegistration(connection.gameData);
                } else if (connection.client.isConnected()) {
                    Object obj = connection.outbox.dequeue();
                    // Objects that are not Tokens are not sent.
                    if (obj != null && obj instanceof org.jwebsocket.token.Token) {
                        org.jwebsocket.token.Token msg = (org.jwebsocket.token.Token) obj;
                        AppLog.debug(Connection.TAG, "ConnectionManager.run() consuming outgoing message:" + msg.getType());
                        connection.client.sendToken(msg);
                    }
                }
                // Inside the try, so an exception skips the pause and the next pass starts at
                // once.
                sleep(50);
            } catch (Exception e) {
                AppLog.error(Connection.TAG, "ConnectionManager.run() error", e);
            }
        }
        AppLog.debug(Connection.TAG, "ConnectionManager.run() stopping background thread.");
    }
}
