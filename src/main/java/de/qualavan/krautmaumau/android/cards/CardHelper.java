/*
 * Static helpers that connect the view-side card type Card2 to drawing and to the game-logic
 * model. A fixed map from 32 factory-made cards to drawable resource ids drives loadBitmap.
 * renderCardAt decodes that resource and passes it to BitmapScaler to produce the requested size.
 * toLogicCard and toCardColor translate suits and ranks into the logic model's CardColor and
 * CardValue by matching constant names, and they return null for null input. A static list of
 * default player entries, each with a name and an avatar id, is also built once when the class
 * loads.
 */
package de.qualavan.krautmaumau.android.cards;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import de.evmenia.maumau.domain.game.CardColor;
import de.evmenia.maumau.domain.game.CardValue;
import de.qualavan.android.libs.external.graphics.BitmapScaler;
import de.qualavan.cardgame.cards.Card2;
import de.qualavan.cardgame.cards.CardFactory;
import de.qualavan.cardgame.cards.Rank;
import de.qualavan.cardgame.cards.Suit;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, and both tables are filled by static initializers. They are therefore
 * ready before any method runs, and every caller shares them.
 */
public class CardHelper {

    /**
     * Default list of players with their names and avatars.
     */
    public static final List<KMMGameData> players = new ArrayList<KMMGameData>(0);
    static {

        // Each entry gets only a name and an avatar id, and every avatar id used is 1 or 2.
        // Entries are appended in this order, so positions in the list follow it, and callers
        // share this single ArrayList instance.
        KMMGameData player = new KMMGameData();
        player.setPlayerName("Andrew");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Alice");
        player.setAvatarId(2);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Bob");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Betty");
        player.setAvatarId(2);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Charles");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Christie");
        player.setAvatarId(2);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Dustin");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Diana");
        player.setAvatarId(2);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Edward");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Emanuele");
        player.setAvatarId(2);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Frank");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Francis");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Francis");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Gina");
        player.setAvatarId(2);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Hans");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Hillary");
        player.setAvatarId(2);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Isac");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Ireen");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Jason");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Judy");
        player.setAvatarId(2);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Kevin");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Kylie");
        player.setAvatarId(2);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Leonard");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Lara");
        player.setAvatarId(2);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Michael");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Michelle");
        player.setAvatarId(2);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Nick");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Nora");
        player.setAvatarId(2);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Otto");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Opera");
        player.setAvatarId(2);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Peter");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Peggy");
        player.setAvatarId(2);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Quentin");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Quenna");
        player.setAvatarId(2);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Richard");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Rachel");
        player.setAvatarId(2);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Samuel");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Sally");
        player.setAvatarId(2);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Tom");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Tina");
        player.setAvatarId(2);
        players.add(player);

        // Every entry from here to the end of the list uses avatar id 1.
        player = new KMMGameData();
        player.setPlayerName("Gustav");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Kurt");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Lukas");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Moritz");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Felix");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Konrad");
        player.setAvatarId(1);
        players.add(player);

        player = new KMMGameData();
        player.setPlayerName("Oskar");
        player.setAvatarId(1);
        players.add(player);
    }
    /**
     * Keys are Card2 objects built by CardFactory, and values are drawable resource ids. HashMap
     * lookups match by Card2's equals and hashCode, so loadBitmap finds a card only if it equals
     * one of these keys.
     */
    private static final Map<Card2, Integer> resourceIds = new HashMap<Card2, Integer>(0);
    static {
        // There are 32 entries, one for each of the four suits combined with ace and with seven
        // through king. No other rank has an image in this table.
        resourceIds.put(CardFactory.heartAce(), R.drawable.herzass_80x125);
        resourceIds.put(CardFactory.heartSeven(), R.drawable.herzsieben_80x125);
        resourceIds.put(CardFactory.heartEight(), R.drawable.herzacht_80x125);
        resourceIds.put(CardFactory.heartNine(), R.drawable.herzneun_80x125);
        resourceIds.put(CardFactory.heartTen(), R.drawable.herzzehn_80x125);
        resourceIds.put(CardFactory.heartJack(), R.drawable.herzbube_80x125);
        resourceIds.put(CardFactory.heartQueen(), R.drawable.herzdame_80x125);
        resourceIds.put(CardFactory.heartKing(), R.drawable.herzkoenig_80x125);
        resourceIds.put(CardFactory.spadeAce(), R.drawable.pikass_80x125);
        resourceIds.put(CardFactory.spadeSeven(), R.drawable.piksieben_80x125);
        resourceIds.put(CardFactory.spadeEight(), R.drawable.pikacht_80x125);
        resourceIds.put(CardFactory.spadeNine(), R.drawable.pikneun_80x125);
        resourceIds.put(CardFactory.spadeTen(), R.drawable.pikzehn_80x125);
        resourceIds.put(CardFactory.spadeJack(), R.drawable.pikbube_80x125);
        resourceIds.put(CardFactory.spadeQueen(), R.drawable.pikdame_80x125);
        resourceIds.put(CardFactory.spadeKing(), R.drawable.pikkoenig_80x125);
        resourceIds.put(CardFactory.diamondAce(), R.drawable.karoass_80x125);
        resourceIds.put(CardFactory.diamondSeven(), R.drawable.karosieben_80x125);
        resourceIds.put(CardFactory.diamondEight(), R.drawable.karoacht_80x125);
        resourceIds.put(CardFactory.diamondNine(), R.drawable.karoneun_80x125);
        resourceIds.put(CardFactory.diamondTen(), R.drawable.karozehn_80x125);
        resourceIds.put(CardFactory.diamondJack(), R.drawable.karobube_80x125);
        resourceIds.put(CardFactory.diamondQueen(), R.drawable.karodame_80x125);
        resourceIds.put(CardFactory.diamondKing(), R.drawable.karokoenig_80x125);
        resourceIds.put(CardFactory.clubAce(), R.drawable.kreuzass_80x125);
        resourceIds.put(CardFactory.clubSeven(), R.drawable.kreuzsieben_80x125);
        resourceIds.put(CardFactory.clubEight(), R.drawable.kreuzacht_80x125);
        resourceIds.put(CardFactory.clubNine(), R.drawable.kreuzneun_80x125);
        resourceIds.put(CardFactory.clubTen(), R.drawable.kreuzzehn_80x125);
        resourceIds.put(CardFactory.clubJack(), R.drawable.kreuzbube_80x125);
        resourceIds.put(CardFactory.clubQueen(), R.drawable.kreuzdame_80x125);
        resourceIds.put(CardFactory.clubKing(), R.drawable.kreuzkoenig_80x125);
    }

    /**
     * Loads the bitmap of the card and scales it.
     * @param width specifies the width of the card
     * @param height specifies the height of the card
     * @param card specifies the Card which is going to be scaled.
     */
    public static Bitmap renderCardAt(final float width, final float height, final Resources res, final Card2 card) {
        // Decodes the full-size resource first and then scales it to the width and height, which
        // are passed together as a PointF. This method keeps no cache, so every call decodes the
        // resource again.
        return BitmapScaler.scaleBitmap(loadBitmap(res, card), new PointF(width, height));
    }

    public static Bitmap loadBitmap(final Resources res, final Card2 card) {
        // A card missing from resourceIds, including null, makes get return null. Unboxing that
        // null Integer into the int resource id then throws a NullPointerException.
        return BitmapFactory.decodeResource(res, resourceIds.get(card));
    }

    /**
     * Returns null for a null card. Otherwise it builds a logic Card every time, even when the
     * suit or rank is null, in which case that part is passed to the constructor as null.
     */
    public static de.evmenia.maumau.domain.game.Card toLogicCard(final Card2 card) {
        CardValue value = null;
        CardColor color = null;
        de.evmenia.maumau.domain.game.Card c = null;

        if (card != null) {
            Suit suit = card.getSuit();
            Rank rank = card.getRank();

            color = toCardColor(suit);
            // Rank and CardValue must share constant names, because the rank's name() is looked up
            // with valueOf. An enum's valueOf throws IllegalArgumentException when no constant has
            // that name.
            if (rank != null) {
                value = CardValue.valueOf(rank.name());
            }

            // The constructor receives the color first and the value second.
            c = new de.evmenia.maumau.domain.game.Card(color, value);
        }

        return c;
    }

    /**
     * Maps a suit to the logic color with the same constant name, so a suit constant named X
     * becomes CardColor X. A null suit yields null, and a name with no matching color makes
     * valueOf throw.
     */
    public static CardColor toCardColor(final Suit suit) {
        CardColor color = null;

        if (suit != null) {
            color = CardColor.valueOf(suit.name());
        }

        return color;
    }
}
