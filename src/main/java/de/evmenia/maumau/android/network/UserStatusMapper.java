/*
 * Converts between server KMMGameData records and the app's UserStatus objects, and builds the
 * end-of-game ranking. toUserStatus and toKMMGameData create new objects, while the two apply
 * methods copy fields into an existing UserStatus. Card and color conversion goes through
 * CardHelper, and null avatar ids become 0 before Avatar.valueById.
 */
package de.evmenia.maumau.android.network;

import de.evmenia.maumau.domain.Avatar;
import de.evmenia.maumau.domain.GameTable;
import de.evmenia.maumau.domain.UserStatus;
import de.evmenia.maumau.domain.game.Card;
import de.evmenia.maumau.domain.game.CardColor;
import de.qualavan.cardgame.wsclient.KMMGameData;
import de.qualavan.krautmaumau.android.cards.CardHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserStatusMapper {

    /**
     * Builds a new UserStatus with the selected card and color, slot, identity, avatar and
     * statistics taken from the record; values other than the avatar id are copied as given.
     */
    public static UserStatus toUserStatus(KMMGameData kmmGameData) {

        Card card = CardHelper.toLogicCard(kmmGameData.getSelectedCard());

        CardColor cardColor = CardHelper.toCardColor(kmmGameData.getSelectedColor());

        UserStatus userStatus = new UserStatus();

        userStatus.setSelectedCard(card);
        userStatus.setSelectedColor(cardColor);
        userStatus.setSlotId(kmmGameData.getSlotId());
        // Counts as selected only when the change counter is present and positive; null or 0 gives
        // false.
        userStatus.setAliasSelected(kmmGameData.getPlayerNameChanged() != null && kmmGameData.getPlayerNameChanged() > 0);

        userStatus.getUser().setHashId(kmmGameData.getPlayerId());
        userStatus.getUser().setAlias(kmmGameData.getPlayerName());

        userStatus.getUser().setId(kmmGameData.getId());

        // A missing avatar id falls back to 0 before the lookup.
        int avatarId = kmmGameData.getAvatarId()!=null ? kmmGameData.getAvatarId() : 0;

        userStatus.getUserPrefs().setAvatar(Avatar.valueById(avatarId));

        userStatus.getUserPrefs().setLevel(kmmGameData.getLevel());
        userStatus.getUserPrefs().setScore(kmmGameData.getScore());
        userStatus.getUserPrefs().setWonGames(kmmGameData.getWon());
        userStatus.getUserPrefs().setLostGames(kmmGameData.getLost());
        userStatus.getUserPrefs().setRank(kmmGameData.getRank());

        return userStatus;
    }

    /**
     * Only player id, name, avatar id and the bot flag are set; every other field keeps the
     * KMMGameData default. The avatar must be non-null, since its id is read directly.
     */
    public static KMMGameData toKMMGameData(UserStatus userStatus) {

        KMMGameData kmmGameData = new KMMGameData();

        kmmGameData.setPlayerId(userStatus.getUser().getHashId());
        kmmGameData.setPlayerName(userStatus.getUser().getAlias());

        kmmGameData.setAvatarId(userStatus.getUserPrefs().getAvatar().getId());

        kmmGameData.setBot(userStatus.isBot());

        return kmmGameData;
    }

    /**
     * Build ranking from the game data,
     *
     * @param user the user, whose score is added to the entry with the same slot
     * @param gameDatas the players' game data
     * @param seconds game duration, converted to minutes as value / 1000 / 60
     * @param rounds number of game rounds
     * @return ranking
     */
    public static List<UserStatus> buildRanking(KMMGameData user, List<KMMGameData> gameDatas, int seconds, int rounds) {

        GameTable gameTable = new GameTable();

        // Integer division truncates: 150000 gives 150, then 2 minutes, and anything under 60000
        // gives 0.
        gameTable.setDurationInMinutes(seconds/1000/60);
        gameTable.setGameRounds(rounds);

        List<UserStatus> ranking = new ArrayList<>();

        // One entry per record, all sharing the same GameTable instance.
        for (KMMGameData gameData : gameDatas) {

            int countOfCards = 0;
            if(gameData.getCards()!=null){
                countOfCards = gameData.getCards().size();
            }
            int countOfCards2 = gameData.getCountOfCards();
            // Uses the larger of the card list size and the reported count, for example a list of
            // 2 with a count of 3 gives 3.
            countOfCards = (countOfCards>=countOfCards2) ? countOfCards : countOfCards2;

            int score = 0;

            // Matching is by slot id, so the user's slot gets its own score added on top of the
            // record's score.
            if (user.getSlotId().equals(gameData.getSlotId())) {
                score = user.getScore();
                // The user is the winner, whose last card may not have left the hand yet.
                countOfCards = 0;
            }

            UserStatus userStatus = new UserStatus();

            userStatus.setGameTable(gameTable);
            userStatus.getUser().setAlias(gameData.getPlayerName());
            // A null record score counts as 0, so the user's entry scores 0 plus the user's score.
            userStatus.getUserScoreStats().setScore((gameData.getScore() != null ? gameData.getScore() : 0) + score);
            userStatus.setCountOfCards(countOfCards);

            ranking.add(userStatus);
        }

        // Sorting by UserStatus natural order and then reversing gives a descending ranking.
        // Sorted by cards left first, so equal scores end up with the fewest cards on top.
        Collections.sort(ranking, new Comparator<UserStatus>() {
            @Override
            public int compare(UserStatus first, UserStatus second) {
                // Positive when the second entry has more cards, so entries with more cards come
                // first.
                return second.getCountOfCards() - first.getCountOfCards();
            }
        });
        // Collections.sort is stable, so entries equal under the natural order keep the card order
        // from the first sort.
        Collections.sort(ranking);

        Collections.reverse(ranking);

        return ranking;
    }

    /**
     * Copies identity, score, level and bot flag, leaving avatar, won, lost, rank and alias
     * selection untouched.
     */
    public static void applyBasicGameData(KMMGameData gameStartData, UserStatus user) {

        user.getUser().setHashId(gameStartData.getPlayerId());
        user.getUser().setAlias(gameStartData.getPlayerName());

        user.getUserPrefs().setScore(gameStartData.getScore());
        user.getUserPrefs().setLevel(gameStartData.getLevel());
        user.setBot(gameStartData.isBot());
        user.getUser().setId(gameStartData.getId());
    }

    /**
     * Copies alias, alias selection, statistics and avatar but leaves hash id, id and bot flag
     * untouched, so it does not overlap fully with applyBasicGameData.
     */
    public static void applyFullGameData(KMMGameData gameStartData, UserStatus user) {

        user.setAliasSelected(gameStartData.getPlayerNameChanged() != null && gameStartData.getPlayerNameChanged() > 0);

        user.getUser().setAlias(gameStartData.getPlayerName());

        user.getUserPrefs().setLevel(gameStartData.getLevel());
        user.getUserPrefs().setScore(gameStartData.getScore());
        user.getUserPrefs().setWonGames(gameStartData.getWon());
        user.getUserPrefs().setLostGames(gameStartData.getLost());
        user.getUserPrefs().setRank(gameStartData.getRank());

        int avatarId = gameStartData.getAvatarId()!=null ? gameStartData.getAvatarId() : 0;

        user.getUserPrefs().setAvatar(Avatar.valueById(avatarId));
    }

}
