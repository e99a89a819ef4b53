package de.qualavan.cardgame.config;

public class Endpoints {
    /**
     * This one flag switches all three URLs together. It is read on every call, so changing it
     * affects only later lookups.
     */
    public static boolean useLocalServer = false;

    public static String getSocketUrl() {
        return useLocalServer
                ? "ws://192.168.0.112:8787"
                : "ws://backend.example:8787";
    }

    public static String getApiUrl() {
        return useLocalServer
                ? "http://192.168.0.112:8080/mmobackend/api"
                : "http://backend.example/mmobackend/api";
    }

    public static String getHighscoreUrl() {
        return useLocalServer
                ? "http://192.168.0.112:8080/mmobackend/highscore"
                : "http://backend.example/mmobackend/highscore";
    }
}
