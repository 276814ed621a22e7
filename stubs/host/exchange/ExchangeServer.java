// Stand-in for the game's exchange server (gift codes and exchange requests), on loopback.
// Start: java stubs/host/exchange/ExchangeServer.java PORT [CODE=COINS ...]
package exchange;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ExchangeServer {
    /** Starts the server on loopback; port 0 takes a free one. Pairs are "CODE=COINS". */
    public static HttpServer start(int port, String... pairs) throws IOException {
        Map<String, String> coins = new HashMap<>();
        for (String pair : pairs) {
            String[] kv = pair.split("=", 2);
            coins.put(kv[0], kv[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/code", exchange -> {
            String found = coins.get(query(exchange).get("code"));
            reply(exchange, found == null ? "{\"result\":\"false\"}" : "{\"result\":\"true\",\"coins\":\"" + found + "\"}");
        });
        server.createContext("/comp", exchange -> {
            Map<String, String> q = query(exchange);
            boolean complete = !q.getOrDefault("qq", "").isEmpty() && !q.getOrDefault("cont", "").isEmpty()
                    && !q.getOrDefault("exchid", "").isEmpty();
            reply(exchange, "{\"result\":\"" + complete + "\"}");
        });
        server.start();
        return server;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String part : raw.split("&")) {
                String[] kv = part.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        System.out.println("ExchangeServer: " + exchange.getRequestURI() + " -> " + json);
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("ExchangeServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
