// Stand-in for a Google Play services OAuth scope: a name only.
package com.google.android.gms.common.api;

public final class Scope {

    public Scope(String scopeUri) {
    }
}
