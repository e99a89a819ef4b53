// Stand-in for the legacy AdMob request: carries nothing; ErrorCode names why a load failed (the stand-in
// never fails).
package com.google.ads;

public class AdRequest {

    public enum ErrorCode {
        NO_FILL
    }
}
