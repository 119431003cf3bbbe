/*
 * Stand-in for the shop's real backend server. A small HTTP server on 127.0.0.1 that answers the app's
 * POSTs to /Wooapi/suadmin/<key>/<endpoint>/ (any key, trailing slash optional) with JSON built from the
 * in-memory Store, and serves the placeholder images under /images/. The seed data file is the system
 * property "shop.seed" (default stubs/backend/seed.json); the images sit next to it in images/.
 */
package shop.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class BackendServer {

    private static final String PREFIX = "/Wooapi/suadmin/";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final Store store;
    private final Api api;
    private final File imageDir;

    private BackendServer(int port) throws IOException {
        File seed = new File(System.getProperty("shop.seed", "stubs/backend/seed.json"));
        store = Store.load(seed);
        api = new Api(store);
        imageDir = new File(seed.getAbsoluteFile().getParentFile(), "images");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server with freshly seeded state; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address to put in the app's "shop.baseUrl" setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public Store store() {
        return store;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                sendImage(exchange, new File(imageDir, path.substring("/images/".length())));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            InetSocketAddress local = exchange.getLocalAddress();
            String serverUrl = "http://" + local.getAddress().getHostAddress() + ":" + local.getPort();
            Object reply;
            try {
                synchronized (store) {
                    reply = api.handle(endpointOf(path), body, serverUrl);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Api.result("failed", "Server error: " + e);
            }
            byte[] json = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, json.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(json);
            }
        }
    }

    /** "/Wooapi/suadmin/<key>/<endpoint>/" gives "<endpoint>"; other paths give "". */
    private static String endpointOf(String path) {
        if (!path.startsWith(PREFIX)) {
            return "";
        }
        String[] parts = path.substring(PREFIX.length()).split("/");
        return parts.length >= 2 ? parts[1] : "";
    }

    private static void sendImage(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend listening on " + backend.baseUrl());
    }
}
