/*
 * Central settings and constants for the client. Two mutable mode flags choose which websocket and
 * ranking server URL the getters return. String keys name server namespaces and message types, and
 * two static helpers turn a player's win count into a level and a player count into a score.
 * Nothing here holds per-game state, and callers set isDebugMode or isDevMode before reading a URL
 * because each getter reads the flags on every call.
 */
package de.qualavan.cardgame.gamelogic;

import de.qualavan.cardgame.wsclient.KMMGameData;

public class Globals {
    /**
     * Read on every call of the URL getters, so changing it later redirects only the connections
     * made after the change; it is not final, so any class may set it.
     */
    public static boolean isDebugMode = false;
    public static boolean isDevMode = false;
    
    public static final boolean LOGGING = false;
    public static final boolean MEASURING = false;

    public static final String PLAYERNAMES_PROPERTIES = "/cardgame.properties";

    /**
     * Debug alone picks the debug URL; dev set, with or without debug, picks the dev URL; with
     * neither flag set the default is kept.
     */
    public static String getWSServerUrl()
    {
        String WSServerUrl = WSServerURL;
        if (isDebugMode || isDevMode) {

            if (isDebugMode && !isDevMode)
                WSServerUrl = WSServerDebugURL;
            else
                WSServerUrl = WSServerDevURL;
        }
        return WSServerUrl;
    }

    /**
     * With either flag set, both branches assign the debug ranking URL, so only the case with
     * neither flag returns GAEServerURL.
     */
    public static String getRankingServerUrl()
    {
        String RankingServerURL = GAEServerURL;
        if (isDebugMode || isDevMode) {

            if (isDebugMode && !isDevMode)
                RankingServerURL = GAEServerDebugURL;
            else
                RankingServerURL = GAEServerDebugURL;
        }
        return RankingServerURL;
    }

    // Namespaces
    public static final String NS_BASE = "de.qualavan.cardgame";
    /**
     * Each namespace is NS_BASE with a dotted suffix, so all full names start with
     * de.qualavan.cardgame.
     */
    public static final String NS_COMMON = NS_BASE + ".server.plugins.COMMON";
    public static final String NS_FILTER = NS_BASE + ".server.plugins.Filter";
    public static final String NS_MAUMAUCARDGAME = NS_BASE + ".server.listener.MauMauCardGame";
    public static final String NS_REGISTRATIONMANAGER = NS_BASE + ".server.plugins.RegistrationManager";
    public static final String NS_MAINTENANCE = NS_BASE + ".server.plugins.Maintenance";
    public static final String NS_MONITORING = NS_BASE + ".server.plugins.Monitoring";

    public static final String MONITORING_TYPE_CONNECTIONS_KEY = "monitoring";

    public static final String REGISTRATIONMANAGER_TYPE_PROFILE_KEY = "profile";
    public static final String REGISTRATIONMANAGER_TYPE_REGISTER_KEY = "registration";

    public static final String MAUMAUCARDGAME_TYPE_GAMESTATE_KEY = "gamestate";
    public static final String MAUMAUCARDGAME_TYPE_NEWGAME_KEY = "newgame";
    public static final String MAUMAUCARDGAME_TYPE_DECREASESCORE_KEY = "decreasescore";
    public static final String MAUMAUCARDGAME_TYPE_DROPOUT_KEY = "dropout";
    public static final String MAUMAUCARDGAME_TYPE_GETREADY_KEY = "getready";
    public static final String MAUMAUCARDGAME_TYPE_MOVESTATE_KEY = "move";
    public static final String MAUMAUCARDGAME_TYPE_PLAYERSTATE_KEY = "playerstate";
    public static final String MAUMAUCARDGAME_TYPE_QUITGAME_KEY = "quitgame";
    public static final String MAUMAUCARDGAME_TYPE_QUITGAME_REASON_KEY = "quitgamereason";
    public static final String MAUMAUCARDGAME_TYPE_PLAYERTIMEOUTWARNING_KEY = "playertimeoutwarning";
    public static final String MAUMAUCARDGAME_TYPE_GAMEFINISHED_KEY = "gamefinished";
    public static final String MAUMAUCARDGAME_TYPE_NOPLAYERSAVAILABLE_KEY = "noplayersavailable";
    public static final String MAUMAUCARDGAME_TYPE_PLAYERSTATISTICS_KEY = "playerstatistics";

    public static final String VISITOR_TYPE_STARTWATCHING_KEY = "startwatching";
    public static final String VISITOR_TYPE_STOPWATCHING_KEY = "stopwatching";
    public static final String VISITOR_TYPE_ALLGAMES_KEY = "allgames";
    public static final String VISITOR_TYPE_GAMESTARTED_KEY = "gamestarted";
    public static final String VISITOR_TYPE_GAMEREQUEST_KEY = "gamerequest";
    public static final String VISITOR_TYPE_GAMEENDED_KEY = "gameended";

    // jWebSocketServer Konstanten
    public static final String JWS_USERNAME = "kmm";
    public static final String JWS_PASSWORD = "JWS_PASSWORD_PLACEHOLDER";
    public static final String JWS_NS = "org.jwebsocket.plugins.system";

    /**
     * Win thresholds for the levels: points is the minimum number of won games for the level and
     * id is the number processPlayerLevel reports. The thresholds must rise from One to Five for
     * the range checks there to work.
     */
    public static enum Level {

        One(10, 1),
        Two(50, 2),
        Three(100, 3),
        Four(500, 4),
        Five(1000, 5);
        public int points;
        public int id;

        Level(int points, int id)
        {
            this.points = points;
            this.id = id;
        }
    }

    /**
     * Picks the level whose points threshold getWon() reaches but whose next threshold it does
     * not. For example, 75 wins falls in [50, 100) and yields 2, and 1000 or more yields 5. Fewer
     * than 10 wins matches no branch and returns 0.
     */
    public static Integer processPlayerLevel(KMMGameData player)
    {
        Integer level = 0;
        if (player.getWon() >= Level.One.points && player.getWon() < Level.Two.points) {
            level = Level.One.id;
        } else if (player.getWon() >= Level.Two.points && player.getWon() < Level.Three.points) {
            level = Level.Two.id;
        } else if (player.getWon() >= Level.Three.points && player.getWon() < Level.Four.points) {
            level = Level.Three.id;
        } else if (player.getWon() >= Level.Four.points && player.getWon() < Level.Five.points) {
            level = Level.Four.id;
        } else if (player.getWon() >= Level.Five.points) {
            level = Level.Five.id;
        }
        return level;
    }

    /**
     * The score doubles with each extra player, starting at 40 for two: 2^(n-1)*20 gives 40, 80,
     * 160 and 320 for 2 to 5 players. Any other count, including 1 or 6, throws
     * IllegalArgumentException, and a null argument fails on unboxing.
     */
    public static Integer processScore(Integer playerCount)
    {
        Integer resultScore = 0;

        if (playerCount >= 2 && playerCount <= 5) {
            resultScore = (int) Math.pow(2, (playerCount - 1)) * 20;
        } else {
            throw new IllegalArgumentException("Anzahl der Spieler ungueltig: " + Integer.toString(playerCount));
        }

        return resultScore;
    }

    /**
     * getWSServerUrl picks one of these according to the mode flags.
     */
    private final static String WSServerURL = "ws://203.0.113.11:8787";
    private final static String WSServerDebugURL = "ws://172.16.0.2:8787";
    private final static String WSServerDevURL = "ws://192.168.0.185:8787";

    public final static String GAEServerURL = "http://ranking.example/api";
    private final static String GAEServerDebugURL = "http://ranking-test.example/api";
}
