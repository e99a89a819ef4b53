/*
 * Stores and restores the user, the user's statistics and preferences, and a status flag in one
 * private SharedPreferences file. Every save method writes only fields that are not null, so a
 * null field keeps the value stored earlier. Every load method fills each field with a default
 * when its key is absent. Writes go through apply, which updates the in-memory preferences at once
 * and persists them in the background. clear removes the user, avatar, alias flag and statistics
 * keys but leaves the policy-violation values in place.
 */
package de.evmenia.maumau.android.technical;

import android.content.Context;
import android.content.SharedPreferences;

import de.evmenia.maumau.domain.Avatar;
import de.evmenia.maumau.domain.UserPrefs;
import de.evmenia.maumau.domain.UserStatus;
import de.evmenia.user.User;
import de.qualavan.krautmaumau.android.R;

public class AppPreferences {

    /**
     * Keys for policy-violation values. savePrefs and loadPrefs use them, and clear does not
     * remove them.
     */
    public static String KEY_VIOLATION_COUNT = "340_game_policy_violation_count";
    public static String KEY_LAST_VIOLATION_TIMESTAMP = "340_game_policy_last_violation_timestamp";
    public static String KEY_VIOLATION_CLEARED_TIMESTAMP = "350_game_policy_violation_cleared_timestamp";
    public static String KEY_MIGRATION_3_3_TO_3_4 = "3_3_to_3_4_migration";
    public static String KEY_MIGRATION_3_4_TO_3_5 = "3_4_to_3_5_migration";

    private static String KEY_ID = "320_id";
    private static String KEY_HASH_ID = "320_hashid";
    private static String KEY_ALIAS = "320_alias";
    private static String KEY_FIRST_NAME = "320_firstname";
    private static String KEY_LAST_NAME = "320_lastname";
    private static String KEY_FACEBOOK_ID = "320_facebookid";
    private static String KEY_GOOGLE_PLUS_ID = "320_googleplusid";
    private static String KEY_IMAGE_LINK = "320_imagelink";

    /**
     * Still written, read and cleared alongside KEY_AVATAR below.
     */
    @Deprecated
    private static String KEY_AVATAR_ID = "340_avatar_id";
    private static String KEY_AVATAR = "350_avatar";

    private static String KEY_ALIAS_SELECTED = "350_alias_selected";

    /**
     * Only the alias-selected flag is restored; it defaults to false when never saved.
     */
    public static UserStatus loadStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("de.qualavan.krautmaumau.android", Context.MODE_PRIVATE);

        UserStatus status = new UserStatus();

        status.setAliasSelected(preferences.getBoolean(KEY_ALIAS_SELECTED, false));

        return status;
    }

    /**
     * The null checks mean a partly filled UserPrefs updates only the fields it has set. The
     * statistics keys are literals here and must match the ones in loadPrefs and clear.
     */
    public static void savePrefs(Context context, UserPrefs userPrefs) {
        SharedPreferences preferences = context.getSharedPreferences("de.qualavan.krautmaumau.android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        if(userPrefs.getPolicyViolationCount() != null)
            editor.putInt(KEY_VIOLATION_COUNT, userPrefs.getPolicyViolationCount());

        if(userPrefs.getPolicyViolationClearedTimestamp() != null)
            editor.putLong(KEY_VIOLATION_CLEARED_TIMESTAMP, userPrefs.getPolicyViolationClearedTimestamp());

        if(userPrefs.getLastViolationTimestamp() != null)
            editor.putLong(KEY_LAST_VIOLATION_TIMESTAMP, userPrefs.getLastViolationTimestamp());

        if(userPrefs.getAvatarId() != null)
            editor.putInt(KEY_AVATAR_ID, userPrefs.getAvatarId());

        if(userPrefs.getAvatar() != null)
            editor.putString(KEY_AVATAR, userPrefs.getAvatar().name());

        if(userPrefs.getScore() != null)
            editor.putInt("350_score", userPrefs.getScore());

        if(userPrefs.getRank() != null)
            editor.putInt("350_rank", userPrefs.getRank());

        if(userPrefs.getLevel() != null)
            editor.putInt("350_level", userPrefs.getLevel());

        if(userPrefs.getWonGames() != null)
            editor.putInt("350_won", userPrefs.getWonGames());

        if(userPrefs.getLostGames() != null)
            editor.putInt("350_lost", userPrefs.getLostGames());

        editor.apply();
    }

    public static void saveStatus(Context context, UserStatus status) {
        SharedPreferences preferences = context.getSharedPreferences("de.qualavan.krautmaumau.android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        if(status.isAliasSelected() != null)
            editor.putBoolean(KEY_ALIAS_SELECTED, status.isAliasSelected());

        editor.apply();
    }

    public static void saveUser(Context context, User user) {
        SharedPreferences preferences = context.getSharedPreferences("de.qualavan.krautmaumau.android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // An id of -1 and the default hash id are the same placeholders loadUser returns, so a
        // guest's placeholder values are never written.
        if(user.getId() != null && user.getId() != -1)
            editor.putInt(KEY_ID, user.getId());

        if(user.getHashId() != null && !user.getHashId().equals("d41d8cd98f00b204e9800998ecf8427e"))
            editor.putString(KEY_HASH_ID, user.getHashId());

        if(user.getAlias() != null)
            editor.putString(KEY_ALIAS, user.getAlias());

        if(user.getFirstName() != null)
            editor.putString(KEY_FIRST_NAME, user.getFirstName());

        if(user.getLastName() != null)
            editor.putString(KEY_LAST_NAME, user.getLastName());

        if(user.getFacebookId() != null)
            editor.putString(KEY_FACEBOOK_ID, user.getFacebookId());

        if(user.getGooglePlusId() != null)
            editor.putString(KEY_GOOGLE_PLUS_ID, user.getGooglePlusId());

        if(user.getImageLink() != null)
            editor.putString(KEY_IMAGE_LINK, user.getImageLink());

        editor.apply();
    }

    /**
     * Every field gets a value, 0 for numbers, so a loaded UserPrefs has no nulls and saving it
     * back writes every key.
     */
    public static UserPrefs loadPrefs(Context context) {
        UserPrefs userPrefs = new UserPrefs();
        SharedPreferences preferences = context.getSharedPreferences("de.qualavan.krautmaumau.android", Context.MODE_PRIVATE);

        userPrefs.setPolicyViolationCount(preferences.getInt(KEY_VIOLATION_COUNT, 0));
        userPrefs.setLastViolationTimestamp(preferences.getLong(KEY_LAST_VIOLATION_TIMESTAMP, 0));
        userPrefs.setPolicyViolationClearedTimestamp(preferences.getLong(KEY_VIOLATION_CLEARED_TIMESTAMP, 0));
        userPrefs.setAvatarId(preferences.getInt(KEY_AVATAR_ID, 0));
        // The stored name must match an Avatar constant, because valueOf throws
        // IllegalArgumentException otherwise; with nothing stored the result is UNKNOWN.
        userPrefs.setAvatar(Avatar.valueOf(preferences.getString(KEY_AVATAR, Avatar.UNKNOWN.name())));
        userPrefs.setScore(preferences.getInt("350_score", 0));
        userPrefs.setRank(preferences.getInt("350_rank", 0));
        userPrefs.setLevel(preferences.getInt("350_level", 0));
        userPrefs.setWonGames(preferences.getInt("350_won", 0));
        userPrefs.setLostGames(preferences.getInt("350_lost", 0));

        return userPrefs;
    }

    public static User loadUser(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("de.qualavan.krautmaumau.android", Context.MODE_PRIVATE);
        // Unsaved users come back as a guest: alias from the guest_name resource, id -1, and the
        // placeholder hash id that saveUser skips.
        String guestAlias = context.getResources().getString(R.string.guest_name);

        User user = new User();

        user.setId(preferences.getInt(KEY_ID, -1));
        user.setHashId(preferences.getString(KEY_HASH_ID, "d41d8cd98f00b204e9800998ecf8427e"));
        user.setAlias(preferences.getString(KEY_ALIAS, guestAlias));
        user.setFirstName(preferences.getString(KEY_FIRST_NAME, ""));
        user.setLastName(preferences.getString(KEY_LAST_NAME, "Anonymous"));
        user.setFacebookId(preferences.getString(KEY_FACEBOOK_ID, ""));
        user.setGooglePlusId(preferences.getString(KEY_GOOGLE_PLUS_ID, ""));
        user.setImageLink(preferences.getString(KEY_IMAGE_LINK, ""));

        return user;
    }

    /**
     * Removing keys makes the next loadUser and loadPrefs return their defaults for them.
     */
    public static void clear(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("de.qualavan.krautmaumau.android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.remove(KEY_ID);
        editor.remove(KEY_HASH_ID);
        editor.remove(KEY_ALIAS);
        editor.remove(KEY_FIRST_NAME);
        editor.remove(KEY_LAST_NAME);
        editor.remove(KEY_FACEBOOK_ID);
        editor.remove(KEY_GOOGLE_PLUS_ID);
        editor.remove(KEY_IMAGE_LINK);

        editor.remove(KEY_AVATAR_ID);
        editor.remove(KEY_AVATAR);

        editor.remove(KEY_ALIAS_SELECTED);

        editor.remove("350_score");
        editor.remove("350_rank");
        editor.remove("350_level");
        editor.remove("350_won");
        editor.remove("350_lost");

        editor.apply();
    }
}
