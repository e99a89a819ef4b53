package de.qualavan.cardgame.netprotocol;

/**
 * Zentrale Klasse mit Protokollwerten.
 *
 */
public class ProtocolValues {
	/** Version des Protokolls: */
	public static final int VERSION = 1;
	/** Hostname des Servers */
	public static final String HOST = "cardgame.example"; //$NON-NLS-1$
	/** Datenbank Benutzer */
	public static final String DB_USER = "mysql"; //$NON-NLS-1$
	/** Datenbank Passwort */
	public static final String DB_PASSWORD = "DB_PASSWORD_PLACEHOLDER"; //$NON-NLS-1$
	
	/** Max. Zeichen für Spielername etc.. */
	public static final int MAX_CHARS = 200;
	
	/* Zum holen des Firstrankings: */
	/** URL zum Server-Script für SFirstplatzranking */
	public static final String URL_FIRSTRANK = "http://" + HOST + "/krautmaumau/singleplayer/firstrank/topplayers.same?accountid=";
	/** URL zum Server-Script für MFirstplatzranking */
	public static final String URL_MFIRSTRANK = "http://" + HOST + "/krautmaumau/multiplayer/firstrank/topplayers.same?accountid=";
	
	/** Port der Serveranwendung. */
	public static final int PORT = 5555;
	/** Server Port Anwendung server */
	public static final int SERVER_PORT = 4444;
}
