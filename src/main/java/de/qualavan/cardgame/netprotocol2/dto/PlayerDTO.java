/*
 * Header plus a player's name, player state, slot id and login id, held as plain settable fields
 * with no checks on their values.
 */
package de.qualavan.cardgame.netprotocol2.dto;

import de.qualavan.cardgame.netprotocol2.state.PlayerStateEnum;

public class PlayerDTO extends MetaDTO {

    private String name;
    private PlayerStateEnum playerStateEnum;
    private int slotId;
    /**
     * A boxed Long, so unlike the int slot id it can be null when no login id has been set.
     */
    private Long loginId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PlayerStateEnum getPlayerStateEnum() {
        return playerStateEnum;
    }

    public void setPlayerStateEnum(PlayerStateEnum playerStateEnum) {
        this.playerStateEnum = playerStateEnum;
    }

    public Long getLoginId() {
        return loginId;
    }

    public void setLoginId(Long loginId) {
        this.loginId = loginId;
    }

    public int getSlotId() {
        return slotId;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }
}
