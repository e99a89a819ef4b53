// Stand-in for the legacy AdMob ad type: marks the view an AdListener callback is about.
package com.google.ads;

public interface Ad {
}
