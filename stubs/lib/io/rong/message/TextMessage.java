/*
 * A text body encoded as {"content": text} only; the library's TextMessage also encodes an extra
 * field.
 */
package io.rong.message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imlib.model.MessageContent;

/** Stands in for RongCloud's TextMessage ("RC:TxtMsg"): a text, as {"content": text}. */
public class TextMessage extends MessageContent {

    public static final String OBJECT_NAME = "RC:TxtMsg";

    private String content;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    static TextMessage decode(String json) {
        JsonObject body = JsonParser.parseString(json).getAsJsonObject();
        return obtain(body.has("content") ? body.get("content").getAsString() : "");
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getObjectName() {
        return OBJECT_NAME;
    }

    @Override
    public String encode() {
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        return body.toString();
    }
}
