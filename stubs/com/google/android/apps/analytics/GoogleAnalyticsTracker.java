// Stand-in for the legacy Google Analytics tracker: counts tracked events and drops them on dispatch; nothing
// is sent.
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker {

    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    private int pendingEvents;

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    public void startNewSession(String accountId, int dispatchPeriod, Context context) {
    }

    public void stopSession() {
    }

    public void trackEvent(String category, String action, String label, int value) {
        pendingEvents++;
    }

    public boolean dispatch() {
        boolean any = pendingEvents > 0;
        pendingEvents = 0;
        return any;
    }
}
