package de.qualavan.krautmaumau.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import de.qualavan.cardgame.wsclient.KMMClientListener;
import de.qualavan.krautmaumau.android.activities.Preferences;
import de.qualavan.krautmaumau.android.helper.CommunicationService;
import de.qualavan.lib.mobile.GameData;

import org.jwebsocket.api.WebSocketClientEvent;
import org.jwebsocket.api.WebSocketPacket;
import org.jwebsocket.token.Token;

/**
 * zentrale Klasse für alle Activities, die einen direkten Zugriff auf
 * Nachrichten des WSClients benötigen.
 * 
 */
public abstract class LocalServiceActivity extends Activity implements KMMClientListener {

	protected ImageView mConnectImage;
	protected TextView mOnlineStatusText;
	protected boolean collectData;
	
	public static boolean wasScreenOn = true; 

	/**
	 * The service to communicate to the server.
	 */
	protected CommunicationService mCommServ;
	
	/**
	 * Service manual connection
	 */
	private boolean mIsBound;	
	/**
	 * The activity registers as a listener only once the binder yields a service, then the
	 * subclass hook runs. Until then mCommServ stays null, and every user checks it.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
	    public void onServiceConnected(ComponentName className, IBinder service) {
	        mCommServ = ((CommunicationService.LocalBinder)service).getService();
	        // only if the client was already initialized:	        
	        if (mCommServ != null){
	        	mCommServ.addListener(LocalServiceActivity.this);
	        	LocalServiceActivity.this.onServiceConnected();
	        }
	    }

	    public void onServiceDisconnected(ComponentName className) {
	        // This is called when the connection with the service has been
	        // unexpectedly disconnected -- that is, its process crashed.
	        mCommServ = null;
	    }
	};

	/**
	 * This method will be called, when the connection to our background service has been established.
	 * This method is important if you want to receive messages etc. from
	 * the server
	 */
	abstract protected void onServiceConnected();
	
	/**
	 * This handler is also passed to registerReceiver, so screen-off broadcasts and the close they
	 * trigger are handled on its thread.
	 */
	private final Handler mBroadcastReceiverHandler = new Handler(){
		@Override
		public void handleMessage(Message message) {
			switch(message.what){
			// 100 is the screen-off message posted by mIntentReceiver; both values must match.
			case 100:
				// screen turned off: close the connection
				if(mCommServ != null){
					// The client is marked as background before closing, the same order onPause
					// uses; onResume clears it again.
					mCommServ.getWSClient().setBackground(true);
					new TaskCloseConnection().execute();
				}
			}
			
		};
	};
	
	private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(android.content.Context context, Intent intent){
			// The receiver is registered manually
			// (done in onResume and unregistered in onDestroy).
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

				// hand the screen off event over to the handler
				Message lMsg = new Message();
				lMsg.what = 100;

				mBroadcastReceiverHandler.sendMessage(lMsg);
			}
		};
	};
	/**
	 * onResume runs on every return to the activity, but the receiver is removed only in
	 * onDestroy; this flag prevents a second registration.
	 */
	private boolean mReceiversRegistered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// connect to the service
		doBindService();
		
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Tracking defaults to on when the user never set the preference.
		collectData = getSharedPreferences("de.qualavan.android.libs.sharedpreferences", Activity.MODE_PRIVATE)
		.getBoolean("de.qualavan.android.libs.usertracking", true);				
		
		if (mCommServ != null){
			mCommServ.getWSClient().setBackground(false);
		}
		
		// The LED and status text come from the application-wide flag, because this activity may
		// have missed open or close events while another activity was shown.
		if (((CardGameApplication) getApplication()).isConnected()) {
			if (mConnectImage != null && mOnlineStatusText != null) { // view
																		// initialized?
				mConnectImage.setImageResource(R.drawable.ledcircle);
				mOnlineStatusText.setText("connected");
			}
			int count = ((CardGameApplication) getApplication())
					.getOnlinePlayers();
			onlinePlayers(count);
		} else {
			if (mConnectImage != null && mOnlineStatusText != null) { // view
																		// initialized?
				mConnectImage.setImageResource(R.drawable.ledcircle2);
				mOnlineStatusText.setText("disconnected");
			}
		}
		
		if (!mReceiversRegistered) {
			IntentFilter intentToReceiveFilter = new IntentFilter();
			intentToReceiveFilter.addAction(Intent.ACTION_SCREEN_OFF);
			registerReceiver(mIntentReceiver, intentToReceiveFilter, null, mBroadcastReceiverHandler);
			mReceiversRegistered = true;
		}		

	}
	
	/**
	 * close connection when the application goes to the background
	 */
	@Override
	protected void onPause(){
		super.onPause();
		// Closes only when the whole app goes to the background, not when switching between its
		// own activities.
		if(de.qualavan.android.libs.Globals.isApplicationBroughtToBackground(this)){
			if (mCommServ != null){
				mCommServ.getWSClient().setBackground(true);
				// The close runs in an AsyncTask, off the calling thread.
				new TaskCloseConnection().execute();
			}			
		}
	}

	@Override
	protected void onDestroy() {
		// The flag keeps unregisterReceiver from being called for a receiver that was never
		// registered.
		if (mReceiversRegistered) {
			unregisterReceiver(mIntentReceiver);
			mReceiversRegistered = false;
		}		
		doUnbindService();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent(this, Preferences.class);
			startActivity(intent);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
    private void doBindService() {
        // Establish a connection with the service.  We use an explicit
        // class name because we want a specific service implementation that
        // we know will be running in our own process (and thus won't be
        // supporting component replacement by other applications).
        bindService(new Intent(this, 
                CommunicationService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    private void doUnbindService() {
        if (mIsBound) {
            // Detach our existing connection.
            unbindService(mConnection);
            mIsBound = false;
        }
        // The listener is removed whenever a service reference was obtained, even after unbinding.
        if (mCommServ != null){
        	mCommServ.removeListener(this);
        }
    }
    
    private class TaskCloseConnection extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {		
			mCommServ.getWSClient().close();
			return null;
		}
    	
    }

    
	/**
	 * This method gets called whenever a new token is received from the server.
	 * Note: Do not update the GUI from within this method (wrong thread).
	 * @param aEvent
	 * @param aToken
	 */
	@Override
	public void processToken(WebSocketClientEvent aEvent,
			Token aToken) {
	}

	@Override
	public void processClosed(WebSocketClientEvent arg0) {
		if (mConnectImage != null) { // view initialized?
			mConnectImage.setImageResource(R.drawable.ledcircle2);
		}
		if (mOnlineStatusText != null) {
			mOnlineStatusText.setText("disconnected");
		}
		((CardGameApplication) getApplication()).setConnected(false);
	}

	@Override
	public void processOpened(WebSocketClientEvent arg0) {
		if (mConnectImage != null) { // view initialized?
			mConnectImage.setImageResource(R.drawable.ledcircle);
		}
		if (mOnlineStatusText != null) {
			mOnlineStatusText.setText("connected");
		}
		((CardGameApplication) getApplication()).setConnected(true);
	}

	@Override
	public void processPacket(WebSocketClientEvent arg0, WebSocketPacket arg1) {
	}

	@Override
	public void onlinePlayers(Integer count) {
		// Receiving a count sets the LED to the connected image and stores the count for other
		// activities.
		if (mConnectImage != null) { // view initialized?
			mConnectImage.setImageResource(R.drawable.ledcircle);
		}
		if (mOnlineStatusText != null) {
			mOnlineStatusText.setText(count + " "
					+ getResources().getString(R.string.statusbar_onlineplayercount));
		}
		((CardGameApplication) getApplication()).setOnlinePlayers(count);
	}

	@Override
	public void registration(GameData player) {
	}

	@Override
	public boolean equals(Object obj) {
		// Any two instances of the same class compare equal, whatever their state.
		String objClassName = obj.getClass().getName();
		return objClassName.equals(this.getClass().getName());
	}
	
	public CommunicationService getCommServ(){
		return mCommServ;
	}
}
