// Stand-in for the library's manager of external ad networks: no external network is linked into
// this build, so an activity holds no external ads and there is nothing to release.
package de.qualavan.android.libs.external;

import android.app.Activity;

public class ExternalAdManager {

    /**
     * Releases the external ads held for the activity when it leaves the screen.
     */
    public static void destroy(Activity activity) {
    }
}
