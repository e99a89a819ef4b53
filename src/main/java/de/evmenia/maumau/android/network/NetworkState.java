/*
 * Tracks the current connection type, starting at NONE, and reports whether a network is
 * available.
 */
package de.evmenia.maumau.android.network;

import de.evmenia.maumau.android.technical.NetworkType;

/**
 * Stores the current connection type.
 */
public class NetworkState {

    private NetworkType networkType;

    public NetworkState(){

        networkType = NetworkType.NONE;
    }

    public void setNetworkType(NetworkType type){
        networkType = type;
    }

    public boolean isConnected(){
        // True for any value other than NONE, including null if null was set.
        return networkType != NetworkType.NONE;
    }

    @Override
    public String toString() {
        return "Network{" +
                "networkType=" + networkType +
                '}';
    }
}
