// Stand-in for the Google Play services client: connect() completes on the main thread, signed in as the
// test user (see Plus), unless a test queued a failure with failNextConnect. Nothing leaves this machine.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private static ConnectionResult nextFailure;

    private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
    private boolean connecting;
    private boolean connected;

    /** Makes the next connect() of any client fail with the given result. */
    public static void failNextConnect(ConnectionResult result) {
        nextFailure = result;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        final ConnectionResult failure = nextFailure;
        nextFailure = null;
        // The result never depends on the device here: it succeeds unless failNextConnect queued a
        // failure.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                if (failure != null) {
                    for (OnConnectionFailedListener listener
                            : new ArrayList<OnConnectionFailedListener>(failedListeners)) {
                        listener.onConnectionFailed(failure);
                    }
                } else {
                    connected = true;
                    for (ConnectionCallbacks callback : new ArrayList<ConnectionCallbacks>(callbacks)) {
                        callback.onConnected(null);
                    }
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks callback) {
        callbacks.remove(callback);
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.remove(listener);
    }

    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            client.callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListeners.add(listener);
            return this;
        }

        /**
         * Ignores the API and its options; the real builder keeps them, and its build() refuses a
         * client with no API added.
         */
        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }
}
