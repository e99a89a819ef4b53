// Stand-in for the JSON-RPC client library's transport: sends one request text, returns the reply text.
package org.json.rpc.client;

public interface JsonRpcClientTransport {

    String call(String request) throws Exception;
}
