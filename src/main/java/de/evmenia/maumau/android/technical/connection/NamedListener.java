/*
 * Stores a name and an EventSink given to the constructor; this class's code does not read them.
 */
package de.evmenia.maumau.android.technical.connection;

public class NamedListener extends com.a.a.a.a_2 {
    private EventSink listener;
    private String name;

    public NamedListener(String name, EventSink listener) {
        this.name = name;
        this.listener = listener;
    }
}
