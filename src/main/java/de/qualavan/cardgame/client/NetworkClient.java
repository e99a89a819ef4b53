/*
 * Gives callers a single handle that owns one ClientThread. It sets the connection data and local
 * player, starts the thread on login, and waits for the thread to end on disconnect or logout.
 * After disconnectFromServer the thread reference is null, and only setLocalPlayer creates a new
 * one.
 */
package de.qualavan.cardgame.client;

import de.qualavan.cardgame.gamelogic.Globals;
import de.qualavan.cardgame.gamelogic.SameLogger;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.NetworkPlayer;

public class NetworkClient {

    private ClientThread clientThread = null;

	private SameLogger sameLogger =new SameLogger(this);
	
	public NetworkClient() {
			clientThread=new ClientThread();
	}

    /**
     * A null thread after a disconnect shows up as a NullPointerException here, and the catch
     * replaces it with a fresh thread.
     */
    public void setLocalPlayer(final NetworkPlayer networkPlayer) {
        networkPlayer.setHumanPlayer(true);
        try {
            clientThread.setLocalPlayer(networkPlayer);
        } catch (NullPointerException e) {
            clientThread = new ClientThread();
            clientThread.setLocalPlayer(networkPlayer);
        }
    }

    public NetworkPlayer getNetworkPlayer() {
        return clientThread.getLocalPlayer();
    }

    public void login() {
        if (!clientThread.isConnected()) {
            this.connectToServer();
        }
        // The login is sent right after start, without waiting for the thread to connect.
        clientThread.sendLogin();
    }

	public void connectToServer() {

        try {

            // Starting a thread a second time throws IllegalThreadStateException, which is caught
            // and logged here.
            clientThread.start();
        } catch (Exception e) {
            sameLogger.error(e.getMessage());
            if(Globals.isDebugMode){
                e.printStackTrace();
            }
        }
    }

    public void disconnectFromServer() {
        try {
            if (clientThread != null && clientThread.isConnected()) {
                clientThread.disconnectFromServer();
                // Waits in one-second steps until run has closed the connection, then drops the
                // thread.
                while(clientThread.isAlive()){
                    Thread.sleep(1000);
                }
            }
            clientThread=null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setServerConnectData(String hostName,int serverPort) {
        clientThread.setHostName(hostName);
        clientThread.setServerPort(serverPort);
    }

    /**
     * Sends nothing itself. It only waits, in 1 ms steps, for the thread to finish.
     */
    public void logout() {
        try {
            while (clientThread.isAlive()) {
                Thread.sleep(1);
            }
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
    }

    public boolean isConnected() {
        if (clientThread!=null) {
            return clientThread.isConnected();
        } else {
            return false;
        }
    }

    public boolean isGameStarted() {
        return clientThread.isGameStarted();
    }

    public boolean isRunning() {
        return clientThread.isRunning();
    }
}
