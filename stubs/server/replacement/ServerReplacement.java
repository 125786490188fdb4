// The server replacement: stands in for the app's servers, which can't be had here (the HTTP JSON
// API, the verification-code and payment-order pages, the file upload and image hosts, the
// WebSocket chat and push). It runs in-process on loopback, keeps its state in memory, and is
// started by the tests and by the start command. A JVM hosts file (stubs/hosts) maps the app's
// *.printhub.example hosts to 127.0.0.1; the ports are the ones api.UrlConfig names.
package replacement;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ServerReplacement {

    public static final int API_PORT = 2500;
    public static final int WS_PORT = 3500;
    public static final int WEB_PORT = 80;

    private static ServerReplacement running;

    public final State state = new State();
    public final Api api = new Api(state);
    private HttpServer apiServer;
    private HttpServer webServer;
    private ChatSocketServer chatServer;

    /** Starts the replacement once per JVM and returns it; later calls return the running one. */
    public static synchronized ServerReplacement start() {
        if (running == null) {
            ServerReplacement server = new ServerReplacement();
            try {
                server.open();
            } catch (IOException e) {
                throw new IllegalStateException("server replacement could not start", e);
            }
            running = server;
        }
        return running;
    }

    private void open() throws IOException {
        InetSocketAddress loopback = new InetSocketAddress("127.0.0.1", API_PORT);
        apiServer = HttpServer.create(loopback, 0);
        apiServer.createContext("/", exchange -> {
            JsonObject request = JsonParser.parseString(readBody(exchange)).getAsJsonObject();
            send(exchange, 200, "application/json", api.handle(request).toString().getBytes(StandardCharsets.UTF_8));
        });
        apiServer.start();

        webServer = HttpServer.create(new InetSocketAddress("127.0.0.1", WEB_PORT), 0);
        webServer.createContext("/", this::handleWeb);
        webServer.start();

        chatServer = new ChatSocketServer(new InetSocketAddress("127.0.0.1", WS_PORT), state);
        chatServer.setReuseAddr(true);
        chatServer.start();
    }

    /** The port-80 hosts: verification codes, payment orders, uploads, stored files and pages. */
    private void handleWeb(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        byte[] body = readBytes(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (host.startsWith("vcode.") || (host.startsWith("t.") && "POST".equals(exchange.getRequestMethod()))) {
            JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            send(exchange, 200, "application/json", api.handle(request).toString().getBytes(StandardCharsets.UTF_8));
        } else if (host.startsWith("upload.")) {
            Upload upload = Upload.parse(type, body);
            state.files.put(upload.key, upload.data);
            JsonObject answer = new JsonObject();
            answer.addProperty("key", upload.key);
            answer.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(upload.data)));
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } else if (host.startsWith("qiniu-") && state.files.containsKey(path.substring(1))) {
            send(exchange, 200, "application/octet-stream", state.files.get(path.substring(1)));
        } else if (host.startsWith("t.") && state.files.containsKey(path.substring(1))) {
            send(exchange, 200, "application/octet-stream", state.files.get(path.substring(1)));
        } else if (host.startsWith("www.") || host.startsWith("guide.") || host.startsWith("t.")) {
            byte[] page = ("<html><body><p>" + path + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, "text/html; charset=utf-8", page);
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        return new String(readBytes(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
