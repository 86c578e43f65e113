// Part of the replacement server (a stand-in for the app's backends): the application centre's
// page, the stored faces (the v3 gateway's FaceInfoService), the face comparison host and the
// teachers' attendance sign-ins.
package com.zenvafen.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

class AppCentreApi {

    static void register(ReplacementServer server) {
        server.route("/apps/index.html", (body, exchange) -> page(server, exchange));
        server.service("FaceInfoService.getFaceInfoByAccountAndAppkey", (param, exchange) -> {
            JsonObject face = face(server.state, param);
            if (face == null) {
                return ReplacementServer.ok(null);
            }
            String imgUrl = face.get("imgUrl").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("imgUrl", imgUrl.startsWith("/") ? server.url() + imgUrl : imgUrl);
            return ReplacementServer.ok(data);
        });
        server.service("FaceInfoService.saveFaceInfo", (param, exchange) -> {
            JsonObject face = face(server.state, param);
            if (face == null) {
                face = new JsonObject();
                server.state.getAsJsonArray("faces").add(face);
            }
            for (String key : new String[]{"account", "appkey", "imgUrl"}) {
                face.add(key, param.get(key));
            }
            return ReplacementServer.ok(null);
        });
        server.service("TeacherSignService.upCheckResult", (param, exchange) -> {
            if (param.get("url") == null || param.get("address") == null) {
                return ReplacementServer.error(3002, "缺少签到照片或位置");
            }
            JsonObject signIn = param.deepCopy();
            signIn.addProperty("time", String.valueOf(System.currentTimeMillis()));
            server.state.getAsJsonArray("signIns").add(signIn);
            return ReplacementServer.ok("签到成功");
        });
        server.route("/compare/validate", (body, exchange) -> compare(server, exchange));
        server.route("/face/photo/", (body, exchange) -> {
            String path = exchange.getRequestURI().getPath();
            server.replyBody = photo(server.state, path.substring(path.lastIndexOf('/') + 1));
            server.replyType = "image/png";
            return null;
        });
    }

    private static JsonObject face(JsonObject state, JsonObject param) {
        for (JsonElement element : state.getAsJsonArray("faces")) {
            JsonObject face = element.getAsJsonObject();
            if (face.get("account").equals(param.get("account")) && face.get("appkey").equals(param.get("appkey"))) {
                return face;
            }
        }
        return null;
    }

    /**
     * The apps, each a button that asks the app to open it through the page's bridge.
     */
    private static JsonElement page(ReplacementServer server, HttpExchange exchange) {
        StringBuilder html = new StringBuilder("<html><head><title>应用中心</title></head><body><h1>应用中心</h1>");
        for (JsonElement element : server.state.getAsJsonArray("apps")) {
            JsonObject app = element.getAsJsonObject().deepCopy();
            if (app.get("url").getAsString().startsWith("/")) {
                app.addProperty("url", server.url() + app.get("url").getAsString());
            }
            html.append("<button onclick='dsBridge.call(\"Application.navigate\", ").append(app.toString().replace("'", "&#39;"))
                    .append(", function(){})'>").append(app.get("name").getAsString()).append("</button>");
        }
        server.replyBody = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        server.replyType = "text/html; charset=utf-8";
        return null;
    }

    /**
     * Multipart {file, url}: whether the photo shows what the stored photo at url shows. Both are
     * cut into a 4x4 grid and the mean colours of the cells compared.
     */
    private static JsonElement compare(ReplacementServer server, HttpExchange exchange) throws ReplacementServer.ReplyException {
        Map<String, byte[]> parts = multipart(server, exchange);
        String url = new String(parts.get("url"), StandardCharsets.UTF_8);
        String id = url.substring(url.lastIndexOf('/') + 1);
        byte[] stored = photo(server.state, id);
        if (stored == null || parts.get("file") == null) {
            throw new ReplacementServer.ReplyException(400, "no photo to compare");
        }
        int[] a = cells(stored);
        int[] b = cells(parts.get("file"));
        long difference = 0;
        for (int i = 0; i < a.length; i++) {
            difference += Math.abs(a[i] - b[i]);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("result", difference / a.length <= 16);
        return reply;
    }

    /**
     * A stored face's photo (seeded or recorded through the file host) by its id.
     */
    private static byte[] photo(JsonObject state, String id) {
        for (String key : new String[]{"facePhotos", "files"}) {
            for (JsonElement element : state.getAsJsonArray(key)) {
                if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return Base64.getDecoder().decode(element.getAsJsonObject().get("data").getAsString());
                }
            }
        }
        return null;
    }

    private static int[] cells(byte[] png) throws ReplacementServer.ReplyException {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(png));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            throw new ReplacementServer.ReplyException(400, "not an image");
        }
        int[] sums = new int[48];
        int[] counts = new int[16];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int cell = y * 4 / image.getHeight() * 4 + x * 4 / image.getWidth();
                int rgb = image.getRGB(x, y);
                sums[cell * 3] += rgb >> 16 & 0xff;
                sums[cell * 3 + 1] += rgb >> 8 & 0xff;
                sums[cell * 3 + 2] += rgb & 0xff;
                counts[cell]++;
            }
        }
        for (int i = 0; i < sums.length; i++) {
            sums[i] /= Math.max(1, counts[i / 3]);
        }
        return sums;
    }

    /**
     * The parts of a multipart/form-data body, by name.
     */
    private static Map<String, byte[]> multipart(ReplacementServer server, HttpExchange exchange) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // ISO-8859-1 keeps every byte as one char, so the parts can be cut as text.
        String raw = new String(server.requestBody, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : raw.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }
}
