/*
 * Callbacks for plain-text notices, warnings and failures; one notice form also carries a numeric
 * code.
 */
package de.qualavan.cardgame.model.listener.event;

public interface MessageListener {

    void onNotice(String message);

    void onNoticeWithCode(String message, int errorCode);

    void onWarning(String message);

    void onFailure(String message);
}
