package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stands in for RongCloud's UnknownMessage: the body of a type this replacement does not model (the app's own
 * types, e.g. its push messages), kept as its JSON. {@link #decode} turns a received body into its content class.
 */
public class UnknownMessage extends MessageContent {

    private final String objectName;
    private final String json;

    public UnknownMessage(String objectName, String json) {
        this.objectName = objectName;
        this.json = json;
    }

    /** The body of a message of type [objectName], as its content class. */
    public static MessageContent decode(String objectName, String json) {
        if (TextMessage.OBJECT_NAME.equals(objectName)) return TextMessage.decode(json);
        if (HQVoiceMessage.OBJECT_NAME.equals(objectName)) return HQVoiceMessage.decode(json);
        return new UnknownMessage(objectName, json);
    }

    @Override
    public String getObjectName() {
        return objectName;
    }

    @Override
    public String encode() {
        return json;
    }
}
