// Stand-in for the Facebook access token: carries no data; the current token is held in memory and a change
// is reported to every AccessTokenTracker still tracking.
package com.facebook;

import java.util.ArrayList;

public final class AccessToken {

    private static AccessToken current;

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        if (old != accessToken) {
            for (AccessTokenTracker tracker : new ArrayList<AccessTokenTracker>(AccessTokenTracker.TRACKERS)) {
                tracker.onCurrentAccessTokenChanged(old, accessToken);
            }
        }
    }
}
