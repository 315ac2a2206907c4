package com.bralatia.xiangmi.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The IM's server (the side of the RongCloud replacement in stubs/lib/io/rong): connect checks the session, send
 * stores a message from the signed-in user to a target user (dropped when the target has blocked the sender), poll
 * hands the signed-in user the messages addressed to them that it has not handed yet. Another user's message is made
 * by that user's own call of send; the notices of data.json come from their notice senders ("systemNoticeSender"…).
 */
final class ImEndpoints {

    /** One message: sender (a user id or a notice sender) and target user ids, its type (objectName), its content
     *  JSON, sent time (epoch ms). */
    static final class ImMessage {
        long id;
        String senderId;
        long targetId;
        String objectName;
        String content;
        long sentTime;
        transient boolean delivered;
    }

    /** A notice of data.json: its sender, the user it is for, and the "context" of its text ({title, body}…). */
    static final class Notice {
        String senderId;
        long targetId;
        JsonObject context;
    }

    private final StubData data;
    private final List<ImMessage> messages;
    private long lastSentTime;

    private ImEndpoints(StubData data) {
        this.data = data;
        this.messages = data.imMessages;
    }

    static void register(StubServer server) {
        ImEndpoints im = new ImEndpoints(server.data);
        // the notices as text messages, the last one newest
        for (Notice notice : server.data.notices) {
            JsonObject text = new JsonObject();
            JsonObject body = new JsonObject();
            body.add("context", notice.context);
            text.addProperty("content", body.toString());
            im.add(notice.senderId, notice.targetId, "RC:TxtMsg", text.toString());
        }
        server.route("im/connect", call -> Map.of("userId", String.valueOf(call.user.id)));
        server.route("im/send", im::send);
        server.route("im/poll", im::poll);
    }

    /** Form: targetId, objectName, content (JSON, as a string or an object). */
    private Object send(StubServer.Call call) {
        JsonElement content = call.form.get("content");
        if (!call.form.has("targetId") || !call.form.has("objectName") || content == null) {
            throw new StubServer.BusinessError(1002, "参数错误");
        }
        long targetId = call.form.get("targetId").getAsLong();
        String objectName = call.form.get("objectName").getAsString();
        String json = content.isJsonPrimitive() ? content.getAsString() : content.toString();
        StubData.User target = data.user(targetId);
        if (target != null && target.blacks.contains(call.user.id)) {
            // the target blocked the sender: it never arrives
            return Map.of("sentTime", System.currentTimeMillis());
        }
        return add(String.valueOf(call.user.id), targetId, objectName, json);
    }

    private ImMessage add(String senderId, long targetId, String objectName, String content) {
        ImMessage message = new ImMessage();
        message.id = messages.size() + 1;
        message.senderId = senderId;
        message.targetId = targetId;
        message.objectName = objectName;
        message.content = content;
        // Strictly increasing, so that the order of sending is the order of time.
        message.sentTime = lastSentTime = Math.max(System.currentTimeMillis(), lastSentTime + 1);
        messages.add(message);
        return message;
    }

    private List<ImMessage> poll(StubServer.Call call) {
        List<ImMessage> batch = new ArrayList<>();
        for (ImMessage message : messages) {
            if (message.targetId == call.user.id && !message.delivered) {
                message.delivered = true;
                batch.add(message);
            }
        }
        return batch;
    }
}
