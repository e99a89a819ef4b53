// Stand-in for the token library's packet type (jWebSocket's WebSocketPacket): a text body read in a charset.
package org.bridge.api;

import java.io.UnsupportedEncodingException;

public interface Entity {

    String getContent(String charset) throws UnsupportedEncodingException;
}
