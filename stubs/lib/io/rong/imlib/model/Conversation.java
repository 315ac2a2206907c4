package io.rong.imlib.model;

/**
 * Stands in for RongCloud IMLib's Conversation: a snapshot of one conversation of the local store, as
 * RongIMClient's queries hand it out (its latest message, unread count and pin).
 */
public class Conversation {

    public enum ConversationType { PRIVATE, SYSTEM, CHATROOM }

    private final ConversationType conversationType;
    private final String targetId;
    private final boolean top;
    private final long operationTime;
    private final int unreadMessageCount;
    private final Message latest;

    public Conversation(ConversationType type, String targetId, boolean top, long operationTime,
                        int unreadMessageCount, Message latest) {
        this.conversationType = type;
        this.targetId = targetId;
        this.top = top;
        this.operationTime = operationTime;
        this.unreadMessageCount = unreadMessageCount;
        this.latest = latest;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** Pinned. */
    public boolean isTop() {
        return top;
    }

    /** When the conversation last changed (its latest message, or its pin): epoch milliseconds. */
    public long getOperationTime() {
        return operationTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public MessageContent getLatestMessage() {
        return latest == null ? null : latest.getContent();
    }

    public int getLatestMessageId() {
        return latest == null ? -1 : latest.getMessageId();
    }

    public String getSenderUserId() {
        return latest == null ? null : latest.getSenderUserId();
    }

    public String getObjectName() {
        return latest == null ? null : latest.getObjectName();
    }

    /** The latest message's sent time. */
    public long getSentTime() {
        return latest == null ? 0 : latest.getSentTime();
    }
}
