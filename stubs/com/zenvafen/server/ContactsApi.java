// Stand-in for the backend's contact services (/appcontact/services/contact/...), which cannot be
// had: departments, people, frequent contacts and groups, answered from the replacement server's
// state ("depts", "people", "frequent", "groups"); group changes change that state.
package com.zenvafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.util.Iterator;

class ContactsApi {

    private static final String PATH = "/appcontact/services/contact/";

    private final ReplacementServer server;

    private ContactsApi(ReplacementServer server) {
        this.server = server;
    }

    static void register(ReplacementServer server) {
        ContactsApi api = new ContactsApi(server);
        server.route(PATH + "getMyDept", api::myDept);
        server.route(PATH + "frequent", api::frequent);
        server.route(PATH + "depts", api::depts);
        server.route(PATH + "queryBaseUserInfoByName", api::searchByName);
        server.route(PATH + "queryBaseUserInfoByUserId", api::personDetails);
        server.route(PATH + "queryAppGroup", api::groups);
        server.route(PATH + "saveGroup", api::saveGroup);
        server.route(PATH + "editGroup", api::editGroup);
        server.route(PATH + "delGroup", api::delGroups);
        server.route(PATH + "queryAppGroupFriend", api::groupMembers);
        server.route(PATH + "saveAppGroupFriend", api::addGroupMembers);
        server.route(PATH + "delAppGroupFriend", api::removeGroupMembers);
    }

    private static String text(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonElement element : server.state.getAsJsonArray(key)) {
            if (text(element.getAsJsonObject(), field).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject copy(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String field : fields) {
            to.add(field, from.get(field));
        }
        return to;
    }

    private static JsonObject dept(JsonObject dept) {
        return copy(dept, "deptId", "deptName", "type");
    }

    private static JsonObject member(JsonObject person) {
        return copy(person, "userId", "name", "account", "deptId");
    }

    /**
     * The departments the user belongs to.
     */
    private JsonElement myDept(JsonObject body, HttpExchange exchange) {
        JsonArray data = new JsonArray();
        JsonObject person = find("people", "userId", text(body, "userId"));
        if (person != null) {
            data.add(dept(find("depts", "deptId", text(person, "deptId"))));
        }
        return ReplacementServer.ok(data);
    }

    private JsonElement frequent(JsonObject body, HttpExchange exchange) {
        JsonArray data = new JsonArray();
        JsonElement ids = server.state.getAsJsonObject("frequent").get(text(body, "userId"));
        for (JsonElement id : ids == null ? new JsonArray() : ids.getAsJsonArray()) {
            data.add(member(find("people", "userId", id.getAsString())));
        }
        return ReplacementServer.ok(data);
    }

    /**
     * One department (the organisation's root for an empty deptId): the path down to it, its
     * sub-departments and its members.
     */
    private JsonElement depts(JsonObject body, HttpExchange exchange) {
        String deptId = text(body, "deptId");
        JsonObject current = deptId.isEmpty() ? find("depts", "parentId", "") : find("depts", "deptId", deptId);
        if (current == null) {
            return ReplacementServer.error(3001, "部门不存在");
        }
        JsonArray deep = new JsonArray();
        for (JsonObject d = current; d != null; d = find("depts", "deptId", text(d, "parentId"))) {
            deep.add(dept(d));
        }
        JsonArray path = new JsonArray();
        for (int i = deep.size() - 1; i >= 0; i--) {
            path.add(deep.get(i));
        }
        JsonArray deptIds = new JsonArray();
        for (JsonElement d : server.state.getAsJsonArray("depts")) {
            if (text(d.getAsJsonObject(), "parentId").equals(text(current, "deptId"))) {
                deptIds.add(dept(d.getAsJsonObject()));
            }
        }
        JsonArray members = new JsonArray();
        for (JsonElement p : server.state.getAsJsonArray("people")) {
            if (text(p.getAsJsonObject(), "deptId").equals(text(current, "deptId"))) {
                members.add(member(p.getAsJsonObject()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("deep", path);
        data.add("deptIds", deptIds);
        data.add("members", members);
        return ReplacementServer.ok(data);
    }

    /**
     * One page (page counts from 0) of the people whose name holds the key.
     */
    private JsonElement searchByName(JsonObject body, HttpExchange exchange) {
        String key = text(body, "searchKey");
        int from = body.get("page").getAsInt() * body.get("size").getAsInt();
        int to = from + body.get("size").getAsInt();
        JsonArray data = new JsonArray();
        int index = 0;
        for (JsonElement p : server.state.getAsJsonArray("people")) {
            if (text(p.getAsJsonObject(), "name").contains(key) && index++ >= from && index <= to) {
                data.add(member(p.getAsJsonObject()));
            }
        }
        return ReplacementServer.ok(data);
    }

    private JsonElement personDetails(JsonObject body, HttpExchange exchange) {
        JsonObject person = find("people", "userId", text(body, "targetUserId"));
        if (person == null) {
            return ReplacementServer.error(3001, "用户不存在");
        }
        JsonObject data = copy(person, "userId", "account", "deptId", "mobile");
        data.add("realName", person.get("name"));
        data.add("deptName", find("depts", "deptId", text(person, "deptId")).get("deptName"));
        return ReplacementServer.ok(data);
    }

    private JsonElement groups(JsonObject body, HttpExchange exchange) {
        JsonArray data = new JsonArray();
        for (JsonElement g : server.state.getAsJsonArray("groups")) {
            if (text(g.getAsJsonObject(), "userId").equals(text(body, "userId"))) {
                data.add(copy(g.getAsJsonObject(), "id", "name"));
            }
        }
        return ReplacementServer.ok(data);
    }

    private JsonElement saveGroup(JsonObject body, HttpExchange exchange) {
        int next = 1;
        for (JsonElement g : server.state.getAsJsonArray("groups")) {
            next = Math.max(next, Integer.parseInt(text(g.getAsJsonObject(), "id").substring(1)) + 1);
        }
        JsonObject group = new JsonObject();
        group.addProperty("id", "g" + next);
        group.addProperty("name", text(body, "groupName"));
        group.addProperty("userId", text(body, "userId"));
        group.add("members", new JsonArray());
        server.state.getAsJsonArray("groups").add(group);
        return ReplacementServer.ok("新建成功");
    }

    private JsonElement editGroup(JsonObject body, HttpExchange exchange) {
        JsonObject group = find("groups", "id", text(body, "groupId"));
        if (group == null) {
            return ReplacementServer.error(3001, "群组不存在");
        }
        group.addProperty("name", text(body, "groupName"));
        return ReplacementServer.ok("修改成功");
    }

    private JsonElement delGroups(JsonObject body, HttpExchange exchange) {
        JsonArray ids = body.getAsJsonArray("groupIds");
        for (Iterator<JsonElement> it = server.state.getAsJsonArray("groups").iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().getAsJsonObject().get("id"))) {
                it.remove();
            }
        }
        return ReplacementServer.ok("删除成功");
    }

    private JsonElement groupMembers(JsonObject body, HttpExchange exchange) {
        JsonObject group = find("groups", "id", text(body, "groupId"));
        if (group == null) {
            return ReplacementServer.error(3001, "群组不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonElement id : group.getAsJsonArray("members")) {
            JsonObject friend = member(find("people", "userId", id.getAsString()));
            friend.add("realName", friend.remove("name"));
            data.add(friend);
        }
        return ReplacementServer.ok(data);
    }

    private JsonElement addGroupMembers(JsonObject body, HttpExchange exchange) {
        JsonObject group = find("groups", "id", text(body, "groupId"));
        if (group == null) {
            return ReplacementServer.error(3001, "群组不存在");
        }
        JsonArray members = group.getAsJsonArray("members");
        for (JsonElement id : body.getAsJsonArray("userIds")) {
            if (!members.contains(id) && find("people", "userId", id.getAsString()) != null) {
                members.add(new JsonPrimitive(id.getAsString()));
            }
        }
        return ReplacementServer.ok("添加成功");
    }

    private JsonElement removeGroupMembers(JsonObject body, HttpExchange exchange) {
        JsonObject group = find("groups", "id", text(body, "groupId"));
        if (group == null) {
            return ReplacementServer.error(3001, "群组不存在");
        }
        for (JsonElement id : body.getAsJsonArray("userIds")) {
            group.getAsJsonArray("members").remove(id);
        }
        return ReplacementServer.ok("移除成功");
    }
}
