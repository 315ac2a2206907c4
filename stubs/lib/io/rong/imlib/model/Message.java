package io.rong.imlib.model;

/** Stands in for RongCloud IMLib's Message: one message of a conversation, as the local store keeps it. */
public class Message {

    public enum MessageDirection { SEND, RECEIVE }

    public enum SentStatus { SENDING, FAILED, SENT, RECEIVED, READ }

    /** What the signed-in user did with a received message. */
    public static class ReceivedStatus {
        private boolean read;
        private boolean listened;

        public ReceivedStatus(boolean read) {
            this.read = read;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead() {
            read = true;
        }

        public boolean isListened() {
            return listened;
        }

        public void setListened() {
            listened = true;
        }
    }

    private int messageId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private MessageContent content;
    private long sentTime;
    private MessageDirection messageDirection;
    private SentStatus sentStatus;
    private ReceivedStatus receivedStatus = new ReceivedStatus(true);

    public Message(int messageId, Conversation.ConversationType type, String targetId, String senderUserId,
                   MessageContent content, long sentTime, MessageDirection direction) {
        this.messageId = messageId;
        this.conversationType = type;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
        this.sentTime = sentTime;
        this.messageDirection = direction;
        this.sentStatus = direction == MessageDirection.SEND ? SentStatus.SENDING : SentStatus.RECEIVED;
    }

    /** The id in the local store (1, 2, … in arrival order). */
    public int getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    /** The other side of the conversation: for a private message, the other user's id. */
    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getObjectName() {
        return content.getObjectName();
    }

    /** Epoch milliseconds, as the server stamped it. */
    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }
}
