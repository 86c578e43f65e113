// Stand-in for the app's backends (the OA services, the v3 gateway, the company API, the file,
// face and push hosts), which cannot be had: one HTTP server on loopback whose answers are
// computed from in-memory state seeded from stubs/server-data.json.
package com.zenvafen.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ReplacementServer {

    /**
     * One call: the request body as JSON (an empty object for GET) and the headers; it answers
     * with the reply body.
     */
    interface Handler {
        JsonElement handle(JsonObject body, HttpExchange exchange) throws ReplyException;
    }

    /**
     * Ends a call with an HTTP status other than 200.
     */
    static class ReplyException extends Exception {
        final int status;

        ReplyException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final String APP_CREDENTIALS = "yz_app_shanxi:7f3c9a21d4e84b6c";

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> services = new HashMap<>();
    private final String dataFile;
    JsonObject state;
    /**
     * The current call's raw body; a handler that answers with other content than JSON sets
     * replyType and replyBody.
     */
    byte[] requestBody;
    String replyType;
    byte[] replyBody;

    public ReplacementServer(int port, String dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        route("/api/api/v2/config/online", this::configOnline);
        route("/api/v3/service", this::gateway);
        service("PortalUserInfoService.login", this::login);
        MailApi.register(this);
        ContactsApi.register(this);
        MineApi.register(this);
        PushApi.register(this);
        HomeApi.register(this);
        WebApi.register(this);
        AppCentreApi.register(this);
    }

    public ReplacementServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Back to the seed data.
     */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            state = new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /**
     * A v3 gateway method, by the last part of its service name and the method.
     */
    void service(String serviceAndMethod, Handler handler) {
        services.put(serviceAndMethod, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        String contentType = "application/json; charset=utf-8";
        byte[] bytes = null;
        try {
            String path = exchange.getRequestURI().getPath();
            Handler handler = routes.get(path);
            if (handler == null) {
                // A route ending in "/" takes every path under it.
                handler = routes.get(path.substring(0, path.lastIndexOf('/') + 1));
            }
            if (handler == null) {
                throw new ReplyException(404, "no such call: " + path);
            }
            byte[] raw = read(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            // Form and multipart bodies are the handler's to read from requestBody.
            JsonElement parsed = body.isEmpty() || type.startsWith("multipart/")
                    || type.startsWith("application/x-www-form-urlencoded") ? new JsonObject() : new JsonParser().parse(body);
            JsonElement result;
            synchronized (this) {
                requestBody = raw;
                replyType = null;
                result = handler.handle(parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject(), exchange);
                if (replyType != null) {
                    contentType = replyType;
                    bytes = replyBody;
                }
            }
            reply = result == null ? "" : result.toString();
        } catch (ReplyException e) {
            status = e.status;
            reply = e.getMessage();
        } catch (RuntimeException e) {
            status = 500;
            reply = String.valueOf(e);
        }
        if (bytes == null || status != 200) {
            bytes = reply.getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The OA reply: err_code 2000 with the data.
     */
    static JsonObject ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("err_code", 2000);
        reply.addProperty("err_msg", "ok");
        reply.add("data", data == null ? JsonNull.INSTANCE : new Gson().toJsonTree(data));
        return reply;
    }

    static JsonObject error(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("err_code", code);
        reply.addProperty("err_msg", msg);
        return reply;
    }

    /**
     * The company API's online config: every host is this server.
     */
    private JsonElement configOnline(JsonObject body, HttpExchange exchange) throws ReplyException {
        if (!APP_CREDENTIALS.equals(exchange.getRequestHeaders().getFirst("yz-mobile-api"))) {
            throw new ReplyException(401, "unknown app");
        }
        JsonObject config = new JsonObject();
        config.addProperty("oa_host", url());
        config.addProperty("oa_file_upload", url() + "/file/upload");
        config.addProperty("oa_file_download", url() + "/file/download/{id}");
        config.addProperty("mobile_application_url", url() + "/apps/index.html");
        return config;
    }

    /**
     * The v3 gateway: runs the named service method and wraps its OA reply.
     */
    private JsonElement gateway(JsonObject body, HttpExchange exchange) throws ReplyException {
        String service = body.get("service").getAsString();
        String key = service.substring(service.lastIndexOf('.') + 1) + "." + body.get("method").getAsString();
        Handler handler = services.get(key);
        JsonObject system = new JsonObject();
        system.addProperty("systemId", body.has("apiVersion") ? body.get("apiVersion").getAsString() : "");
        if (handler == null) {
            system.addProperty("errCode", "404");
        } else {
            JsonElement param = body.get("param");
            system.addProperty("errCode", "200");
            system.add("response", handler.handle(param != null && param.isJsonObject()
                    ? param.getAsJsonObject() : new JsonObject(), exchange));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errCode", "200");
        com.google.gson.JsonArray success = new com.google.gson.JsonArray();
        success.add(system);
        reply.add("success", success);
        return reply;
    }

    private JsonElement login(JsonObject param, HttpExchange exchange) {
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("account").getAsString().equals(param.get("account").getAsString())
                    && user.get("password").getAsString().equals(param.get("password").getAsString())) {
                return ok(user);
            }
        }
        return error(3001, "账号或密码错误");
    }

    /**
     * Runs the server until stopped: java ... com.zenvafen.server.ReplacementServer [port].
     */
    public static void main(String[] args) throws IOException {
        ReplacementServer server = new ReplacementServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                "stubs/server-data.json").start();
        System.out.println(server.url());
    }
}
