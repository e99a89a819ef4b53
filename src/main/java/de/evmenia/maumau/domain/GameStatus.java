/*
 * Serializable holder for three independent game flags: running, phone event and bot opponents.
 * Each starts as false and changes only through its own setter, with nothing linking one flag to
 * another. toString renders them in the form GameStatus{running=false, phoneEvent=false,
 * botOpponents=false}.
 */
package de.evmenia.maumau.domain;

import java.io.Serializable;

public class GameStatus implements Serializable
{
    private boolean running;
    private boolean phoneEvent;
    private boolean botOpponents;

    public boolean isBotOpponents() {
        return botOpponents;
    }

    public boolean isPhoneEvent() {
        return phoneEvent;
    }

    public boolean isRunning() {
        return running;
    }

    public void setBotOpponents(boolean botOpponents) {
        this.botOpponents = botOpponents;
    }

    public void setPhoneEvent(boolean phoneEvent) {
        this.phoneEvent = phoneEvent;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer("GameStatus{");
        sb.append("running=").append(running);
        sb.append(", phoneEvent=").append(phoneEvent);
        sb.append(", botOpponents=").append(botOpponents);
        sb.append('}');
        return sb.toString();
    }
}
