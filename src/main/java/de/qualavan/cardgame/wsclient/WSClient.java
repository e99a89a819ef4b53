/*
 * Wraps a jWebSocket token client for the game server. A Dispatcher registered on that client
 * forwards every event to the listeners added here. It also turns online-count and registration
 * messages into KMMClientListener callbacks. A background ConnectionManager thread checks the link
 * every two seconds: when the link is down and the app is not in the background it reopens, logs
 * in and registers mPlayer; when the link is up it sends one token from the shared queue.
 * Registration replies replace mPlayer, so the next reconnect registers the data the server last
 * confirmed.
 */
package de.qualavan.cardgame.wsclient;

import de.qualavan.cardgame.gamelogic.Globals;
import de.qualavan.lib.mobile.GameData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


import org.jwebsocket.api.WebSocketClientEvent;
import org.jwebsocket.api.WebSocketClientTokenListener;
import org.jwebsocket.api.WebSocketPacket;
import org.jwebsocket.client.token.BaseTokenClient;
import org.jwebsocket.kit.RawPacket;
import org.jwebsocket.kit.WebSocketException;
import org.jwebsocket.token.Token;
import org.jwebsocket.token.TokenFactory;

/**
 * The websocket client.
 */
public class WSClient {

	private ConnectionManager mConnectionManager;
	/**
	 * A copy-on-write list lets the Dispatcher iterate on the client's thread while listeners are
	 * added or removed elsewhere, without ConcurrentModificationException.
	 */
	private List<WebSocketClientTokenListener> mListeners = new CopyOnWriteArrayList<WebSocketClientTokenListener>();
	private BaseTokenClient mTokenClient;
	private Dispatcher mDispatcher;
	private MessageQueue mSendMessageQueue;
	/**
	 * Sent as the registration on every automatic reconnect; replaced when the server confirms a
	 * registration.
	 */
	private GameData mPlayer;
	/**
	 * While true, the manager does not reopen a dropped connection; queued tokens are still sent
	 * whenever the link is up.
	 */
	private boolean mIsBackground;

	
	
	/** constructor with player for reconnect, if connection was Lost. 
	 *  
	 */
	public WSClient(GameData aPlayer, MessageQueue aMessageQueue) {
		mPlayer = aPlayer;
		mDispatcher = new Dispatcher();
		mTokenClient = new BaseTokenClient();
		mTokenClient.addListener(mDispatcher);
		mSendMessageQueue = aMessageQueue;
	}

	/** 
	 * Default constructor 
	 */
	public WSClient() {
		this(new KMMGameData(), null);
	}

	/**
	 * Starts the connection manager, which holds the connection to the server
	 * and also sending the commands
	 */
	public synchronized void startConnectionManager() {
		// The old thread is told to stop through its flag and leaves its loop after its current 50
		// ms sleep, so two managers can briefly overlap.
		if (mConnectionManager != null) {
			mConnectionManager.isRunning = false;
		}
		mConnectionManager = new ConnectionManager();
		mConnectionManager.start();
	}

	/**
	 * Stops the connection manager, which holds the connection to the server
	 * and also sending the commands
	 */
	public synchronized void stopConnectionManager() {
		// Must follow startConnectionManager, because the field is null before it; clearing the
		// listeners stops all further event delivery.
		mConnectionManager.isRunning = false;
		mListeners.clear();
	}

	/**
	 * 
	 * @param aToken
	 * @throws WebSocketException
	 */
	public void send(Token aToken) throws WebSocketException {
		// send only if websocket-engine is still connected
		try {
			// When the link is down the token is dropped, not queued for later.
			if ( mTokenClient.isConnected()) {
				mTokenClient.sendToken(aToken);
			}
		} catch (WebSocketException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Close connection manually
	 */
	public void close() {
		try {
			mTokenClient.disconnect();
			mTokenClient.close();
		} catch (WebSocketException e) {
		}
	}
	
	
	/**
	 * 
	 * @param aListener
	 */
	public void addListener(WebSocketClientTokenListener aListener) {
		// Adding the same listener twice keeps a single entry, so that listener is notified once
		// per event.
		if (!mListeners.contains(aListener)) {
			mListeners.add(aListener);
		}
	}


	/**
	 * 
	 * @param aListener
	 */
	public void removeListener(WebSocketClientTokenListener aListener) {
		mListeners.remove(aListener);
	}
	
	public void reconnect() {
		reconnect("kmm", "PASSWORD_PLACEHOLDER");
	}
	
	/**
	 * 
	 * @param aUsername
	 * @param aPassword
	 */
	public void reconnect(String aUsername, String aPassword) {
		// Errors are swallowed, so the caller cannot tell whether login succeeded; the manager
		// thread keeps retrying while disconnected.
		try {
			mTokenClient.close();
			mTokenClient.open(Globals.getWSServerUrl());
			mTokenClient.login(aUsername, aPassword);
		} catch (WebSocketException e) {
		}
	}
	
	/**
	 * 
	 * @param player
	 */
	public void sendRegistration(GameData player) {
		// Goes directly to the client, not through the queue, and carries level and score as well
		// as the identity.
		Token aToken;
		try {
			aToken = TokenFactory.createToken(
					"de.qualavan.cardgame.server.plugins.RegistrationManager",
					"registration");
			Tools.addPlayerStatistics2Token(player, aToken);
			mTokenClient.sendToken(aToken);
		} catch (WebSocketException e) {
		}
	}

	/**
	 * 
	 * @param aIsBackground
	 */
	public void setBackground(boolean aIsBackground) {
		mIsBackground = aIsBackground;
	}

	/**
	 * The connection to game server. A websocket connection. This manager also
	 * sends and receives commands over the websocket.
	 */
	private class ConnectionManager extends Thread {

		static final long CHECK_CONNECTION_INTERVAL = 2 * 1000;
		volatile boolean isRunning = true;

		public void run() {
			// Starting from 0 makes the first loop pass check the connection immediately.
			long lastCheck = 0;
			while (isRunning) {
				try {
					long time = System.currentTimeMillis();
					// 1) first check that the connection is still up at regulary intervals
					if (time > lastCheck + CHECK_CONNECTION_INTERVAL) {
						lastCheck = time;
						// try to reconnect to j-websocket
						if (!mTokenClient.isConnected()  && !mIsBackground) {
							mTokenClient.open(Globals.getWSServerUrl());
							mTokenClient.login("kmm", "PASSWORD_PLACEHOLDER");
							sendRegistration(mPlayer);
						} else if (mTokenClient.isConnected()) {
							Object m = mSendMessageQueue.consume();
							if (m != null && m instanceof Token) {
								Token t = (Token) m; 
								mTokenClient.sendToken(t);
							}
						}
					}
					// The 50 ms sleep keeps the loop from spinning; exceptions are caught, so a
					// failed open is retried on the next interval.
					sleep(50);
				} catch (Exception e) {
				}
			}
		}
	}

	class Dispatcher implements KMMClientListener {

		@Override
		public void processOpened(WebSocketClientEvent aEvent) {
			for (WebSocketClientTokenListener l : mListeners) {
				l.processOpened(aEvent);
			}
		}

		@Override
		public void processPacket(WebSocketClientEvent aEvent, WebSocketPacket aPacket) {
			for (WebSocketClientTokenListener l : mListeners) {
				// Each packet is cast to RawPacket before it is handed on.
				l.processPacket(aEvent, (RawPacket) aPacket);
			}
		}

		@Override
		public void processToken(WebSocketClientEvent aEvent, Token aToken) {
			String lNs = aToken.getNS();
			String lType = aToken.getType();

			// An online-count call takes the first element of args and goes only to
			// KMMClientListener listeners; the token still reaches every listener in the loop
			// below.
			if ("rrpc".equals(aToken.getType())) {
				if (aToken.getString("method").equals("receiveOnlinePlayersCount")) {
					Integer count = (Integer) aToken.getList("args").get(0);
					mDispatcher.onlinePlayers(count);
				}
			} 
			
			// A registration response is parsed with getPlayerStatistics, which can return null,
			// before the generic forwarding.
			if ((lType != null) && "de.qualavan.cardgame.server.plugins.RegistrationManager".equals(lNs)) {
				if (lType.equals("response")) {
					String method = aToken.getString("reqType");
					if (method.equals("registration")) {
						GameData player = Tools.getPlayerStatistics(aToken);
						mDispatcher.registration(player);
					}
				}
			}

			for (WebSocketClientTokenListener l : mListeners) {
				l.processToken(aEvent, aToken);
			}
		}

		@Override
		public void processClosed(WebSocketClientEvent aEvent) {
			for (WebSocketClientTokenListener l : mListeners) {
				l.processClosed(aEvent);
			}
		}

		@Override
		public void onlinePlayers(Integer count) {
			for (WebSocketClientTokenListener l : mListeners) {
				if (l instanceof KMMClientListener) {
					((KMMClientListener) l).onlinePlayers(count);
				}
			}
		}

		@Override
		public void registration(GameData player) {
			// mPlayer is replaced before the listeners are notified, so a reconnect triggered from
			// a callback already registers the new data.
			mPlayer = player;
			for (WebSocketClientTokenListener l : mListeners) {
				if (l instanceof KMMClientListener) {
					((KMMClientListener) l).registration(player);
				}
			}
		}

	}

}
