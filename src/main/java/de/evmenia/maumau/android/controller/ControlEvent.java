/*
 * Defines the integer event codes that GameController receives as Message.what values, along with
 * the two sendEvent methods that post them. Every code is distinct, and the one-argument form
 * sends no content.
 */
package de.evmenia.maumau.android.controller;

public interface ControlEvent {
    public final static int EVNT_LOGIN                   = 5;
    public final static int EVNT_LOGOUT                  = 4;

    public final static int EVNT_PLAY                    = 6;
    public final static int EVNT_PRACTICE                = 7;
    public final static int EVNT_LOBBY                   = 8;
    public final static int EVNT_RANKINGS                = 9;
    public final static int EVNT_HOME                    = 10;
    public final static int EVNT_SETTINGS                = 11;
    public final static int EVNT_EXIT                    = 100;

    /**
     * For these events handleMessage reads msg.obj: a User for EVNT_BE_LOGIN_SUCCESS and a
     * UserStatus for the two player events.
     */
    public final static int EVNT_BE_LOGIN_SUCCESS        = 1;
    public final static int EVNT_BE_PLAYER_UPDATE_SUCCESS= 12;
    public final static int EVNT_BE_PLAYER_DATA_RECEIVED = 13;
    public final static int EVNT_FB_LOGIN_SUCCESS        = 2;
    public final static int EVNT_GPLUS_LOGIN_SUCCESS     = 3;

    void sendEvent(int event, Object content);
    void sendEvent(int event);
}
