// Stand-in for the JSON-RPC client library's invoker: a proxy of the service interfaces whose calls go out as
// {"id":n,"method":"<handle>.<method>","params":[...]} and return the reply's "result" read with Gson. A reply with
// an "error", or a failed transport, throws a RuntimeException.
package org.json.rpc.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

public class JsonRpcInvoker {
    private final Gson gson = new Gson();
    private final AtomicInteger ids = new AtomicInteger();

    @SuppressWarnings("unchecked")
    public <T> T get(final JsonRpcClientTransport transport, final String handle, Class<T>... classes) {
        return (T) Proxy.newProxyInstance(classes[0].getClassLoader(), classes, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                JsonObject request = new JsonObject();
                request.addProperty("id", ids.incrementAndGet());
                request.addProperty("method", handle + "." + method.getName());
                request.add("params", gson.toJsonTree(args == null ? new Object[0] : args));
                JsonObject reply = JsonParser.parseString(transport.call(request.toString())).getAsJsonObject();
                JsonElement error = reply.get("error");
                if (error != null && !error.isJsonNull()) {
                    throw new RuntimeException("JSON-RPC error: " + error);
                }
                return method.getReturnType() == void.class ? null : gson.fromJson(reply.get("result"), method.getGenericReturnType());
            }
        });
    }
}
