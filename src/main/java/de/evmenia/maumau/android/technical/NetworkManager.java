/*
 * Registers and unregisters one connectivity receiver with an activity and holds the listener that
 * receiver reports to.
 */
package de.evmenia.maumau.android.technical;

import android.app.Activity;
import android.content.IntentFilter;

import de.evmenia.maumau.android.moves.AppLog;

public class NetworkManager {

    private static final String TAG = NetworkManager.class.getSimpleName();

    private NetworkChangeReceiver receiver = new NetworkChangeReceiver(this);
    /**
     * Guards both calls, so repeated calls neither register the receiver twice nor unregister one
     * that is not registered, which Android rejects with an exception.
     */
    private boolean registered;
    /**
     * Package-private so the receiver can read it on each broadcast; while it is null, states are
     * dropped.
     */
    NetworkStateListener listener;

    public void register(Activity activity) {
        if(!registered) {
            registered = true;

            IntentFilter networkChange = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

            activity.registerReceiver(receiver, networkChange);

            receiver.buildNetworkStatus(activity);

            AppLog.debug(TAG,"registerReceiver() registered");
        }
    }

    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    public void unregister(Activity activity) {
        if(registered) {
            registered = false;

            activity.unregisterReceiver(receiver);

            AppLog.debug(TAG,"unregisterReceiver() unregistered");
        }
    }
}
