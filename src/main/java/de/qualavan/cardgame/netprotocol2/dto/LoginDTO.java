/*
 * Plain mutable holder for login fields on top of MetaDTO's header; nothing is validated, and
 * every field stays null until set.
 */
package de.qualavan.cardgame.netprotocol2.dto;

/**
 * Adds the client's version, market version, account id and name to the header fields.
 */
public class LoginDTO extends MetaDTO {

    /**
     * Boxed so an unset version reads null, not 0; unboxing it into an int throws
     * NullPointerException.
     */
    private Integer clientVersion;
    private String marketVersion;
    private String accountId;
    private String name;

    public Integer getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(Integer clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getMarketVersion() {
        return marketVersion;
    }

    public void setMarketVersion(String marketVersion) {
        this.marketVersion = marketVersion;
    }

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
}
