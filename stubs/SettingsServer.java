// A small working replacement for the tool's settings server, which can't be had here (the README names it).
// It keeps the settings that update_setting.php receives for each user and answers download_setting.php with
// them as {"setting": ...}; a user with none gets 404 and a body without "setting".
// Run alone: java stubs/SettingsServer.java PORT (0 takes a free port). Tests and the launcher start it in-process.
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsServer {
    private final Map<String, String> settingsByUser = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws IOException {
        SettingsServer store = new SettingsServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/myweb/update_setting.php", store::update);
        server.createContext("/myweb/download_setting.php", store::download);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Settings server on " + start(Integer.parseInt(args[0])).getAddress());
    }

    private void update(HttpExchange exchange) throws IOException {
        Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        String user = form.get("user");
        String setting = form.get("setting");
        if (user == null || user.isEmpty() || setting == null) {
            reply(exchange, 400, "{\"error\":\"user and setting are required\"}");
            return;
        }
        settingsByUser.put(user, setting);
        reply(exchange, 200, "{\"success\":true}");
    }

    private void download(HttpExchange exchange) throws IOException {
        String setting = settingsByUser.get(fields(exchange.getRequestURI().getRawQuery()).getOrDefault("user", ""));
        if (setting == null) {
            reply(exchange, 404, "{\"error\":\"no settings for this user\"}");
        } else {
            reply(exchange, 200, "{\"setting\":" + setting + "}");
        }
    }

    private static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
