// Stand-in for the Facebook SDK entry point: there is nothing to set up, as sign-in never leaves this machine.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
