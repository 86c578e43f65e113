// Part of the replacement server (stand-in for the OA file host and the training host): file
// upload and download, the reading-time report and the web pages the web container opens (the
// privacy policy among them).
package com.zenvafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

class WebApi {

    static void register(ReplacementServer server) {
        server.route("/file/upload", (body, exchange) -> upload(server, exchange));
        server.route("/file/download/", (body, exchange) -> download(server, exchange));
        server.route("/trainManage/trainPhoneRead/insertSecond", (body, exchange) -> readTime(server));
        server.route("/pages/", (body, exchange) -> page(server, exchange));
        server.route("/privacy.html", (body, exchange) -> page(server, exchange));
    }

    /**
     * Multipart "file" (and "directory"): the file is kept, its id keeps the name's extension.
     */
    private static JsonElement upload(ReplacementServer server, HttpExchange exchange) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // ISO-8859-1 keeps every byte as one char, so the parts can be cut as text.
        String raw = new String(server.requestBody, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : raw.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.contains("name=\"file\"; filename=\"")) {
                continue;
            }
            String headers = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = headers.substring(headers.indexOf("filename=\"") + 10);
            name = name.substring(0, name.indexOf('"'));
            byte[] data = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (data.length == 0) {
                break;
            }
            JsonArray files = server.state.getAsJsonArray("files");
            String id = "f" + (files.size() + 1) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            JsonObject file = new JsonObject();
            file.addProperty("id", id);
            file.addProperty("name", name);
            file.addProperty("data", Base64.getEncoder().encodeToString(data));
            files.add(file);
            JsonObject fileInfo = new JsonObject();
            fileInfo.addProperty("id", id);
            fileInfo.addProperty("url", "/file/download/" + id);
            JsonObject otherObject = new JsonObject();
            otherObject.add("fileInfo", fileInfo);
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            reply.addProperty("msg", "上传成功");
            reply.add("otherObject", otherObject);
            return reply;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("msg", "没有文件");
        return reply;
    }

    private static JsonElement download(ReplacementServer server, HttpExchange exchange) throws ReplacementServer.ReplyException {
        String path = exchange.getRequestURI().getPath();
        String id = path.substring(path.lastIndexOf('/') + 1);
        // Uploads, then the mailbox's seeded attachments (kept apart under "mailFiles").
        JsonArray files = new JsonArray();
        files.addAll(server.state.getAsJsonArray("files"));
        files.addAll(server.state.getAsJsonArray("mailFiles"));
        for (JsonElement element : files) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                server.replyBody = Base64.getDecoder().decode(element.getAsJsonObject().get("data").getAsString());
                server.replyType = "application/octet-stream";
                return null;
            }
        }
        throw new ReplacementServer.ReplyException(404, "no such file: " + id);
    }

    /**
     * Form {userId, libraryId, readTime, distinction}: kept in readTimes.
     */
    private static JsonElement readTime(ReplacementServer server) {
        JsonObject record = new JsonObject();
        for (Map.Entry<String, String> field : form(server).entrySet()) {
            record.addProperty(field.getKey(), field.getValue());
        }
        server.state.getAsJsonArray("readTimes").add(record);
        return ReplacementServer.ok(null);
    }

    private static JsonElement page(ReplacementServer server, HttpExchange exchange) throws ReplacementServer.ReplyException {
        String path = exchange.getRequestURI().getPath();
        JsonElement html = server.state.getAsJsonObject("pages").get(path.substring(path.lastIndexOf('/') + 1));
        if (html == null) {
            throw new ReplacementServer.ReplyException(404, "no such page: " + path);
        }
        server.replyBody = html.getAsString().getBytes(StandardCharsets.UTF_8);
        server.replyType = "text/html; charset=utf-8";
        return null;
    }

    private static Map<String, String> form(ReplacementServer server) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(server.requestBody, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return fields;
    }
}
