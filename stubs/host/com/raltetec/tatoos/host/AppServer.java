// Stand-in for the app's server: purchase flags per device, registration, category and sticker art.
package com.raltetec.tatoos.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class AppServer {
    private static final Pattern DEVICE_ID = Pattern.compile("[\\w.-]+");

    private final Map<String, int[]> devices = new ConcurrentHashMap<>();
    private final File artDir = new File(System.getProperty("tatoos.art", "stubs/art"));
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final HttpServer server;

    private AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static AppServer start(int port) {
        try {
            return new AppServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String[] parts = exchange.getRequestURI().getPath().substring(1).split("/", -1);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (parts.length == 1 && parts[0].equals("getUserinfo.php")) {
                userInfo(exchange, query.get("device_id"));
            } else if (parts.length == 1 && parts[0].equals("registration.php")) {
                register(exchange, query.get("device_id"), flag(query.get("buy_ads")), flag(query.get("buy_tattoos")));
            } else if (parts.length == 2 && parts[0].equals("category") && parts[1].endsWith(".png")) {
                art(exchange, parts[1].substring(0, parts[1].length() - 4));
            } else if (parts.length == 3 && (parts[1].equals("Free") || parts[1].equals("Paid"))
                    && parts[2].matches(Pattern.quote(parts[0].replace(" ", "")) + "[1-9][0-9]*\\.png")) {
                art(exchange, parts[0]);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private void userInfo(HttpExchange exchange, String deviceId) throws IOException {
        if (deviceId == null || !DEVICE_ID.matcher(deviceId).matches()) {
            send(exchange, 400, "text/plain", "bad device_id".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int[] flags = devices.get(deviceId);
        String json = flags == null ? "[]" : "[{\"device_id\":\"" + deviceId + "\",\"buy_ads\":" + flags[0]
                + ",\"buy_tattoos\":" + flags[1] + "}]";
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void register(HttpExchange exchange, String deviceId, int buyAds, int buyTattoos) throws IOException {
        if (deviceId == null || !DEVICE_ID.matcher(deviceId).matches() || buyAds < 0 || buyTattoos < 0) {
            send(exchange, 400, "application/json", "{\"success\":0}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        devices.put(deviceId, new int[]{buyAds, buyTattoos});
        send(exchange, 200, "application/json", "{\"success\":1}".getBytes(StandardCharsets.UTF_8));
    }

    private void art(HttpExchange exchange, String category) throws IOException {
        File file = new File(artDir, category + ".png");
        if (file.isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "no such category".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static int flag(String value) {
        return "0".equals(value) ? 0 : "1".equals(value) ? 1 : -1;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }
}
