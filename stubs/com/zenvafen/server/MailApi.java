// Part of the stand-in for the app's backends: the mailbox calls (/oamail/services/mail/...).
// State: "mailMessages" (one per mail: sender, recipients, subject, body, attachments),
// "mailboxes" (one per user and mail: folder type, own folder, flags, tags), "mailFolders",
// "mailTags", "mailBlacklist" and the counter "mailNextId".
package com.zenvafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class MailApi {
    private static final String PATH = "/oamail/services/mail/";
    private final ReplacementServer server;

    private MailApi(ReplacementServer server) {
        this.server = server;
    }

    static void register(ReplacementServer server) {
        final MailApi api = new MailApi(server);
        server.route(PATH + "folder", (body, exchange) -> ReplacementServer.ok(api.owned("mailFolders", body)));
        server.route(PATH + "tag", (body, exchange) -> ReplacementServer.ok(api.owned("mailTags", body)));
        server.route(PATH + "personal", (body, exchange) -> {
            JsonObject personal = new JsonObject();
            personal.add("folder", api.owned("mailFolders", body));
            personal.add("tag", api.owned("mailTags", body));
            return ReplacementServer.ok(personal);
        });
        server.route(PATH + "blacklist", (body, exchange) -> ReplacementServer.ok(api.blacklist(body)));
        server.route(PATH + "mailbox/list", (body, exchange) -> api.page(api.list(body, false), body));
        server.route(PATH + "message/list", (body, exchange) -> api.page(api.list(body, true), body));
        server.route(PATH + "message/tag/list", (body, exchange) -> api.page(api.tagList(body), body));
        server.route(PATH + "favorite/list", (body, exchange) -> api.page(api.favorites(body), body));
        server.route(PATH + "message/search", (body, exchange) -> api.page(api.search(body), body));
        server.route(PATH + "message", (body, exchange) -> api.details(body));
        server.route(PATH + "message/read", (body, exchange) -> api.setFlag(body, "flagReaded"));
        server.route(PATH + "message/favorite", (body, exchange) -> api.setFlag(body, "flagFavorite"));
        server.route(PATH + "message/read/all", (body, exchange) -> api.readAll(body));
        server.route(PATH + "message/move", (body, exchange) -> api.move(body));
        server.route(PATH + "message/remove", (body, exchange) -> api.remove(body));
        server.route(PATH + "message/tag/save", (body, exchange) -> api.tagMail(body));
        server.route(PATH + "message/tag/change", (body, exchange) -> api.tagMail(body));
        server.route(PATH + "message/save", (body, exchange) -> api.save(body));
        server.route(PATH + "message/recipient", (body, exchange) -> ReplacementServer.ok(api.recipients(body)));
        server.route(PATH + "message/back", (body, exchange) -> api.withdraw(body));
        server.route(PATH + "folder/save", (body, exchange) -> api.saveFolder(body));
        server.route(PATH + "folder/update", (body, exchange) -> api.updateFolder(body));
        server.route(PATH + "folder/remove", (body, exchange) -> api.removeFolder(body));
        server.route(PATH + "tag/save", (body, exchange) -> api.saveTag(body));
        server.route(PATH + "tag/update", (body, exchange) -> api.updateTag(body));
        server.route(PATH + "tag/remove", (body, exchange) -> api.removeTag(body));
        server.route(PATH + "blacklist/save", (body, exchange) -> api.saveBlacklist(body));
        server.route(PATH + "blacklist/remove", (body, exchange) -> api.removeBlacklist(body));
    }

    // ---- state helpers

    private JsonArray array(String key) {
        if (!server.state.has(key)) {
            server.state.add(key, new JsonArray());
        }
        return server.state.getAsJsonArray(key);
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static List<String> strings(JsonObject object, String key) {
        List<String> list = new ArrayList<>();
        if (object.has(key) && object.get(key).isJsonArray()) {
            for (JsonElement element : object.getAsJsonArray(key)) {
                list.add(element.getAsString());
            }
        }
        return list;
    }

    private String nextId(String prefix) {
        int next = server.state.has("mailNextId") ? server.state.get("mailNextId").getAsInt() + 1 : 1;
        server.state.addProperty("mailNextId", next);
        return prefix + next;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (str(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private String userName(String userId) {
        JsonObject user = find(server.state.getAsJsonArray("users"), "userId", userId);
        if (user != null) {
            return str(user, "realName");
        }
        JsonObject person = find(server.state.getAsJsonArray("people"), "userId", userId);
        return person == null ? userId : str(person, "name");
    }

    private JsonArray owned(String key, JsonObject body) {
        JsonArray result = new JsonArray();
        for (JsonElement element : array(key)) {
            if (str(element.getAsJsonObject(), "userId").equals(str(body, "userId"))) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * The user's mailbox entry with that id, or a failure reply.
     */
    private JsonObject box(JsonObject body, String mailboxId) throws ReplacementServer.ReplyException {
        JsonObject box = find(array("mailboxes"), "mailboxId", mailboxId);
        if (box == null || !str(box, "userId").equals(str(body, "userId"))) {
            throw new ReplacementServer.ReplyException(200, ReplacementServer.error(3004, "邮件不存在").toString());
        }
        return box;
    }

    // ---- lists

    /**
     * The user's visible entries (withdrawn mails are gone), newest first.
     */
    private List<JsonObject> boxes(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array("mailboxes")) {
            JsonObject box = element.getAsJsonObject();
            if (str(box, "userId").equals(userId) && !"1".equals(str(box, "flagBack"))) {
                list.add(box);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject box) -> Long.parseLong(str(message(box), "sendTime"))).reversed());
        return list;
    }

    private JsonObject message(JsonObject box) {
        return find(array("mailMessages"), "messageId", str(box, "messageId"));
    }

    private static boolean inFolder(JsonObject box, String type, String folderId) {
        return str(box, "type").equals(type) && (!"0".equals(type) || str(box, "folderId").equals(folderId));
    }

    private List<JsonObject> list(JsonObject body, boolean filtered) {
        List<JsonObject> list = new ArrayList<>();
        String status = filtered ? str(body, "status") : "";
        for (JsonObject box : boxes(str(body, "userId"))) {
            if (!inFolder(box, str(body, "type"), str(body, "folderId"))) {
                continue;
            }
            boolean keep = status.isEmpty()
                    || "0".equals(status) && "0".equals(str(box, "flagReaded"))
                    || "1".equals(status) && "1".equals(str(box, "flagFavorite"))
                    || "2".equals(status) && message(box).getAsJsonArray("files").size() > 0;
            if (keep) {
                list.add(box);
            }
        }
        return list;
    }

    private List<JsonObject> tagList(JsonObject body) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject box : boxes(str(body, "userId"))) {
            if (strings(box, "tagIds").contains(str(body, "tagId"))) {
                list.add(box);
            }
        }
        return list;
    }

    private List<JsonObject> favorites(JsonObject body) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject box : boxes(str(body, "userId"))) {
            if ("1".equals(str(box, "flagFavorite")) && !"4".equals(str(box, "type"))) {
                list.add(box);
            }
        }
        return list;
    }

    /**
     * type 0 body text, 1 sender, 2 subject, 3 recipient; drafts and trash are not searched.
     */
    private List<JsonObject> search(JsonObject body) {
        String key = str(body, "key").toLowerCase();
        int type = body.has("type") ? body.get("type").getAsInt() : 0;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject box : boxes(str(body, "userId"))) {
            if ("2".equals(str(box, "type")) || "4".equals(str(box, "type"))) {
                continue;
            }
            JsonObject message = message(box);
            String text;
            if (type == 1) {
                text = userName(str(message, "fromUserId"));
            } else if (type == 2) {
                text = str(message, "subject");
            } else if (type == 3) {
                StringBuilder names = new StringBuilder();
                for (String userId : strings(message, "recipients")) {
                    names.append(userName(userId)).append(' ');
                }
                text = names.toString();
            } else {
                text = str(message, "content").replaceAll("<[^>]*>", "");
            }
            if (text.toLowerCase().contains(key)) {
                list.add(box);
            }
        }
        return list;
    }

    private JsonObject page(List<JsonObject> boxes, JsonObject body) {
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        int size = body.has("size") ? body.get("size").getAsInt() : 10;
        JsonArray rows = new JsonArray();
        for (int i = page * size; i < Math.min(boxes.size(), (page + 1) * size); i++) {
            rows.add(row(boxes.get(i)));
        }
        return ReplacementServer.ok(rows);
    }

    /**
     * A mail as the lists show it.
     */
    private JsonObject row(JsonObject box) {
        JsonObject row = new JsonObject();
        row.addProperty("messageId", str(box, "messageId"));
        row.addProperty("mailboxId", str(box, "mailboxId"));
        row.addProperty("flagReaded", str(box, "flagReaded"));
        row.addProperty("flagFavorite", str(box, "flagFavorite"));
        row.add("message", mail(message(box)));
        JsonArray tags = new JsonArray();
        for (String tagId : strings(box, "tagIds")) {
            JsonObject tag = find(array("mailTags"), "id", tagId);
            if (tag != null) {
                tags.add(tag);
            }
        }
        row.add("tags", tags);
        return row;
    }

    private JsonObject mail(JsonObject message) {
        JsonObject mail = new JsonObject();
        for (String key : new String[]{"fromUserId", "sendTime", "subject", "content"}) {
            mail.addProperty(key, str(message, key));
        }
        mail.addProperty("fromUserName", userName(str(message, "fromUserId")));
        mail.add("files", message.getAsJsonArray("files"));
        return mail;
    }

    // ---- one mail

    /**
     * The mail with its neighbours in the same folder list (mailbox ids, as the arrows load them).
     */
    private JsonObject details(JsonObject body) throws ReplacementServer.ReplyException {
        JsonObject box = box(body, str(body, "mailboxId"));
        JsonObject data = row(box);
        List<JsonObject> folder = new ArrayList<>();
        for (JsonObject other : boxes(str(body, "userId"))) {
            if (inFolder(other, str(box, "type"), str(box, "folderId"))) {
                folder.add(other);
            }
        }
        int index = folder.indexOf(box);
        data.addProperty("previousMessageId", index > 0 ? str(folder.get(index - 1), "mailboxId") : "");
        data.addProperty("nextMessageId", index >= 0 && index < folder.size() - 1 ? str(folder.get(index + 1), "mailboxId") : "");
        JsonArray recipients = new JsonArray();
        for (String userId : strings(message(box), "recipients")) {
            JsonObject recipient = new JsonObject();
            recipient.addProperty("userId", userId);
            recipient.addProperty("name", userName(userId));
            recipients.add(recipient);
        }
        data.add("recipients", recipients);
        return ReplacementServer.ok(data);
    }

    private JsonObject setFlag(JsonObject body, String flag) throws ReplacementServer.ReplyException {
        for (String mailboxId : strings(body, "mailboxIds")) {
            JsonObject box = box(body, mailboxId);
            box.addProperty(flag, str(body, "status"));
            if ("flagReaded".equals(flag) && "1".equals(str(body, "status"))) {
                box.addProperty("readTime", String.valueOf(System.currentTimeMillis()));
            }
        }
        return ReplacementServer.ok(null);
    }

    private JsonObject readAll(JsonObject body) {
        for (JsonObject box : boxes(str(body, "userId"))) {
            if ("0".equals(str(box, "flagReaded"))) {
                box.addProperty("flagReaded", "1");
                box.addProperty("readTime", String.valueOf(System.currentTimeMillis()));
            }
        }
        return ReplacementServer.ok(null);
    }

    private JsonObject move(JsonObject body) throws ReplacementServer.ReplyException {
        String type = str(body, "type");
        if ("0".equals(type) && find(owned("mailFolders", body), "id", str(body, "folderId")) == null) {
            return ReplacementServer.error(3005, "文件夹不存在");
        }
        for (String mailboxId : strings(body, "mailboxIds")) {
            JsonObject box = box(body, mailboxId);
            box.addProperty("type", type);
            box.addProperty("folderId", "0".equals(type) ? str(body, "folderId") : "");
        }
        return ReplacementServer.ok(null);
    }

    private JsonObject remove(JsonObject body) throws ReplacementServer.ReplyException {
        for (String mailboxId : strings(body, "mailboxIds")) {
            array("mailboxes").remove(box(body, mailboxId));
        }
        return ReplacementServer.ok(null);
    }

    private JsonObject tagMail(JsonObject body) throws ReplacementServer.ReplyException {
        JsonObject box = box(body, str(body, "mailboxId"));
        JsonArray tagIds = new JsonArray();
        for (String tagId : strings(body, "tagIds")) {
            if (find(owned("mailTags", body), "id", tagId) == null) {
                return ReplacementServer.error(3006, "标签不存在");
            }
            tagIds.add(tagId);
        }
        box.add("tagIds", tagIds);
        return ReplacementServer.ok(null);
    }

    /**
     * Saves a draft ("0") or sends ("1"); a messageId names the draft being edited. A sent mail
     * goes to the sender's sent folder and each recipient's inbox, or their spam folder when
     * they have blacklisted the sender.
     */
    private JsonObject save(JsonObject body) {
        String fromUserId = str(body, "fromUserId");
        if ("1".equals(str(body, "flagSend")) && (strings(body, "recipient").isEmpty() || str(body, "subject").isEmpty())) {
            return ReplacementServer.error(3007, "收件人和主题不能为空");
        }
        JsonObject message = find(array("mailMessages"), "messageId", str(body, "messageId"));
        if (message == null || !str(message, "fromUserId").equals(fromUserId)) {
            message = new JsonObject();
            message.addProperty("messageId", nextId("msg"));
            message.addProperty("fromUserId", fromUserId);
            array("mailMessages").add(message);
        }
        String messageId = str(message, "messageId");
        message.addProperty("subject", str(body, "subject"));
        message.addProperty("content", str(body, "content"));
        message.addProperty("sendTime", String.valueOf(System.currentTimeMillis()));
        message.add("recipients", body.has("recipient") ? body.getAsJsonArray("recipient") : new JsonArray());
        JsonArray files = new JsonArray();
        for (String fileId : strings(body, "files")) {
            JsonObject file = new JsonObject();
            file.addProperty("id", nextId("mf"));
            file.addProperty("fileId", fileId);
            file.addProperty("name", fileName(fileId));
            files.add(file);
        }
        message.add("files", files);
        JsonObject draft = null;
        for (JsonElement element : array("mailboxes")) {
            JsonObject box = element.getAsJsonObject();
            if (str(box, "messageId").equals(messageId) && str(box, "userId").equals(fromUserId)) {
                draft = box;
            }
        }
        if ("1".equals(str(body, "flagSend"))) {
            if (draft != null) {
                array("mailboxes").remove(draft);
            }
            addBox(fromUserId, messageId, "3", "1");
            for (String userId : strings(body, "recipient")) {
                boolean blocked = false;
                for (JsonElement element : array("mailBlacklist")) {
                    JsonObject entry = element.getAsJsonObject();
                    blocked |= str(entry, "userId").equals(userId) && str(entry, "blackUserId").equals(fromUserId);
                }
                addBox(userId, messageId, blocked ? "5" : "1", "0");
            }
        } else if (draft == null) {
            addBox(fromUserId, messageId, "2", "1");
        }
        return ReplacementServer.ok(null);
    }

    /**
     * The name an uploaded or seeded file was stored under.
     */
    private String fileName(String fileId) {
        JsonObject file = find(array("files"), "id", fileId);
        if (file == null) {
            file = find(array("mailFiles"), "id", fileId);
        }
        return file == null ? fileId : str(file, "name");
    }

    private void addBox(String userId, String messageId, String type, String flagReaded) {
        JsonObject box = new JsonObject();
        box.addProperty("mailboxId", nextId("mb"));
        box.addProperty("messageId", messageId);
        box.addProperty("userId", userId);
        box.addProperty("type", type);
        box.addProperty("folderId", "");
        box.addProperty("flagReaded", flagReaded);
        box.addProperty("flagFavorite", "0");
        box.addProperty("flagBack", "0");
        box.add("tagIds", new JsonArray());
        array("mailboxes").add(box);
    }

    // ---- recipients and withdraw

    private List<JsonObject> received(String messageId) {
        JsonObject message = find(array("mailMessages"), "messageId", messageId);
        List<String> recipients = message == null ? new ArrayList<String>() : strings(message, "recipients");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array("mailboxes")) {
            JsonObject box = element.getAsJsonObject();
            if (str(box, "messageId").equals(messageId) && recipients.contains(str(box, "userId"))) {
                list.add(box);
            }
        }
        return list;
    }

    /**
     * backStatus "0" none withdrawn, "1" all, "2" some (those who had read it keep it;
     * unbackCount is how many).
     */
    private JsonObject recipients(JsonObject body) {
        JsonArray recipients = new JsonArray();
        int back = 0;
        int unback = 0;
        boolean tried = false;
        for (JsonObject box : received(str(body, "messageId"))) {
            JsonObject recipient = new JsonObject();
            recipient.addProperty("userId", str(box, "userId"));
            recipient.addProperty("userName", userName(str(box, "userId")));
            recipient.addProperty("flagRead", str(box, "flagReaded"));
            recipient.addProperty("flagBack", str(box, "flagBack"));
            recipient.addProperty("readTime", str(box, "readTime"));
            recipients.add(recipient);
            back += "1".equals(str(box, "flagBack")) ? 1 : 0;
            unback += "1".equals(str(box, "flagBack")) ? 0 : 1;
            tried |= box.has("backTried");
        }
        JsonObject status = new JsonObject();
        status.addProperty("backStatus", !tried ? "0" : unback == 0 ? "1" : "2");
        status.addProperty("unbackCount", tried ? unback : 0);
        status.add("recipients", recipients);
        return status;
    }

    /**
     * Takes the mail back from every recipient who has not read it yet.
     */
    private JsonObject withdraw(JsonObject body) {
        List<JsonObject> boxes = received(str(body, "messageId"));
        if (boxes.isEmpty()) {
            return ReplacementServer.error(3008, "邮件不存在");
        }
        for (JsonObject box : boxes) {
            box.addProperty("backTried", "1");
            if ("0".equals(str(box, "flagReaded"))) {
                box.addProperty("flagBack", "1");
            }
        }
        return ReplacementServer.ok(null);
    }

    // ---- folders, tags, blacklist

    private JsonObject saveFolder(JsonObject body) {
        if (str(body, "folderName").trim().isEmpty()) {
            return ReplacementServer.error(3009, "文件夹名称不能为空");
        }
        JsonObject folder = new JsonObject();
        folder.addProperty("id", nextId("f"));
        folder.addProperty("name", str(body, "folderName"));
        folder.addProperty("userId", str(body, "userId"));
        array("mailFolders").add(folder);
        return ReplacementServer.ok(null);
    }

    private JsonObject updateFolder(JsonObject body) {
        JsonObject folder = find(owned("mailFolders", body), "id", str(body, "folderId"));
        if (folder == null || str(body, "folderName").trim().isEmpty()) {
            return ReplacementServer.error(3005, "文件夹不存在或名称为空");
        }
        folder.addProperty("name", str(body, "folderName"));
        return ReplacementServer.ok(null);
    }

    /**
     * The folder's mails go back to the inbox.
     */
    private JsonObject removeFolder(JsonObject body) {
        JsonObject folder = find(owned("mailFolders", body), "id", str(body, "folderId"));
        if (folder == null) {
            return ReplacementServer.error(3005, "文件夹不存在");
        }
        array("mailFolders").remove(folder);
        for (JsonObject box : boxes(str(body, "userId"))) {
            if (inFolder(box, "0", str(folder, "id"))) {
                box.addProperty("type", "1");
                box.addProperty("folderId", "");
            }
        }
        return ReplacementServer.ok(null);
    }

    private JsonObject saveTag(JsonObject body) {
        if (str(body, "tagName").trim().isEmpty() || str(body, "color").isEmpty()) {
            return ReplacementServer.error(3010, "标签名称和颜色不能为空");
        }
        String now = String.valueOf(System.currentTimeMillis());
        JsonObject tag = new JsonObject();
        tag.addProperty("id", nextId("t"));
        tag.addProperty("name", str(body, "tagName"));
        tag.addProperty("color", str(body, "color"));
        tag.addProperty("flagShow", "1");
        tag.addProperty("gmtCreate", now);
        tag.addProperty("gmtModified", now);
        tag.addProperty("userId", str(body, "userId"));
        array("mailTags").add(tag);
        return ReplacementServer.ok(null);
    }

    private JsonObject updateTag(JsonObject body) {
        JsonObject tag = find(owned("mailTags", body), "id", str(body, "tagId"));
        if (tag == null || str(body, "tagName").trim().isEmpty()) {
            return ReplacementServer.error(3006, "标签不存在或名称为空");
        }
        tag.addProperty("name", str(body, "tagName"));
        tag.addProperty("color", str(body, "color"));
        tag.addProperty("gmtModified", String.valueOf(System.currentTimeMillis()));
        return ReplacementServer.ok(null);
    }

    private JsonObject removeTag(JsonObject body) {
        JsonObject tag = find(owned("mailTags", body), "id", str(body, "tagId"));
        if (tag == null) {
            return ReplacementServer.error(3006, "标签不存在");
        }
        array("mailTags").remove(tag);
        for (JsonObject box : boxes(str(body, "userId"))) {
            box.getAsJsonArray("tagIds").remove(new JsonPrimitive(str(tag, "id")));
        }
        return ReplacementServer.ok(null);
    }

    private JsonArray blacklist(JsonObject body) {
        JsonArray result = new JsonArray();
        for (JsonElement element : owned("mailBlacklist", body)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("blackUserId", str(element.getAsJsonObject(), "blackUserId"));
            entry.addProperty("realName", userName(str(element.getAsJsonObject(), "blackUserId")));
            result.add(entry);
        }
        return result;
    }

    private JsonObject saveBlacklist(JsonObject body) {
        for (String blackUserId : strings(body, "blackUserIds")) {
            if (find(owned("mailBlacklist", body), "blackUserId", blackUserId) == null) {
                JsonObject entry = new JsonObject();
                entry.addProperty("userId", str(body, "userId"));
                entry.addProperty("blackUserId", blackUserId);
                array("mailBlacklist").add(entry);
            }
        }
        return ReplacementServer.ok(null);
    }

    private JsonObject removeBlacklist(JsonObject body) {
        for (String blackUserId : strings(body, "blackUserIds")) {
            array("mailBlacklist").remove(find(owned("mailBlacklist", body), "blackUserId", blackUserId));
        }
        return ReplacementServer.ok(null);
    }
}
