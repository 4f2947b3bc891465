/*
 * Stand-in for the ad-plan server (outside, not reachable here): a small HTTP server on
 * 127.0.0.1 that answers GET /patch_cp_ovm/?p=<package> with the plan file <dir>/<package>.json,
 * and 404 when there is none.
 */
package planserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class PlanServer {

    public static HttpServer start(int port, File planDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/patch_cp_ovm/", exchange -> answer(exchange, planDir));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File planDir) throws IOException {
        String pkg = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("p=")) {
                pkg = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
            }
        }
        File plan = pkg == null || pkg.contains("/") ? null : new File(planDir, pkg + ".json");
        byte[] body = plan != null && plan.isFile() ? Files.readAllBytes(plan.toPath()) : null;
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("plan server on 127.0.0.1:" + args[0] + " serving " + args[1]);
    }
}
