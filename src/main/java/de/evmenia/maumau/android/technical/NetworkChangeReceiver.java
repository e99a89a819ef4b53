/*
 * Receives connectivity broadcasts, turns the active network into a NetworkState, and passes it to
 * the listener held by the owning NetworkManager. Wi-Fi and mobile connections map to their own
 * NetworkType, while a disconnected network or any other connection type maps to NONE.
 */
package de.evmenia.maumau.android.technical;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.evmenia.maumau.android.network.NetworkState;

public class NetworkChangeReceiver extends BroadcastReceiver {

    final NetworkManager manager;

    protected NetworkChangeReceiver(NetworkManager manager) {
        this.manager = manager;

    }

    protected NetworkState buildNetworkStatus(Context context) {
        NetworkState state = new NetworkState();

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNet = cm.getActiveNetworkInfo();

        // With no active network no type is set, so the state keeps whatever type NetworkState
        // starts with.
        if (activeNet != null)
            if (activeNet.isConnected()) {
                switch (activeNet.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        state.setNetworkType(NetworkType.WIFI);
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        state.setNetworkType(NetworkType.MOBILE);
                        break;
                    default:
                        state.setNetworkType(NetworkType.NONE);
                        break;
                }
            } else
                state.setNetworkType(NetworkType.NONE);

        return state;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkState state = null;

        // Only the connectivity-change action builds a state; any other action leaves it null, and
        // nothing is delivered.
        switch (intent.getAction()) {
            case "android.net.conn.CONNECTIVITY_CHANGE":
                state = buildNetworkStatus(context);
                break;
        }

        // The listener is read from the manager on each broadcast, so one set after registration
        // still receives updates.
        if(state != null && manager.listener != null)
            manager.listener.onNetworkStateChanged(state);
    }
}
