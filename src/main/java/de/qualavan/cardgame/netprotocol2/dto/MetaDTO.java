/*
 * Header fields that every DTO carries: packet id, attempt count and command, where the command
 * decides which payload follows.
 */
package de.qualavan.cardgame.netprotocol2.dto;

import de.qualavan.cardgame.netprotocol2.state.CommandosEnum;

public class MetaDTO {

    protected long packetId;
    protected int attempt;
    protected CommandosEnum command;

    /**
     * Copies the three header fields from another DTO, so a payload object that is read after its
     * header carries that header's values.
     */
    public void cloneMeta(MetaDTO metaDTO) {
        this.packetId = metaDTO.getPacketId();
        this.attempt = metaDTO.getAttempt();
        this.command = metaDTO.getCommand();
    }

    public CommandosEnum getCommand() {
        return command;
    }

    public long getPacketId() {
        return packetId;
    }

    public void setPacketId(long packetId) {
        this.packetId = packetId;
    }

    public int getAttempt() {
        return attempt;
    }

    public void setAttempt(int attempt) {
        this.attempt = attempt;
    }

    public void setCommand(CommandosEnum command) {
        this.command = command;
    }
}
