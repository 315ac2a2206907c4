package io.rong.imlib.model;

/**
 * Stands in for RongCloud IMLib's MessageContent: the body of a message. In this replacement every body
 * travels as JSON (encode) under its message type (objectName).
 */
public abstract class MessageContent {

    /** The message type, e.g. "RC:TxtMsg". */
    public abstract String getObjectName();

    /** This body as the JSON that the server stores. */
    public abstract String encode();
}
