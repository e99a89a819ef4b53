/*
 * Maps logical cards to drawable resources and decodes them as bitmaps, picks random strings, and
 * saves or loads player preferences. The card map is filled once in the static initializer, so
 * every bitmap lookup only reads it. Preferences are stored one entry per line as
 * accountId;URL-encoded name;player count, either in the app's private storage or under a
 * krautmaumau folder on external storage. The loaders assign fields by how many tokens remain on a
 * line, which matches the order the savers write them. I/O errors are logged and swallowed:
 * loaders return whatever entries were parsed, possibly none.
 */
package de.qualavan.krautmaumau.android.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import de.qualavan.cardgame.gamelogic.domain.Card;
import de.qualavan.cardgame.gamelogic.domain.CardFactory;
import de.qualavan.krautmaumau.android.Globals;
import de.qualavan.krautmaumau.android.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * All members are static; the class holds no per-instance state and the shared map is only read
 * after class initialization.
 */
public class CardGameUtils {
    /** The log tag. */
    public static final String TAG = "CardGameUtils";

    /** Card bitmap mapping between a logical card and an android bitmap. */
    private static final Map<Card, Integer> cardMap = new HashMap<Card, Integer>(0);

    /**
     * Static initialization of card mappings between a logical card and an android bitmap.
     */
    static {
        // hearts
        cardMap.put(CardFactory.heart(), R.drawable.colorheart50x78);
        // Rank cards map to the 80x125 card faces, while the suit-only entry just before each
        // group maps to a 50x78 suit image. HashMap lookups later succeed only for cards that
        // compare equal to the instances the factory returns here.
        cardMap.put(CardFactory.heartAce(), R.drawable.herzass_80x125);
        cardMap.put(CardFactory.heartSeven(), R.drawable.herzsieben_80x125);
        cardMap.put(CardFactory.heartEight(), R.drawable.herzacht_80x125);
        cardMap.put(CardFactory.heartNine(), R.drawable.herzneun_80x125);
        cardMap.put(CardFactory.heartTen(), R.drawable.herzzehn_80x125);
        cardMap.put(CardFactory.heartJack(), R.drawable.herzbube_80x125);
        cardMap.put(CardFactory.heartQueen(), R.drawable.herzdame_80x125);
        cardMap.put(CardFactory.heartKing(), R.drawable.herzkoenig_80x125);
        // spades
        cardMap.put(CardFactory.spade(), R.drawable.colorspade50x78);
        cardMap.put(CardFactory.spadeAce(), R.drawable.pikass_80x125);
        cardMap.put(CardFactory.spadeSeven(), R.drawable.piksieben_80x125);
        cardMap.put(CardFactory.spadeEight(), R.drawable.pikacht_80x125);
        cardMap.put(CardFactory.spadeNine(), R.drawable.pikneun_80x125);
        cardMap.put(CardFactory.spadeTen(), R.drawable.pikzehn_80x125);
        cardMap.put(CardFactory.spadeJack(), R.drawable.pikbube_80x125);
        cardMap.put(CardFactory.spadeQueen(), R.drawable.pikdame_80x125);
        cardMap.put(CardFactory.spadeKing(), R.drawable.pikkoenig_80x125);
        // diamonds
        cardMap.put(CardFactory.diamond(), R.drawable.colordiamond50x78);
        cardMap.put(CardFactory.diamondAce(), R.drawable.karoass_80x125);
        cardMap.put(CardFactory.diamondSeven(), R.drawable.karosieben_80x125);
        cardMap.put(CardFactory.diamondEight(), R.drawable.karoacht_80x125);
        cardMap.put(CardFactory.diamondNine(), R.drawable.karoneun_80x125);
        cardMap.put(CardFactory.diamondTen(), R.drawable.karozehn_80x125);
        cardMap.put(CardFactory.diamondJack(), R.drawable.karobube_80x125);
        cardMap.put(CardFactory.diamondQueen(), R.drawable.karodame_80x125);
        cardMap.put(CardFactory.diamondKing(), R.drawable.karokoenig_80x125);
        // clubs
        cardMap.put(CardFactory.club(), R.drawable.colorclub50x78);
        cardMap.put(CardFactory.clubAce(), R.drawable.kreuzass_80x125);
        cardMap.put(CardFactory.clubSeven(), R.drawable.kreuzsieben_80x125);
        cardMap.put(CardFactory.clubEight(), R.drawable.kreuzacht_80x125);
        cardMap.put(CardFactory.clubNine(), R.drawable.kreuzneun_80x125);
        cardMap.put(CardFactory.clubTen(), R.drawable.kreuzzehn_80x125);
        cardMap.put(CardFactory.clubJack(), R.drawable.kreuzbube_80x125);
        cardMap.put(CardFactory.clubQueen(), R.drawable.kreuzdame_80x125);
        cardMap.put(CardFactory.clubKing(), R.drawable.kreuzkoenig_80x125);
    }

    /**
     * Get bitmap specific for a given logic card.
     * 
     * @param resources
     *            android resources object
     * @param card
     *            logical card
     * @return the bitmap
     */
    public static Bitmap getBitmapByLogicCard(Resources resources, Card card) {
        // cardMap.get yields null for a card with no entry, and unboxing that null into the int
        // resource id throws a NullPointerException before any decoding happens.
        return BitmapFactory.decodeResource(resources, cardMap.get(card));
    }

    /**
     * Get a scaled bitmap specific for a given logic card.
     * 
     * @param width
     *            target width of card
     * @param height
     *            target height of card
     * @param resources
     *            android resources object
     * @param card
     *            logical card
     * @return the scaled bitmap
     */
    public static Bitmap getBitmapByLogicCard(float width, float height, Resources resources,
            Card card) {
        // Decodes the full-size image first and then scales that copy, so each call decodes the
        // resource again.
        Bitmap bitmap = getBitmapByLogicCard(resources, card);
        // The float sizes are truncated by the cast, not rounded: a width of 79.9 becomes 79.
        // Passing true asks for filtered scaling, which gives smoother edges.
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
    }

    /**
     * Get a random string from a list of strings.
     * 
     * @param names
     *            the string list
     * @return one of the names
     */
    public static String getRandomString(List<String> names) {
        // Index range is [min, max] with both ends inclusive.
        final int min = 0;
        int max;
        // An empty list sets max to 0, so the index below works out to 0 and names.get(0) throws
        // IndexOutOfBoundsException; callers must pass at least one name.
        if (names.size() == 0) {
            max = 0;
        }
        else {
            // Example: size 3 gives max 2, and Math.random() * 3 lies in [0, 3), which the cast
            // truncates to 0, 1 or 2 with equal chance.
            max = names.size() - 1;
        }

        // max is an inclusive index
        return names.get((int) (Math.random() * (max - min + 1) + min));
    }

    /**
     * Get string list of random names of ai players.
     * 
     * @param resources
     *            android resources object
     * @return list of random ai player names
     */
    public static List<String> getAiPlayerNames(Resources resources) {
        List<String> firstNames = new ArrayList<String>(0);
        final String names = resources.getString(R.string.playerFirstNames);
        // StringTokenizer skips empty tokens, so "Anna,,Ben" yields two names. Whitespace around
        // commas is not trimmed and becomes part of the names.
        final StringTokenizer tokenizer = new StringTokenizer(names, ",");

        while (tokenizer.hasMoreElements()) {
            String name = (String) tokenizer.nextElement();
            firstNames.add(name);
        }

        return firstNames;
    }

    /**
     * Load player preference entries from application specific memory.
     * 
     * @param applicationContext
     *            android application context
     * @return list of player preference entries
     */
    public static List<PlayerPreference> loadPlayerPreferences(Context applicationContext) {
        List<PlayerPreference> preferences = new ArrayList<PlayerPreference>(0);
        try {
            // read from file
            FileInputStream fis = applicationContext.openFileInput("maumaugame.prf");
            // DataInputStream is used here only for its line reading.
            DataInputStream dataInputStream = new DataInputStream(fis);
            try {
            // available() serves as the end-of-data test, so the loop stops once the stream
            // reports no more buffered bytes.
            while (dataInputStream.available() != 0) {
                String item = dataInputStream.readLine();

                StringTokenizer tokenizer = new StringTokenizer(item, ";");

                PlayerPreference prefs = new PlayerPreference();
                while (tokenizer.hasMoreElements()) {
                    // countTokens reports the tokens still left, so fields are matched from the
                    // end of the line. For "acc1;Anna;3" the passes see 3, 2 and 1 left and set
                    // account id, name and count in that order. A two-token line "Anna;3" sets
                    // only name and count, leaving the account id unset.
                    switch (tokenizer.countTokens()) {
                    case 1:
                        // The count is the last field and must parse as an int.
                        prefs.setCountPlayers(Integer.parseInt((String) tokenizer.nextElement()));
                        break;
                    case 2:
                        // Reverses the URLEncoder.encode applied when saving, so encoded
                        // characters such as %3B return to ';'.
                        prefs.setName(URLDecoder.decode((String) tokenizer.nextElement()));
                        break;
                    case 3:
                        prefs.setAccountId((String) tokenizer.nextElement());
                        break;
                    }
                }
                // One entry is added per line, even for an empty line, which yields a
                // PlayerPreference with no fields set.
                preferences.add(prefs);

            }
            }
            finally {
                // The finally block closes both streams whether parsing finishes or throws.
                dataInputStream.close();
                fis.close();
            }
            if (Globals.isDebugMode) {
                Log.d(TAG, "loaded preference entries from secure place = " + preferences.size());
            }
        }
        catch (FileNotFoundException e) {
            // A missing file is a normal case and leaves the list empty.
            Log.d(TAG, "file doesn't exist (secure)");
        }
        catch (IOException e) {
            Log.d(TAG, "error during reading from file (secure)");
        }
        // After a read error partway through, the entries parsed before the failure are still
        // returned.
        return preferences;
    }

    /**
     * Load player preference entries from public memory.
     * 
     * @param applicationContext
     *            android application context
     * @return list of player preference entries
     */
    public static List<PlayerPreference> loadPlayerPreferencesFromSDCard(Context applicationContext) {
        List<PlayerPreference> preferences = new ArrayList<PlayerPreference>(0);
        try {
            // read from file
            File file = Environment.getExternalStorageDirectory();
            // Uses the same line format as the private file, but the path is relative to the
            // external storage root.
            FileInputStream fis = new FileInputStream(new File(file, "krautmaumau/maumaugame.prf"));
            DataInputStream dataInputStream = new DataInputStream(fis);
            try {
            while (dataInputStream.available() != 0) {
                String item = dataInputStream.readLine();

                StringTokenizer tokenizer = new StringTokenizer(item, ";");

                PlayerPreference prefs = new PlayerPreference();
                while (tokenizer.hasMoreElements()) {
                    switch (tokenizer.countTokens()) {
                    case 1:
                        prefs.setCountPlayers(Integer.parseInt((String) tokenizer.nextElement()));
                        break;
                    case 2:
                        prefs.setName(URLDecoder.decode((String) tokenizer.nextElement()));
                        break;
                    case 3:
                        prefs.setAccountId((String) tokenizer.nextElement());
                        break;
                    }
                }
                preferences.add(prefs);

            }
            }
            finally {
                dataInputStream.close();
                fis.close();
            }
            if (Globals.isDebugMode) {
                Log.d(TAG, "loaded preference entries from public place = " + preferences.size());
            }
        }
        catch (Exception e) {
            // Every exception, including a malformed count, ends loading here, and the entries
            // parsed so far are still returned.
            Log.e(TAG, "error while loading preferences from sd card");
        }
        return preferences;
    }

    /**
     * Save player preference entries into application specific memory.
     * 
     * @param applicationContext
     *            android application context
     * @param preferences
     *            player preference entries
     */
    public static void savePlayerPreferences(Context applicationContext,
            List<PlayerPreference> preferences) {
        try {
            // write to file
            FileOutputStream fos = applicationContext.openFileOutput("maumaugame.prf",
                    Context.MODE_PRIVATE);
            // MODE_PRIVATE replaces any existing file, so the list passed in becomes the complete
            // stored set.
            PrintStream printStream = new PrintStream(fos);

            // The field order account id, name, count must stay in step with the loaders, which
            // map three, two and one remaining tokens to those fields.
            for (PlayerPreference preference : preferences) {
                // The account id is written unencoded, so it must not contain ';'. A null id
                // prints as the text "null", which loads back as that string.
                printStream.print(preference.getAccountId());
                printStream.print(";");
                // Encoding keeps separators inside names from splitting fields: "Anna;B" is
                // written as "Anna%3BB", and spaces become '+'.
                printStream.print(URLEncoder.encode(preference.getName()));
                printStream.print(";");
                printStream.print(preference.getCountPlayers());
                printStream.println();
            }

            // Flushing before closing pushes the buffered text into the file stream.
            printStream.flush();
            printStream.close();
            fos.close();
            if (Globals.isDebugMode) {
                Log.d(TAG, "saved preference entries to secure place = " + preferences.size());
            }
        }
        catch (FileNotFoundException e) {
            // Raised by openFileOutput when the file cannot be opened for writing; nothing is
            // saved then.
            Log.e(TAG, "can't write file (secure)");
        }
        catch (IOException e) {
            Log.e(TAG, "can't close file output stream (secure)");
        }
    }

    /**
     * Save player preference entries into public memory.
     * 
     * @param context
     *            android context
     * @param preferences
     *            player preference entries
     * @return true if the entries were saved
     */
    public static boolean savePlayerPreferencesToSDCard(Context context,
            List<PlayerPreference> preferences) {
        boolean success = false;
        try {
            // write to file
            File file = Environment.getExternalStorageDirectory();
            File dir = new File(file, "krautmaumau");
            // Creates the krautmaumau folder if it is missing. The result is ignored; if creation
            // fails, the FileOutputStream constructor throws and the method returns false.
            dir.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(dir, "maumaugame.prf"));
            PrintStream printStream = new PrintStream(fos);

            for (PlayerPreference preference : preferences) {
                printStream.print(preference.getAccountId());
                printStream.print(";");
                printStream.print(URLEncoder.encode(preference.getName()));
                printStream.print(";");
                printStream.print(preference.getCountPlayers());
                printStream.println();
            }

            printStream.flush();
            printStream.close();
            fos.close();
            // Set only after all entries are written and both streams are closed, so any exception
            // thrown before this point leaves the result false.
            success = true;
            if (Globals.isDebugMode) {
                Log.d(TAG, "saved preference entries to public place = " + preferences.size());
            }
        }
        catch (Exception e) {
            Log.e(TAG, "error while saving preferences to sd card");
        }

        return success;
    }

}
