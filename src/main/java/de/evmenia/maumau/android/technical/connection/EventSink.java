/*
 * Marker interface with no methods; NamedListener holds one.
 */
package de.evmenia.maumau.android.technical.connection;

public interface EventSink {
}
