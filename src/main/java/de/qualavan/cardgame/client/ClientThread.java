/*
 * Runs the client's network loop on its own thread. It opens a socket to the configured host and
 * port, sends the client version, then polls every 100 ms for a server command and passes each
 * command's data on to the local NetworkPlayer. It is registered as that player's client-to-server
 * listener, so the player's moves and highscores go out through the same ClientTransmitController
 * that reads server commands. The volatile running flag keeps the loop alive. Host, port and local
 * player must be set before start, and once the loop ends the transmitter connection and socket
 * are closed.
 */
package de.qualavan.cardgame.client;

import de.qualavan.cardgame.gamelogic.Globals;
import de.qualavan.cardgame.gamelogic.SameLogger;
import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.MultiplayerGameFinished;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.MultiplayerGameStatus;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.NetworkException;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.NetworkMoveOponentAction;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.NetworkPlayer;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.event.IClientToServerListener;
import de.qualavan.cardgame.gamelogic.domain.multiplayer.event.NetworkPlayerEvent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.List;

public class ClientThread extends Thread implements Runnable, IClientToServerListener {

    /**
     * Sent as the first message after each successful connect.
     */
    private static final long CLIENT_VERSION = 3;
	private String hostName;
	private int serverPort;
    private NetworkPlayer networkPlayer;
    private Socket socket;
    private ClientTransmitController clientTransmitter;
	/**
	 * Volatile because other threads clear it, such as disconnectFromServer on the caller's
	 * thread, and the loop must see that change to stop.
	 */
	private volatile boolean running=false;
	/**
	 * Becomes true only once the socket streams are handed to the transmitter. It decides whether
	 * run polls for commands or tries to connect.
	 */
	private boolean connected=false;
    private boolean gameStarted=false;
    /**
     * getCommand stores received game status on the player, not here, so this field changes only
     * through its setter.
     */
    private MultiplayerGameStatus multiplayerGameStatus;
    private NetworkMoveOponentAction networkMoveOponentAction;
    private Long moveCount=0l;
    private SameLogger sameLogger =new SameLogger(this);

    public Long getMoveCount() {
        return moveCount;
    }

    public void setMoveCount(Long moveCount) {
        this.moveCount = moveCount;
    }

    public ClientThread() {
        super();
        clientTransmitter =new ClientTransmitController();
    }

    /**
     * An IOException such as a refused connection is logged and clears running, so run's loop ends
     * instead of retrying every 100 ms. Any other exception propagates to run's catch block.
     */
    private void connectToServer() throws Exception {

        try {

            socket=new Socket(hostName, serverPort);

            initInputOutputStreams();
            clientTransmitter.sendClientVersion(CLIENT_VERSION);
        } catch (IOException ioe) {
            sameLogger.error("ioe "+ioe.getMessage());
            running=false;
        }
    }

	/**
	 * Needs the socket that connectToServer created. Clearing running makes the loop exit on its
	 * next pass and close the connection.
	 */
	public void disconnectFromServer() throws Exception {
        if(socket.isConnected())
    		clientTransmitter.sendDisconnectFromServer();
		running=false;
	}

	/**
	 * Does nothing when the transmitter reports it is not ready, so the loop simply polls again.
	 * Otherwise it reads one command, then that command's payload in the order the server writes
	 * it. A mismatch leaves the stream out of step for every later command. Commands without a
	 * case here are read and ignored.
	 */
	private synchronized  void  getCommand() throws Exception {
		if(clientTransmitter.isReady()){
            switch (clientTransmitter.getServerCommando()) {
                case OK:
                    sameLogger.debug("client say ok");
                    break;
                case REMOVE_PLAYER:
                    networkPlayer.onSCPlayerDeath(clientTransmitter.receiveOponentDeath());
                    break;
                case PUT_CARD_ON_TABLE_ERROR:
                    networkPlayer.onSCPutCardOnTableError();
                    sameLogger.debug("server says new player");
                    break;
                case PUT_CARD_ON_TABLE_OK:
                    // The played card is removed from the hand before the callback, so the
                    // callback sees the updated hand. The slot is read from the stream only after
                    // the removal.
                    networkPlayer.removeSelectedCard();
                    networkPlayer.onSCPutCardOnTableOk(clientTransmitter.receiveActualSlot());
                    break;
                case ERROR:
                    sameLogger.debug("server said ERROR");
                    break;
                case LOGIN_OK:
                    String accountId = clientTransmitter.receiveAccountIDFromServer();
                    sameLogger.debug("my account id = "+accountId);
                    // equals is called on the stored id, so the player needs a non-null account id
                    // before login. When the ids differ, the server's id replaces the stored one.
                    if (networkPlayer.getAccountId().equals(accountId)) {
                        sameLogger.info("server know my account id");
                    }else {
                        networkPlayer.setAccountId(accountId);
                        sameLogger.info("server send me new account id");
                    }
                    // Login also marks the loop as running, in addition to the flag that run sets
                    // at startup.
                    running=true;
                    networkPlayer.onSCLoginOk();
                    break;
                case TAKE_CARDS:
                    List<Card> takeCards =clientTransmitter.receiveCards();
                    networkPlayer.takeCards(takeCards);
                    // The cards go into the hand and are also kept as the newest draw before
                    // onSCNewCards fires, so the listener can show which cards were drawn.
                    networkPlayer.setNewTakenCards(takeCards);
                    networkPlayer.onSCNewCards();
                    sameLogger.debug("karten gezogen "+takeCards.size());
                    // Only some commands are acknowledged with OK. OK, REMOVE_PLAYER, the put-card
                    // replies, ERROR, LOGIN_OK and DISCONNECT get no reply.
                    clientTransmitter.sendOk();
                    break;
                case DISCONNECT:
                    sameLogger.info("server hat disconnect gesendet");
                    running=false;
                    break;
                case SERVER_SEND_MULTIPLAYER_STATUS:
                    sameLogger.debug("empfange spielstatus vom server "+networkPlayer.getName());
                    // This local variable shadows the field of the same name. The status is stored
                    // only on the player.
                    MultiplayerGameStatus multiplayerGameStatus=clientTransmitter.receiveMultiPlayerGameStatus();
                    networkPlayer.setMultiplayerGameStatus(multiplayerGameStatus);
                    clientTransmitter.sendOk();
                    break;
                case PLAYER_ACTION:
                        sameLogger.debug(networkPlayer.getName()+" empfange vom server eine spielerentscheidung");
                        networkPlayer.setNetworkMoveOponentAction(clientTransmitter.receiveNetworkMoveOponentAction());
                        clientTransmitter.sendOk();
                    break;
                case SEND_HIGHSCORE_OK:
                    // The server answers a highscore upload with an account id, which overwrites
                    // the player's id.
                    networkPlayer.setAccountId(clientTransmitter.receiveAccountIDFromServer());
                    networkPlayer.onHighscoreOk();
                    clientTransmitter.sendOk();
                    break;
                case GAME_FINISHED:
                    MultiplayerGameFinished multiplayerGameFinished = clientTransmitter.receiveMultiplayerGameFinished();
                    networkPlayer.setMultiplayerGameFinished(multiplayerGameFinished);
                    networkPlayer.onGameFinished();
                    clientTransmitter.sendOk();
                    sameLogger.debug("spiel beendet!"+networkPlayer.getName());
                    // The acknowledgement is sent before the loop stops, so the server still
                    // receives it.
                    running=false;
                    break;
            }

		}
	}

    public final NetworkPlayer getLocalPlayer() {
        return networkPlayer;
    }

    public MultiplayerGameStatus getMultiplayerGameStatus() {
        return multiplayerGameStatus;
    }

    public NetworkMoveOponentAction getNetworkMoveOponentAction() {
        return networkMoveOponentAction;
    }

    /**
     * The streams are wrapped in buffered readers and writers built without a charset, so the
     * platform default encoding applies. Without a socket nothing is set and connected stays
     * false.
     */
    private void initInputOutputStreams() throws IOException {
        OutputStream os=null;
        OutputStreamWriter osw=null;
        BufferedWriter bw=null;
        InputStream is=null;
        InputStreamReader isr=null;
        BufferedReader br=null;
        if(socket!=null){
            os=socket.getOutputStream();
            osw = new OutputStreamWriter(os);
            bw = new BufferedWriter(osw);

            is = socket.getInputStream();
            isr=new InputStreamReader(is);
            br=new BufferedReader(isr);
            clientTransmitter.setBuffers(br, bw);

            connected=true;
        }


    }

	public boolean isConnected() {
		return connected;
	}

    public boolean isGameStarted() {
        return gameStarted;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Called by the player once it has decided. A selected card means the card, the move count and
     * the chosen color are sent. No selection means the client asks for cards instead. Send
     * failures are only logged, so the player gets no signal that the move was lost.
     */
    @Override
    public void onCSDecided(final NetworkPlayer networkPlayer) {
        sameLogger.debug("client schickt jetzt die entscheidung");
        try{
            if(networkPlayer.getSelectedCard()!=null){
                sameLogger.debug("karte legen");
                clientTransmitter.sendPlayerPutCardOnTable(networkPlayer.getMoveCount(),networkPlayer.getSelectedCard(),networkPlayer.getSelectedColor());
            }else{
                sameLogger.debug("karte ziehen");
                clientTransmitter.sendPlayerNeedCards(networkPlayer.getMoveCount());
            }
        }catch (Exception e) {
            sameLogger.error("couldnt send action "+e.getLocalizedMessage());
        }
    }

    @Override
    public void onCSDisconnect(final NetworkPlayer player) {
    }

    /**
     * Any IOException is rethrown as a NetworkException carrying the same message.
     */
    @Override
    public void onCSSetHighscores() throws NetworkException{
        try {
            clientTransmitter.sendHighscore(networkPlayer);
        } catch (IOException ioe) {
            throw new NetworkException(ioe.getMessage());
        }
    }

    /**
     * This only sets the flag that isGameStarted reports.
     */
    public void onStartGame(NetworkPlayerEvent event) {
        gameStarted=true;
    }

	@Override
	public void run() {

        // Sets running at startup, so the loop runs at least once to connect. Each pass sleeps 100
        // ms, which bounds the polling rate.
        try {
			running=true;
            while(running){
                Thread.sleep(100);
                if (connected) {
                    getCommand();
                }else{
                    connectToServer();
                }
            }
            // The transmitter is closed only if streams were set up. The socket is closed whenever
            // one exists, even after a failed connect.
            if (connected) {
                clientTransmitter.closeConnection();
            }
            if (this.socket != null) {
                this.socket.close();
            }
            connected=false;
            sameLogger.debug("thread zuende, disconnected");
		} catch (Exception e) {
			sameLogger.error("!!! client: "+e.getMessage());
            if(Globals.isDebugMode){
                e.printStackTrace();
            }
            try {
                if (connected) {
                    clientTransmitter.closeConnection();
                }
                if (this.socket != null) {
                    this.socket.close();
                }
            } catch (Exception closeException) {
                sameLogger.error("!!! client: "+closeException.getMessage());
            }
            connected=false;
		}
		
	}

    /**
     * Exceptions are printed rather than thrown, so the caller cannot tell whether the login was
     * sent.
     */
    public void sendLogin() {
        try {
            clientTransmitter.sendLogin(networkPlayer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the transmitter created in the constructor. This must happen before connecting,
     * because the streams go to whichever transmitter is current at that moment.
     */
    protected void setClientTransmitter(ClientTransmitController clientTransmitter) {
        this.clientTransmitter = clientTransmitter;
    }

    public void setHostName(String hostName) {
		this.hostName = hostName;
	}

    /**
     * Registering as the player's listener is what routes the player's decisions to onCSDecided.
     * This must happen before start, because getCommand uses networkPlayer without a null check.
     */
    public final void setLocalPlayer(NetworkPlayer localPlayer) {
        this.networkPlayer = localPlayer;
        networkPlayer.addCSListener(this);
    }


    public void setMultiplayerGameStatus(MultiplayerGameStatus multiplayerGameStatus) {
        this.multiplayerGameStatus = multiplayerGameStatus;
    }

    public void setNetworkMoveOponentAction(NetworkMoveOponentAction networkMoveOponentAction) {
        this.networkMoveOponentAction = networkMoveOponentAction;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    /**
     * Intentionally empty, so a timeout stop has no effect on this thread.
     */
    public void onTimeoutStop(final NetworkPlayer player) {
    }
}
