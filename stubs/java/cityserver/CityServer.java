/*
 * Stand-in for the city server (api.bilibili.com, outside, not reachable here): a small HTTPS
 * server on 127.0.0.1:443 that answers GET /x/web-interface/zone with the city of the asking
 * client's address, looked up in the table that whoever starts it hands in; an address missing
 * from the table gets code 1. Its key is the JVM's javax.net.ssl.keyStore, the certificate for
 * api.bilibili.com that the build makes with keytool (stubs/hosts points the host here).
 */
package cityserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.net.ssl.SSLContext;

public final class CityServer {

    public static HttpsServer start(Map<String, String> cities) throws IOException, GeneralSecurityException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/x/web-interface/zone", exchange -> answer(exchange, cities));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Map<String, String> cities) throws IOException {
        String city = cities.get(exchange.getRemoteAddress().getAddress().getHostAddress());
        String json = city == null ? "{\"code\":1,\"message\":\"unknown address\"}"
                : "{\"code\":0,\"data\":{\"city\":\"" + city + "\"}}";
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
