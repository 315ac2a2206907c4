package com.bralatia.xiangmi.stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM's server (the side of the RongCloud replacement in stubs/lib/io/rong): connect checks the session, send
 * stores a message from the signed-in user to a target user, poll hands the signed-in user the messages addressed
 * to them that it has not handed yet. Another user's message is made by that user's own call of send.
 */
final class ImEndpoints {

    /** One message: sender and target user ids, its type (objectName), its content JSON, sent time (epoch ms). */
    static final class ImMessage {
        long id;
        long senderId;
        long targetId;
        String objectName;
        String content;
        long sentTime;
        transient boolean delivered;
    }

    private final List<ImMessage> messages = new ArrayList<>();
    private long lastSentTime;

    private ImEndpoints() {
    }

    static void register(StubServer server) {
        ImEndpoints im = new ImEndpoints();
        server.route("im/connect", call -> Map.of("userId", String.valueOf(call.user.id)));
        server.route("im/send", im::send);
        server.route("im/poll", im::poll);
    }

    /** Form: targetId, objectName, content (JSON, as a string or an object). */
    private ImMessage send(StubServer.Call call) {
        JsonElement content = call.form.get("content");
        if (!call.form.has("targetId") || !call.form.has("objectName") || content == null) {
            throw new StubServer.BusinessError(1002, "参数错误");
        }
        ImMessage message = new ImMessage();
        message.id = messages.size() + 1;
        message.senderId = call.user.id;
        message.targetId = call.form.get("targetId").getAsLong();
        message.objectName = call.form.get("objectName").getAsString();
        message.content = content.isJsonPrimitive() ? content.getAsString() : content.toString();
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
