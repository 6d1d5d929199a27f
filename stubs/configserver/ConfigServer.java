/*
 * Stand-in for the remote config server: answers POST /api/queryConfigByKey (form field key) from
 * config.json beside this file, on loopback only.
 */
package configserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ConfigServer {

    /**
     * Starts a server on 127.0.0.1; port 0 picks a free one (see getAddress().getPort()).
     */
    public static HttpServer start(int port) throws IOException {
        JsonObject data;
        try (InputStreamReader reader = new InputStreamReader(
                ConfigServer.class.getResourceAsStream("/configserver/config.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/queryConfigByKey", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    /**
     * A known key gets code 200 plus its entry (obj, closeAd, vacation); any other key gets 404.
     */
    static JsonObject lookUp(JsonObject data, String key) {
        JsonObject answer = new JsonObject();
        JsonElement entry = key == null ? null : data.get(key);
        if (entry == null || !entry.isJsonObject()) {
            answer.addProperty("code", 404);
            answer.addProperty("msg", "unknown key");
            return answer;
        }
        answer.addProperty("code", 200);
        for (Map.Entry<String, JsonElement> member : entry.getAsJsonObject().entrySet()) {
            answer.add(member.getKey(), member.getValue());
        }
        return answer;
    }

    private static void answer(HttpExchange exchange, JsonObject data) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        String key = null;
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "key".equals(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8))) {
                key = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        byte[] body = lookUp(data, key).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        HttpServer server = start(port);
        System.out.println("Config server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
