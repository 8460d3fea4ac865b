/*
 * The server starts at construction, and url reads the bound port, so port 0 works. handle is
 * synchronized, so requests are served one at a time over the shared lists and logs. Those lists
 * and logs last until stop. envelope wraps every reply, and send writes it as UTF-8 JSON.
 */
package com.example.mediaserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the media server, which can't be had here: a small HTTP server on 127.0.0.1 for the
 * tests and the example, not part of the library. It answers in the server's envelope
 * {"rs":200,"error":"","data":...}:
 * - POST sctv/log/addLogs keeps the JSON log it is sent and answers it back as data (HTTP 400 when
 *   the body is no JSON);
 * - a form POST to any other path adds the form's fields as one item to that path's list and
 *   answers the list as data {"list":[...]};
 * - a GET answers the list that path holds, or rs 404 with an error text when it holds none.
 */
public class MediaServer {

    public static final String LOG_PATH = "sctv/log/addLogs";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, List<Map<String, String>>> lists = new HashMap<>();
    public final List<JsonElement> logs = new ArrayList<>();

    private MediaServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts on the given port of 127.0.0.1; 0 takes a free one.
     */
    public static MediaServer start(int port) throws IOException {
        return new MediaServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (post && LOG_PATH.equals(path)) {
            JsonElement log;
            try {
                log = JsonParser.parseString(body);
            } catch (RuntimeException e) {
                send(exchange, 400, "no JSON log: " + e.getMessage());
                return;
            }
            logs.add(log);
            send(exchange, 200, envelope(200, "", log));
        } else if (post) {
            Map<String, String> item = new LinkedHashMap<>();
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                String[] kv = pair.split("=", 2);
                item.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
            List<Map<String, String>> list = lists.computeIfAbsent(path, k -> new ArrayList<>());
            list.add(item);
            send(exchange, 200, envelope(200, "", page(list)));
        } else if (lists.containsKey(path)) {
            send(exchange, 200, envelope(200, "", page(lists.get(path))));
        } else {
            send(exchange, 200, envelope(404, "nothing at " + path, null));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private Object page(List<Map<String, String>> list) {
        Map<String, Object> page = new HashMap<>();
        page.put("list", list);
        return page;
    }

    private String envelope(int rs, String error, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("rs", rs);
        envelope.put("error", error);
        envelope.put("data", data);
        return gson.toJson(envelope);
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
