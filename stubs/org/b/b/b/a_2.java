// Obfuscated name of jWebSocket's token client: the same client (BaseTokenClient) under its short member names.
package org.b.b.b;

import org.b.a.c_2;
import org.b.d.b_2;
import org.jwebsocket.client.token.BaseTokenClient;

public class a_2 extends BaseTokenClient {

    public void a(c_2 listener) {
        addListener(listener);
    }

    public void a(String url) throws b_2 {
        open(url);
    }

    public void b(String username, String password) throws b_2 {
        login(username, password);
    }

    public void b(org.b.f.c_2 token) throws b_2 {
        send(token);
    }

    public boolean b() {
        return isConnected();
    }

    public void d() throws b_2 {
        disconnect();
    }

    public void a() throws b_2 {
        close();
    }
}
