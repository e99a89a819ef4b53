package de.qualavan.lib.misc;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Erzeugt eine AccountId (md5sum) aufgrund des Spielernames.<br>
 * Die Herleitung ist: MD5 (Player Name || actual date || sequence number) <br>
 * Diese Klasse erzeugt zu einem String nur den md5 String.
 */
public class AccountIdCreator {
	public static final String NULL_HASH = "d41d8cd98f00b204e9800998ecf8427e";
	/**
	 * Shared by all instances, so ids made within the same second still get different hashed text.
	 */
	private static int counter = 0;
	private MessageDigest messageDigest;

	public AccountIdCreator() {
		try {
			this.messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Konnte MessageDigest nicht mit MD5 initialisieren ", e);
		}

	}

	/**
	 * Erzeugt ein md5 Hash. Ist der playerName leer, wird immer ein Null Hash (d41d8cd98f00b204e9800998ecf8427e)
	 * zurück gegeben.
	 * 
	 * @param playerName
	 * @return
	 */
	public synchronized String generateMd5Sum(String playerName) {
		// Keine Fehlerbehandlung bzgl. playername, ob z.B. null pointer vorliegt (d.h. wird von vorgelagerter Logik
		// erledigt).
		String result = NULL_HASH;
		// An empty name skips hashing and returns NULL_HASH unchanged; a null name throws a
		// NullPointerException here.
		if (playerName.length() != 0) {
			String sentence = generateSentence(playerName);
			try {
				result = generateSum(sentence);
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException("Konnte accountId nicht erstellen fuer Spielername " + playerName, e);
			}
		}
		return result;
	}

	/**
	 * Erzeugt den Text, aus dem der Hash gebildet wird.
	 * 
	 * @param playerName
	 * @return liefert den Text der Herleitung zurück
	 */
	private String generateSentence(String playerName) {
		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		// The text holds the current time to the second and the incremented counter, so the same
		// name gives a different id on each call.
		String sentence = "We welcome Player " + playerName + " on " + simpleDateFormat.format(calendar.getTime())
				+ " in our Mau Mau game server!  Today he is number " + nextCounter();
		return sentence;
	}

	private static synchronized int nextCounter() {
		return ++counter;
	}

	/**
	 * Liefert zu einem String einen MD5 Hash als String zurück.<br>
	 * Das Resultat wird aus der Klasse java.security.MessageDigest bezogen.
	 * 
	 * @param sentence
	 *            Text, zu dem der MD5 Hash gebildet wird
	 * @return Länge 32
	 */
	private String generateSum(String sentence) throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		byte[] sentenceBytes = sentence.getBytes("UTF-8");
		// The digest object is reused for every call; generateMd5Sum is synchronized so callers do
		// not interleave on it.
		messageDigest.reset();
		byte[] sentenceHash = messageDigest.digest(sentenceBytes);

		for (int i = 0; i < sentenceHash.length; i++) {
			result.append(hashToHex(sentenceHash[i]));
		}

		return result.toString();
	}

	/**
	 * Liefert zu einem Byte den Hexadezimal Wert als String zurück.
	 * 
	 * @param hashValue
	 *            Hash Value als Byte
	 * @return Länge 2
	 */
	private String hashToHex(byte hashValue) {
		StringBuilder stringBuilder = new StringBuilder();
		char[] returnString = new char[2];

		// Masking after the shift drops the sign bits a negative byte would carry, keeping both
		// nibbles in 0 to 15.
		returnString[0] = (char) ((hashValue >> 4) & 0xf);
		returnString[1] = (char) (hashValue & 0xf);

		for (int i = 0; i < 2; i++) {
			// Values 10 to 15 map to lowercase letters, e.g. 12 - 10 + 97 gives 'c'; 0 to 9 map to
			// digits.
			if (returnString[i] > 9) {
				returnString[i] = (char) (returnString[i] - 10 + 97);
			} else {
				returnString[i] = (char) (returnString[i] + '0');
			}
			stringBuilder.append(returnString[i]);
		}
		return stringBuilder.toString();
	}
}
