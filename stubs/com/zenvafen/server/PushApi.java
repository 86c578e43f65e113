// Stand-in for the push host (part of the replacement server): devices and their push tokens are
// kept in the state under "pushDevices" (by device id); the live connection is a WebSocket on its
// own loopback port, which /api/socket redirects to. A device that signs in with its login flag,
// or says singleLogin, logs out the account's other devices.
package com.zenvafen.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

class PushApi extends WebSocketServer {

    private final ReplacementServer server;
    private final CountDownLatch started = new CountDownLatch(1);

    private PushApi(ReplacementServer server) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.server = server;
    }

    static void register(ReplacementServer server) {
        PushApi api = new PushApi(server);
        api.setDaemon(true);
        api.start();
        try {
            api.started.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        server.route("/api/api/v2/device", api::device);
        server.route("/api/api/v2/device/token", api::deviceToken);
        server.route("/api/socket", api::socket);
    }

    private JsonObject device(String deviceId, HttpExchange exchange) throws ReplacementServer.ReplyException {
        if (!ReplacementServer.APP_CREDENTIALS.equals(exchange.getRequestHeaders().getFirst("yz-mobile-api"))) {
            throw new ReplacementServer.ReplyException(401, "unknown app");
        }
        if (!server.state.has("pushDevices")) {
            server.state.add("pushDevices", new JsonObject());
        }
        JsonObject devices = server.state.getAsJsonObject("pushDevices");
        if (!devices.has(deviceId)) {
            devices.add(deviceId, new JsonObject());
        }
        return devices.getAsJsonObject(deviceId);
    }

    private JsonObject device(JsonObject body, HttpExchange exchange) throws ReplacementServer.ReplyException {
        JsonObject device = device(body.get("deviceId").getAsString(), exchange);
        for (Map.Entry<String, com.google.gson.JsonElement> field : body.entrySet()) {
            device.add(field.getKey(), field.getValue());
        }
        return device;
    }

    private JsonObject deviceToken(JsonObject body, HttpExchange exchange) throws ReplacementServer.ReplyException {
        JsonObject device = device(body.get("deviceId").getAsString(), exchange);
        device.add("deviceToken", body.get("deviceToken"));
        device.add("tokenType", body.get("tokenType"));
        return device;
    }

    private JsonObject socket(JsonObject body, HttpExchange exchange) throws ReplacementServer.ReplyException {
        exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + getPort() + "/socket?"
                + exchange.getRequestURI().getRawQuery());
        throw new ReplacementServer.ReplyException(307, "");
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String account = null;
        boolean loginFlag = false;
        for (String pair : String.valueOf(URI.create(handshake.getResourceDescriptor()).getQuery()).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue[0].equals("account")) {
                account = keyValue[1];
            } else if (keyValue[0].equals("loginFlag")) {
                loginFlag = Boolean.parseBoolean(keyValue[1]);
            }
        }
        conn.setAttachment(account);
        if (loginFlag) {
            logoutOthers(conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        if ("singleLogin".equals(new JsonParser().parse(text).getAsJsonObject().get("type").getAsString())) {
            logoutOthers(conn);
        }
    }

    private void logoutOthers(WebSocket conn) {
        JsonObject logout = new JsonObject();
        logout.addProperty("type", "logout");
        logout.addProperty("message", "您的账号已在其他设备登录");
        for (WebSocket other : getConnections()) {
            if (other != conn && other.getAttachment() != null && other.getAttachment().equals(conn.getAttachment())) {
                other.send(logout.toString());
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
