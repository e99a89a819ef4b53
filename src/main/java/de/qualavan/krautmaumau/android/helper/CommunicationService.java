package de.qualavan.krautmaumau.android.helper;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import de.qualavan.cardgame.wsclient.KMMClientListener;
import de.qualavan.cardgame.wsclient.MessageQueue;
import de.qualavan.cardgame.wsclient.WSClient;
import de.qualavan.cardgame.wsclient.WSGameCommands;
import de.qualavan.krautmaumau.android.Globals;
import de.qualavan.lib.mobile.GameData;

import java.util.ArrayList;
import java.util.List;

import org.jwebsocket.api.WebSocketClientEvent;
import org.jwebsocket.api.WebSocketClientTokenListener;
import org.jwebsocket.api.WebSocketPacket;
import org.jwebsocket.client.plugins.rpc.RpcListener;
import org.jwebsocket.kit.RawPacket;
import org.jwebsocket.token.Token;

/**
 * Android service for communication with the KrautMauMau server. Wraps the
 * KrautMauMau client, jWebSocket client and its plugins.
 * 
 */
public class CommunicationService extends Service {
	/** The log tag. */
	private static final String TAG = "CommunicationService";
	/** The message handler identifier for callback opened. */
	private static final int HANDLER_OPENED = 0;
	/** The message handler identifier for callback received packet. */
	private static final int HANDLER_PACKET = 1;
	/** The message handler identifier for callback closed. */
	private static final int HANDLER_CLOSED = 2;
	/** The message handler identifier for callback received a token. */
	private static final int HANDLER_TOKEN = 3;
	/**
	 * The message handler identifier for callback received the count of online
	 * players.
	 */
	private static final int HANDLER_RECEIVED_ONLINEPLAYERS = 4;
	/**
	 * The message handler identifier for callback registration of the player.
	 */
	private static final int HANDLER_REGISTERED = 5;

	/** The android binder for connecting an activity to this service. */
	private IBinder mBinder = new LocalBinder();

	/** The client websocket listener. */
	private Listener mListener;

	/** Client websocket listeners. */
	private List<WebSocketClientTokenListener> mListeners = new ArrayList<WebSocketClientTokenListener>(
			0);

	/**
	 * The client websocket (jWebSocket and plugin wrapper). Can send
	 * messages/tokens to the server.
	 */
	private WSClient mWSClient;
	/** The wrapper for calling procedures on the server. */
	private WSGameCommands mWSGameCommands;
	/**
	 * The message queue (send).
	 */
	private final MessageQueue mSendMessageQueue;

	/**
	 * Async communicator, which closes the connection to the server and stops
	 * the client manager.
	 */
	private class TaskClose extends AsyncTask<Void, Void, Void> {
		/**
		 * Runs on the AsyncTask background thread so that closing the socket does not block the
		 * main thread inside onDestroy.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			mWSClient.stopConnectionManager();
			mWSClient.close();
			return null;
		}
	}

	/**
	 * Constructor.
	 */
	public CommunicationService() {
		// get the message queue
		this.mSendMessageQueue = new MessageQueue();
	}

	/**
	 * START_STICKY lets the system recreate the service after killing it, possibly with a null
	 * intent, which is not read here.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// keep running
		return START_STICKY;
	}

	/**
	 * Handler responsible for callbacks of an registered client listener.
	 */
	private Handler messageHandler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that builds the service.
		// Callbacks from the socket threads are re-posted here, so listeners run on that thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_OPENED:
				// jwebsocket client callback for a successful connection to the
				// server
				for (WebSocketClientTokenListener listener : mListeners) {
					// Listeners get a null event and must not rely on it.
					listener.processOpened(null);
				}
				break;
			case HANDLER_CLOSED:
				// jwebsocket client callback for a closed connection to the
				// server
				for (WebSocketClientTokenListener listener : mListeners) {
					listener.processClosed(null);
				}
				break;
			case HANDLER_TOKEN:
				// jwebsocket client callback for a received token from the
				// server
				for (WebSocketClientTokenListener listener : mListeners) {
					listener.processToken(null, (Token) msg.obj);
				}
				break;
			case HANDLER_PACKET:
				// jwebsocket client callback for a received packet from the
				// server
				for (WebSocketClientTokenListener listener : mListeners) {
					listener.processPacket(null, (RawPacket) msg.obj);
				}
				break;
			case HANDLER_RECEIVED_ONLINEPLAYERS:
				// callback for the number of online players
				for (WebSocketClientTokenListener listener : mListeners) {
					if (listener instanceof KMMClientListener) {
						((KMMClientListener) listener)
								.onlinePlayers((Integer) msg.obj);
					}
				}
				break;
			case HANDLER_REGISTERED:
				// callback for the registration of the player at the server
				GameData player = (GameData) msg.obj;
				// update usage of android shared preferences
				Globals.savePlayer(getSharedPreferences(
						"de.qualavan.android.libs.sharedpreferences", MODE_PRIVATE), player);
				// Listeners are notified only after the player is saved, so a registration
				// callback that reads the shared preferences sees the new data.
				for (WebSocketClientTokenListener listener : mListeners) {
					if (listener instanceof KMMClientListener) {
						((KMMClientListener) listener).registration(player);
					}
				}
				break;
			}
		}
	};

	/**
	 * The preference name must match the one used in HANDLER_REGISTERED, or the stored player
	 * would not be found.
	 */
	@Override
	public void onCreate() {
		// get or create player object of this client
		GameData player = Globals.getPlayer(getSharedPreferences(
				"de.qualavan.android.libs.sharedpreferences", MODE_PRIVATE));

		mListener = new Listener();

		// create communication objects
		mWSClient = new WSClient(player, mSendMessageQueue);
		mWSClient.addListener(new RpcListener());
		mWSClient.addListener(mListener);
		// start connection to the server
		mWSClient.startConnectionManager();

		// Until onCreate has run, getWSClient and getWSGameCommands return null.
		mWSGameCommands = new WSGameCommands(mWSClient);
	}

	@Override
	public void onDestroy() {
		// close the connection
		new TaskClose().execute();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Adds a listener for handling messages and tokens received from the
	 * server.
	 * 
	 * @param listener
	 *            the KrautMauMau jWebSocket listener
	 */
	public void addListener(WebSocketClientTokenListener listener) {
		// contains uses equals, so a Listener counts as present whenever any object of its class
		// is already in the list.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	/**
	 * Removes a listener for handling messages and tokens received from the
	 * server.
	 * 
	 * @param listener
	 *            the KrautMauMau jWebSocket listener
	 */
	public void removeListener(WebSocketClientTokenListener listener) {
		// Do not call this from inside a listener callback: the for-each loops in messageHandler
		// would throw ConcurrentModificationException.
		mListeners.remove(listener);
	}

	/**
	 * Get jWebSocket wrapper, which is able to send messages to the server.
	 * 
	 * @return jWebSocket wrapper including jWebSocket plugins
	 */
	public WSClient getWSClient() {
		return mWSClient;
	}

	/**
	 * Get message queue to register external clients, which need to send
	 * tokens/messages to the server.
	 * 
	 * @return message queue (send)
	 */
	public MessageQueue getSendMessageQueue() {
		return mSendMessageQueue;
	}

	/**
	 * Get the wrapper for calling procedures on the server.
	 * 
	 * @return procedure controller
	 */
	public WSGameCommands getWSGameCommands() {
		return mWSGameCommands;
	}

	/**
	 * Implementation of a callback listener. Shares information with activities
	 * using a handler.
	 * 
	 */
	private class Listener implements KMMClientListener {

		@Override
		public void processOpened(WebSocketClientEvent aEvent) {
			// send message only
			Message lMsg = new Message();
			lMsg.what = HANDLER_OPENED;
			messageHandler.sendMessage(lMsg);
		}

		@Override
		public void processPacket(WebSocketClientEvent aEvent,
				WebSocketPacket aPacket) {
			// packets are not forwarded
		}

		@Override
		public void processToken(WebSocketClientEvent aEvent, Token aToken) {
			// send message and token
			Message lMsg = new Message();
			lMsg.what = HANDLER_TOKEN;
			lMsg.obj = aToken;
			if (messageHandler != null) {
				messageHandler.sendMessage(lMsg);
			}
		}

		@Override
		public void processClosed(WebSocketClientEvent aEvent) {
			// send message only
			Message lMsg = new Message();
			lMsg.what = HANDLER_CLOSED;
			messageHandler.sendMessage(lMsg);
		}

		@Override
		public void onlinePlayers(Integer count) {
			// send message only
			Message lMsg = new Message();
			lMsg.what = HANDLER_RECEIVED_ONLINEPLAYERS;
			lMsg.obj = count;
			if (messageHandler != null) {
				messageHandler.sendMessage(lMsg);
			}
		}

		@Override
		public void registration(GameData player) {
			// send message only
			Message lMsg = new Message();
			lMsg.what = HANDLER_REGISTERED;
			lMsg.obj = player;
			if (messageHandler != null) {
				messageHandler.sendMessage(lMsg);
			}
		}

		@Override
		public boolean equals(Object obj) {
			// Equals any object of the same class. A null argument throws NullPointerException.
			String objClassName = obj.getClass().getName();
			return objClassName.equals(getClass().getName());
		}
	}

	/**
	 * Android communication service binder.
	 * 
	 */
	public class LocalBinder extends Binder {
		/**
		 * Get the android communication service.
		 * 
		 * @return the service
		 */
		public CommunicationService getService() {
			// Returns the service itself, so binding works only from the same process.
			return CommunicationService.this;
		}
	}
}
