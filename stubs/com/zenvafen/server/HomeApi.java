// Part of the replacement server (a stand-in for the app's backends): the home and messages tabs'
// calls. The weather (company API), the frequent apps, the followed to-do categories with their
// items and searches, and the need-to-do groups, answered from the state's "weather",
// "commonApps", "follow", "followItems" and "needToDo"; the mail category's items are the user's
// unread inbox mails in the mailbox's state. The item and search urls it hands out,
// and the app pages given as paths, point back at this server.
package com.zenvafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class HomeApi {

    private static final String FOLLOW = "/appfocus/services/focus/follow";
    private static final int SEARCH_PAGE_SIZE = 6;

    private final ReplacementServer server;

    private HomeApi(ReplacementServer server) {
        this.server = server;
    }

    static void register(ReplacementServer server) {
        HomeApi api = new HomeApi(server);
        server.route("/api/api/v1/weather", api::weather);
        server.route("/oaapp/appModuleAmount/restful/common/use", api::commonApps);
        server.route(FOLLOW, api::followCategories);
        server.route(FOLLOW + "/items", api::followItems);
        server.route(FOLLOW + "/search", api::searchCategories);
        server.route(FOLLOW + "/search/items", api::search);
        server.route("/appfocus/services/focus/need/to/do", api::needToDo);
    }

    private static String text(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * A copy whose "url" and "iconUrl" fields, where they are paths, are on this server.
     */
    private JsonObject hosted(JsonObject from) {
        JsonObject to = from.deepCopy();
        for (String field : new String[]{"url", "iconUrl", "imgUrl", "headNavigation", "itemNavigation"}) {
            if (text(to, field).startsWith("/")) {
                to.addProperty(field, server.url() + text(to, field));
            }
        }
        for (String field : new String[]{"action", "itemAction"}) {
            if (to.has(field)) {
                to.add(field, hosted(to.getAsJsonObject(field)));
            }
        }
        return to;
    }

    /**
     * Unwrapped, as the company API answers; an unknown city is a 404.
     */
    private JsonElement weather(JsonObject body, HttpExchange exchange) throws ReplacementServer.ReplyException {
        if (!ReplacementServer.APP_CREDENTIALS.equals(exchange.getRequestHeaders().getFirst("yz-mobile-api"))) {
            throw new ReplacementServer.ReplyException(401, "unknown app");
        }
        JsonElement city = server.state.getAsJsonObject("weather").get(text(body, "cityName"));
        if (city == null) {
            throw new ReplacementServer.ReplyException(404, "no such city");
        }
        return city;
    }

    private JsonElement commonApps(JsonObject body, HttpExchange exchange) {
        JsonArray apps = new JsonArray();
        JsonElement own = server.state.getAsJsonObject("commonApps").get(text(body, "userId"));
        int top = body.has("top") ? body.get("top").getAsInt() : 4;
        if (own != null) {
            for (JsonElement app : own.getAsJsonArray()) {
                if (apps.size() < top) {
                    apps.add(hosted(app.getAsJsonObject()));
                }
            }
        }
        return ReplacementServer.ok(apps);
    }

    private JsonElement followCategories(JsonObject body, HttpExchange exchange) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : server.state.getAsJsonArray("follow")) {
            JsonObject category = hosted(element.getAsJsonObject());
            category.addProperty("loadItemsUrl", server.url() + FOLLOW + "/items?categoryId=" + text(category, "id"));
            categories.add(category);
        }
        return ReplacementServer.ok(categories);
    }

    private JsonElement searchCategories(JsonObject body, HttpExchange exchange) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : server.state.getAsJsonArray("follow")) {
            JsonObject category = hosted(element.getAsJsonObject());
            JsonObject search = new JsonObject();
            search.add("title", category.get("title"));
            search.addProperty("searchUrl", server.url() + FOLLOW + "/search/items?categoryId=" + text(category, "id"));
            search.add("itemAction", category.get("itemAction"));
            categories.add(search);
        }
        return ReplacementServer.ok(categories);
    }

    /**
     * The user's items of the category in the url, newest first.
     */
    private JsonArray items(HttpExchange exchange, String userId) throws ReplacementServer.ReplyException {
        String query = exchange.getRequestURI().getQuery();
        JsonElement all = "categoryId=mail".equals(query) ? unreadMails(userId) : query == null ? null
                : server.state.getAsJsonObject("followItems").get(query.replace("categoryId=", ""));
        if (all == null) {
            throw new ReplacementServer.ReplyException(404, "no such category: " + query);
        }
        List<JsonElement> own = new ArrayList<>();
        for (JsonElement item : all.getAsJsonArray()) {
            if (text(item.getAsJsonObject(), "userId").equals(userId)) {
                own.add(item);
            }
        }
        own.sort(Comparator.comparingLong((JsonElement item) -> item.getAsJsonObject().get("time").getAsLong()).reversed());
        JsonArray newestFirst = new JsonArray();
        own.forEach(newestFirst::add);
        return newestFirst;
    }

    /**
     * The user's unread inbox mails from the mailbox's state, as followed items that open the mail.
     */
    private JsonArray unreadMails(String userId) {
        JsonArray mails = new JsonArray();
        for (JsonElement element : server.state.getAsJsonArray("mailboxes")) {
            JsonObject box = element.getAsJsonObject();
            if (text(box, "userId").equals(userId) && "1".equals(text(box, "type")) && "0".equals(text(box, "flagReaded"))) {
                for (JsonElement message : server.state.getAsJsonArray("mailMessages")) {
                    JsonObject fields = message.getAsJsonObject();
                    if (text(fields, "messageId").equals(text(box, "messageId"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("userId", userId);
                        item.addProperty("title", realName(text(fields, "fromUserId")));
                        item.addProperty("subject", text(fields, "subject"));
                        item.addProperty("content", text(fields, "content"));
                        item.addProperty("time", Long.parseLong(text(fields, "sendTime")));
                        JsonObject querys = new JsonObject();
                        querys.addProperty("mailBoxId", text(box, "mailboxId"));
                        item.add("querys", querys);
                        mails.add(item);
                    }
                }
            }
        }
        return mails;
    }

    private String realName(String userId) {
        for (JsonElement user : server.state.getAsJsonArray("users")) {
            if (text(user.getAsJsonObject(), "userId").equals(userId)) {
                return text(user.getAsJsonObject(), "realName");
            }
        }
        return userId;
    }

    private static JsonObject page(JsonArray items, int page, int size) {
        JsonArray data = new JsonArray();
        for (int i = page * size; i < Math.min(items.size(), (page + 1) * size); i++) {
            data.add(items.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("hasNext", items.size() > (page + 1) * size);
        reply.add("data", data);
        return reply;
    }

    private JsonElement followItems(JsonObject body, HttpExchange exchange) throws ReplacementServer.ReplyException {
        JsonArray own = items(exchange, text(body, "userId"));
        JsonObject reply = page(own, body.get("page").getAsInt(), body.get("size").getAsInt());
        reply.addProperty("badgeNumber", own.size());
        return ReplacementServer.ok(reply);
    }

    /**
     * Results whose title, subject or content holds the key.
     */
    private JsonElement search(JsonObject body, HttpExchange exchange) throws ReplacementServer.ReplyException {
        String key = text(body, "key");
        JsonArray found = new JsonArray();
        for (JsonElement item : items(exchange, text(body, "userId"))) {
            JsonObject fields = item.getAsJsonObject();
            if ((text(fields, "title") + "\n" + text(fields, "subject") + "\n" + text(fields, "content")).contains(key)) {
                found.add(item);
            }
        }
        return ReplacementServer.ok(page(found, body.get("page").getAsInt(), SEARCH_PAGE_SIZE));
    }

    /**
     * Each group with the user's items; its badge is their number.
     */
    private JsonElement needToDo(JsonObject body, HttpExchange exchange) {
        JsonArray groups = new JsonArray();
        for (JsonElement element : server.state.getAsJsonArray("needToDo")) {
            JsonObject group = hosted(element.getAsJsonObject());
            JsonArray data = new JsonArray();
            for (JsonElement item : group.remove("items").getAsJsonArray()) {
                if (text(item.getAsJsonObject(), "userId").equals(text(body, "userId"))) {
                    data.add(item);
                }
            }
            group.addProperty("badgeNumber", String.valueOf(data.size()));
            group.add("data", data);
            groups.add(group);
        }
        return ReplacementServer.ok(groups);
    }
}
