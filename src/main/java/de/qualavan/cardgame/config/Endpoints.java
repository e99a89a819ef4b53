/*
 * Returns the websocket, API and highscore URLs, choosing between fixed remote addresses and a
 * local host:port according to the static useLocalServer flag.
 */
package de.qualavan.cardgame.config;

public class Endpoints {
    /**
     * Mutable and read on every call, so changing it affects only URLs requested afterwards.
     */
    public static boolean useLocalServer = false;

    public static String getSocketUrl() {
        return useLocalServer
                ? "ws://" + localServer("ws", "8787")
                : "ws://backend.example:8787";
    }

    public static String getApiUrl() {
        // The local API and highscore URLs use the same http port lookup and differ only in their
        // path suffix.
        return useLocalServer
                ? "http://" + localServer("http", "8080") + "/mmobackend/api"
                : "http://backend.example/mmobackend/api";
    }

    public static String getHighscoreUrl() {
        return useLocalServer
                ? "http://" + localServer("http", "8080") + "/mmobackend/highscore"
                : "http://backend.example/mmobackend/highscore";
    }

    /**
     * host:port of the local server; the system properties cardgame.local.host and
     * cardgame.local.wsport / cardgame.local.httpport replace the defaults.
     */
    static String localServer(String kind, String port) {
        return System.getProperty("cardgame.local.host", "192.168.0.112") + ":"
                + System.getProperty("cardgame.local." + kind + "port", port);
    }
}
