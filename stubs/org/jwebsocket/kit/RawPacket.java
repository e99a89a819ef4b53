// Stand-in for jWebSocket's RawPacket: a text frame as received (the project's org.bridge.entity.StringEntity).
package org.jwebsocket.kit;

import java.io.UnsupportedEncodingException;

import org.bridge.entity.StringEntity;
import org.jwebsocket.api.WebSocketPacket;

public class RawPacket extends StringEntity implements WebSocketPacket {

    public RawPacket(String data, String charset) throws UnsupportedEncodingException {
        super(data, charset);
    }
}
