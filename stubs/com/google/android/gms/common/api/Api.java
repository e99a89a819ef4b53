// Stand-in for a Google Play services API handle: a name only.
package com.google.android.gms.common.api;

public final class Api<O> {
}
