// Part of the replacement server (a stand-in for the app's backends): the mine tab's calls, the
// password rule and change, the newest app versions with their downloads, and the device tokens.
package com.zenvafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class MineApi {

    /**
     * The download of each seeded app is its version record: this server holds no real build.
     */
    static void register(final ReplacementServer server) {
        server.route("/checkpass/getRule", (body, exchange) -> ReplacementServer.ok(server.state.get("passwordRule")));
        server.route("/checkpass/updatePassword", (body, exchange) -> updatePassword(server.state, body));
        server.route("/apppush/services/push/device/token", (body, exchange) -> deviceToken(server.state, body));
        server.route("/api/api/v2/app/version", (body, exchange) -> {
            JsonObject version = appVersion(server.state, body.get("packageName").getAsString());
            JsonObject reply = version.deepCopy();
            reply.addProperty("downloadUrl", server.url() + "/app/download/" + version.get("packageName").getAsString());
            return reply;
        });
        for (JsonElement version : server.state.getAsJsonArray("appVersions")) {
            String packageName = version.getAsJsonObject().get("packageName").getAsString();
            server.route("/app/download/" + packageName,
                    (body, exchange) -> new JsonPrimitive("package " + appVersion(server.state, packageName)));
        }
    }

    private static JsonObject appVersion(JsonObject state, String packageName) throws ReplacementServer.ReplyException {
        for (JsonElement element : state.getAsJsonArray("appVersions")) {
            if (element.getAsJsonObject().get("packageName").getAsString().equals(packageName)) {
                return element.getAsJsonObject();
            }
        }
        throw new ReplacementServer.ReplyException(404, "no such app: " + packageName);
    }

    private static JsonObject updatePassword(JsonObject state, JsonObject body) {
        JsonObject rule = state.getAsJsonObject("passwordRule");
        String password = body.get("password").getAsString();
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (!user.get("account").getAsString().equals(body.get("account").getAsString())) {
                continue;
            }
            if (!user.get("password").getAsString().equals(body.get("oldPassword").getAsString())) {
                return ReplacementServer.ok(result(false, "原密码错误"));
            }
            if (password.length() < rule.get("passLength").getAsInt()
                    || !password.matches(rule.get("regex").getAsString())) {
                return ReplacementServer.ok(result(false, rule.get("remark").getAsString()));
            }
            user.addProperty("password", password);
            return ReplacementServer.ok(result(true, "修改成功"));
        }
        return ReplacementServer.error(3001, "账号不存在");
    }

    private static JsonObject result(boolean result, String remark) {
        JsonObject data = new JsonObject();
        data.addProperty("result", result);
        data.addProperty("remark", remark);
        return data;
    }

    /**
     * Keeps each device token's binding: its user, type and whether pushes go to it.
     */
    private static JsonObject deviceToken(JsonObject state, JsonObject body) {
        JsonArray tokens = state.getAsJsonArray("deviceTokens");
        JsonObject token = null;
        for (JsonElement element : tokens) {
            if (element.getAsJsonObject().get("deviceToken").equals(body.get("deviceToken"))) {
                token = element.getAsJsonObject();
            }
        }
        if (token == null) {
            token = new JsonObject();
            tokens.add(token);
        }
        for (String key : new String[]{"userId", "deviceToken", "enable", "tokenType"}) {
            token.add(key, body.get(key));
        }
        return ReplacementServer.ok(null);
    }
}
