// Obfuscated name of jWebSocket's packet; the client hands out org.jwebsocket.kit.RawPacket, which implements it.
package org.b.a;

import org.bridge.api.Entity;

public interface d_2 extends Entity {
}
