// Stand-in for the token library's raw packet (jWebSocket's RawPacket): holds a text as bytes of the given charset.
package org.bridge.entity;

import java.io.UnsupportedEncodingException;

import org.bridge.api.Entity;

public class StringEntity implements Entity {
    private final byte[] content;

    public StringEntity(String data, String charset) throws UnsupportedEncodingException {
        content = data.getBytes(charset);
    }

    @Override
    public String getContent(String charset) throws UnsupportedEncodingException {
        return new String(content, charset);
    }
}
