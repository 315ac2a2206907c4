package com.bralatia.xiangmi.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app's backend: every endpoint is a POST with a JSON form, answered with the envelope
 * {"code":0,"msg":"","data":…} that the app's RootData reads. State is held in memory, seeded from
 * data.json beside this file; each answer is computed from that state and the request. A GET fetches a file: one
 * uploaded, or one that the data names, shipped beside data.json (files/…, sticker/…).
 */
public final class StubServer {

    /** The code of a call whose userId/sessionId headers name no user of the data. */
    public static final int CODE_RELOGIN = 1001;

    /** A business error: the envelope's code and message. */
    public static final class BusinessError extends RuntimeException {
        final int code;

        public BusinessError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: the signed-in user, the form and the base URL the client used. */
    public static final class Call {
        public final StubData.User user;
        public final JsonObject form;
        public final String baseUrl;

        Call(StubData.User user, JsonObject form, String baseUrl) {
            this.user = user;
            this.form = form;
            this.baseUrl = baseUrl;
        }
    }

    /** An endpoint: its answer's data (turned into JSON by Gson), or a thrown BusinessError. */
    public interface Handler {
        Object handle(Call call);
    }

    private final Gson gson = new Gson();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, BusinessError> failures = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final Path folder;
    final StubData data;

    public StubServer(Path dataFile) throws IOException {
        folder = dataFile.toAbsolutePath().getParent();
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, StubData.class);
        }
        UserEndpoints.register(this);
        AppEndpoints.register(this);
        SocialEndpoints.register(this);
        ImEndpoints.register(this);
        HomePageEndpoints.register(this);
        PostsEndpoints.register(this);
        HomeEndpoints.register(this);
        MessageEndpoints.register(this);
        MineEndpoints.register(this);
        InviteEndpoints.register(this);
        EditInfoEndpoints.register(this);
        WithdrawEndpoints.register(this);
        ChatEndpoints.register(this);
        RealHeadEndpoints.register(this);
        VipEndpoints.register(this);
        SettingsEndpoints.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
    }

    /** Starts a server on a free port of 127.0.0.1, seeded from stubs/server/data.json under the working folder. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer(Paths.get("stubs", "server", "data.json"));
        server.http.start();
        System.out.println("stub server at " + server.getBaseUrl());
        return server;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Test-only: the next call of {@code path} answers this business error. */
    public void failNext(String path, int code, String message) {
        failures.put(path, new BusinessError(code, message));
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("GET".equals(exchange.getRequestMethod())) {
                serveFile(exchange, path);
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            JsonObject answer = new JsonObject();
            try {
                BusinessError failure = failures.remove(path);
                if (failure != null) throw failure;
                Object result;
                synchronized (data) {
                    StubData.User user = data.findUser(
                            exchange.getRequestHeaders().getFirst("userId"),
                            exchange.getRequestHeaders().getFirst("sessionId"));
                    if (user == null) throw new BusinessError(CODE_RELOGIN, "请重新登录");
                    String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                    result = handler.handle(new Call(user, readForm(exchange), base));
                }
                answer.addProperty("code", 0);
                answer.addProperty("msg", "");
                answer.add("data", gson.toJsonTree(result));
            } catch (BusinessError e) {
                answer.addProperty("code", e.code);
                answer.addProperty("msg", e.getMessage());
            }
            byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** The file at [path], uploaded or under this server's folder; 404 when there is none. */
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] body;
        synchronized (data) {
            body = data.files.get(path);
        }
        Path file = folder.resolve(path).normalize();
        if (body == null && file.startsWith(folder) && Files.isRegularFile(file)) body = Files.readAllBytes(file);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject readForm(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement form = JsonParser.parseReader(reader);
            return form.isJsonObject() ? form.getAsJsonObject() : new JsonObject();
        }
    }
}
