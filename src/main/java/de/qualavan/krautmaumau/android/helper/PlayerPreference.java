package de.qualavan.krautmaumau.android.helper;

/**
 * Saved settings of one player: account id, name and the number of players at the table. Two
 * preferences are equal when they belong to the same account.
 */
public class PlayerPreference {
    private String accountId;
    private String name;
    private int countPlayers;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCountPlayers() {
        return countPlayers;
    }

    public void setCountPlayers(int countPlayers) {
        this.countPlayers = countPlayers;
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || obj instanceof PlayerPreference && accountId != null
                && accountId.equals(((PlayerPreference) obj).accountId);
    }

    @Override
    public int hashCode() {
        return accountId == null ? 0 : accountId.hashCode();
    }
}
