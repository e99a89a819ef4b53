/*
 * Connection kinds reported; NONE covers disconnected networks and connection types other than
 * Wi-Fi and mobile.
 */
package de.evmenia.maumau.android.technical;

public enum NetworkType {

    WIFI,
    MOBILE,
    NONE
}
