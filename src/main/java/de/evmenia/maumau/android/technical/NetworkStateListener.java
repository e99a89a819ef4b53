/*
 * Callback that receives each network state the connectivity receiver builds.
 */
package de.evmenia.maumau.android.technical;

import de.evmenia.maumau.android.network.NetworkState;

public interface NetworkStateListener {

    void onNetworkStateChanged(NetworkState state);
}
