// Stand-in for the external ad manager the home screen releases: holds no ads, so destroy has nothing to free.
package de.qualavan.android.libs.external;

import android.app.Activity;

public class ExternalAdManager {

    public static void destroy(Activity activity) {
    }
}
