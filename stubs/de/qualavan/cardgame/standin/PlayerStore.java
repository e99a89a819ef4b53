// Stand-in for the game's servers (part of StandInServer): keeps the players in memory, optionally in a
// small JSON file, and computes profiles, preferences and rankings from their stored games.
package de.qualavan.cardgame.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.evmenia.maumau.domain.UserPrefs;
import de.evmenia.maumau.domain.UserScoreStats;
import de.evmenia.user.User;
import de.qualavan.cardgame.config.Prize;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

class PlayerStore {
    /** The id every fresh install registers with. */
    static final String DEFAULT_ID = "d41d8cd98f00b204e9800998ecf8427e";

    static class Player {
        int id, avatarId = 1, level, score, won, lost, playerNameChanged;
        String hashId, name, facebookId, googlePlusId, firstName, lastName, imageLink;
        boolean bot;
        List<Game> games = new ArrayList<>();
    }

    static class Game {
        String date;
        int score;
        boolean won;
    }

    private final Gson gson = new Gson();
    private final File file;
    private List<Player> players = new ArrayList<>();

    PlayerStore(String path) throws IOException {
        file = path == null ? null : new File(path);
        if (file != null && file.exists()) {
            players = gson.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                    new TypeToken<List<Player>>() { }.getType());
        }
    }

    Player find(String hashId) {
        for (Player p : players) {
            if (p.hashId.equals(hashId)) {
                return p;
            }
        }
        return null;
    }

    /** The player with the user's Facebook or Google+ id, else with its hashId, else null. */
    Player find(User user) {
        for (Player p : players) {
            if (user.getFacebookId() != null && user.getFacebookId().equals(p.facebookId)
                    || user.getGooglePlusId() != null && user.getGooglePlusId().equals(p.googlePlusId)) {
                return p;
            }
        }
        return find(user.getHashId());
    }

    /** A new player; the default or a missing id gets a fresh unique one. */
    Player add(String hashId, String name, int level, int score) {
        Player p = new Player();
        p.id = players.size() + 1;
        p.hashId = hashId == null || DEFAULT_ID.equals(hashId) ? UUID.randomUUID().toString().replace("-", "") : hashId;
        p.name = name != null ? name : "player" + p.id;
        p.level = level;
        p.score = score;
        players.add(p);
        return p;
    }

    /** Adds a finished game: score, won/lost and the level that the won games reach (Prize table). */
    void addGame(Player p, int score, boolean won) {
        Game g = new Game();
        g.date = LocalDate.now().toString();
        g.score = score;
        g.won = won;
        p.games.add(g);
        p.score += score;
        p.won += won ? 1 : 0;
        p.lost += won ? 0 : 1;
        for (Prize prize : Prize.values()) {
            if (p.won >= prize.amount) {
                p.level = Math.max(p.level, prize.level);
            }
        }
    }

    /** 1 + the number of players with a higher total score. */
    int rank(Player p) {
        int rank = 1;
        for (Player other : players) {
            rank += other.score > p.score ? 1 : 0;
        }
        return rank;
    }

    /** Players with games on or after since (yyyy-MM-dd; "" = all), ranked by the score of those games. */
    List<UserScoreStats> ranking(String since) {
        List<UserScoreStats> list = new ArrayList<>();
        for (Player p : players) {
            int score = 0, won = 0, lost = 0;
            for (Game g : p.games) {
                if (g.date.compareTo(since) >= 0) {
                    score += g.score;
                    won += g.won ? 1 : 0;
                    lost += g.won ? 0 : 1;
                }
            }
            if (won + lost > 0) {
                UserScoreStats s = new UserScoreStats();
                // the day of the player's last game ("last played")
                s.setDate(java.sql.Date.valueOf(p.games.get(p.games.size() - 1).date));
                s.setId(p.id);
                s.setPlayerId(p.hashId);
                s.setPlayerName(p.name);
                s.setAvatarId(p.avatarId);
                s.setLevel(p.level);
                s.setScore(score);
                s.setWon(won);
                s.setLost(lost);
                s.setScoreTotal(p.score);
                s.setWonTotal(p.won);
                s.setLostTotal(p.lost);
                list.add(s);
            }
        }
        list.sort(Collections.reverseOrder());
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setRank(i + 1);
        }
        return list;
    }

    User user(Player p) {
        User u = new User();
        u.setId(p.id);
        u.setHashId(p.hashId);
        u.setAlias(p.name);
        u.setFacebookId(p.facebookId);
        u.setGooglePlusId(p.googlePlusId);
        u.setFirstName(p.firstName);
        u.setLastName(p.lastName);
        u.setImageLink(p.imageLink);
        return u;
    }

    UserPrefs prefs(Player p) {
        UserPrefs prefs = new UserPrefs();
        prefs.setPlayerNameChangedCount(p.playerNameChanged);
        prefs.setWonGames(p.won);
        prefs.setLostGames(p.lost);
        prefs.setRank(rank(p));
        prefs.setAvatarId(p.avatarId);
        prefs.setScore(p.score);
        prefs.setLevel(p.level);
        // the app never sends its policy violations, so they are left out of the answer
        prefs.setPolicyViolationCount(null);
        prefs.setLastViolationTimestamp(null);
        prefs.setPolicyViolationClearedTimestamp(null);
        return prefs;
    }

    void save() throws IOException {
        if (file != null) {
            Files.write(file.toPath(), gson.toJson(players).getBytes(StandardCharsets.UTF_8));
        }
    }
}
