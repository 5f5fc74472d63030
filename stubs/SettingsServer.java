// A small working replacement for the tool's settings server, which can't be had here (the README names it).
// It keeps the settings that update_setting.php receives for each user and answers download_setting.php with
// them as {"setting": ...}; a user with none gets 404 and a body without "setting".
// It speaks HTTPS as tool-server.example, with a certificate that keytool makes for each start (the caller trusts
// it through `tls`), behind a CONNECT proxy on PORT that the app reaches through https.proxyHost/https.proxyPort.
// Run alone: java stubs/SettingsServer.java PORT (0 takes a free port). Tests and the launcher start it in-process.
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SettingsServer {
    private final Map<String, String> settingsByUser = new ConcurrentHashMap<>();
    public final SSLContext tls;
    public final ServerSocket proxy;
    private final HttpsServer server;

    private SettingsServer(int port) throws IOException, GeneralSecurityException, InterruptedException {
        tls = selfSigned("tool-server.example");
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/myweb/update_setting.php", this::update);
        server.createContext("/myweb/download_setting.php", this::download);
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client)).start();
                }
            } catch (IOException closed) {
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public static SettingsServer start(int port) throws IOException {
        try {
            return new SettingsServer(port);
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Settings server's proxy on " + start(Integer.parseInt(args[0])).proxy.getLocalSocketAddress());
    }

    // A key and certificate for host, made by the JDK's keytool; the context serves them and trusts them.
    private static SSLContext selfSigned(String host) throws IOException, GeneralSecurityException, InterruptedException {
        File store = File.createTempFile("settings-server", ".p12");
        store.delete();
        store.deleteOnExit();
        char[] password = "settings".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-alias", host, "-dname", "CN=" + host, "-ext", "san=dns:" + host, "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(password))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    // Answers a CONNECT request and then passes bytes both ways between the client and the HTTPS server.
    private void tunnel(Socket client) {
        try (client; Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            for (int last = 0, c; (c = in.read()) != -1 && !(c == '\n' && last == '\n'); last = c == '\r' ? last : c) {
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
            Thread back = new Thread(() -> pipe(upstream, client));
            back.start();
            pipe(client, upstream);
            back.join();
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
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
