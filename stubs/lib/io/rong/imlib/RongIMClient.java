package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.UnknownMessage;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stands in for RongCloud IMLib's RongIMClient, with only the members the app calls. It keeps the signed-in
 * user's conversations and messages in memory; its server is the app's stub server: connect checks the user's
 * session there ("im/connect"), sending stores the message there addressed to the target user ("im/send"), and
 * a short poll on a background thread ("im/poll") fetches the messages addressed to this user, which reach the
 * receive listeners. Callbacks run on the main thread. Received types registered with
 * {@link #registerStatusMessageTypes} (the app's push messages) reach the listeners only and are not stored,
 * as RongCloud does with status messages.
 */
public final class RongIMClient {

    public enum ErrorCode { NOT_CONNECTED, RC_NET_UNAVAILABLE, RC_CONN_USER_OR_PASSWD_ERROR, UNKNOWN }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    /** The outcome of a send; both hand back the message as stored (SENT or FAILED). */
    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** A message addressed to the signed-in user; [left] more follow in the same batch. */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { UNCONNECTED, CONNECTING, CONNECTED, NETWORK_UNAVAILABLE, TOKEN_INCORRECT }

        void onChanged(ConnectionStatus status);
    }

    /** Milliseconds between two polls. */
    private static final long POLL_INTERVAL = 500;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final List<OnReceiveMessageListener> receiveListeners = new CopyOnWriteArrayList<>();
    private static final Set<String> statusTypes = new HashSet<>();
    private static volatile ConnectionStatusListener statusListener;

    /** One conversation of the store; its messages oldest first. */
    private static final class Chat {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        boolean top;
        long operationTime;

        Chat(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        Conversation snapshot() {
            int unread = 0;
            for (Message m : messages) {
                if (m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.getReceivedStatus().isRead()) unread++;
            }
            Message latest = messages.isEmpty() ? null : messages.get(messages.size() - 1);
            long time = Math.max(operationTime, latest == null ? 0 : latest.getSentTime());
            return new Conversation(type, targetId, top, time, unread, latest);
        }
    }

    private static final Comparator<Conversation> NEWEST_FIRST =
            (a, b) -> Long.compare(b.getSentTime(), a.getSentTime());

    private final OkHttpClient http = new OkHttpClient();
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.UNCONNECTED;
    private volatile int generation;
    private String serverUrl = "";
    private String userId = "";
    private String token = "";
    private int lastMessageId;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Signs [userId] in at the server [serverUrl] (the app's base URL) with [token], the user's session id, and
     * starts receiving. Another user or server starts from an empty store.
     */
    public static void connect(String serverUrl, String userId, String token, ConnectCallback callback) {
        INSTANCE.doConnect(serverUrl, userId, token, callback);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListeners.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListeners.remove(listener);
    }

    /** Received messages of these types reach the listeners only, and are not stored. */
    public static synchronized void registerStatusMessageTypes(Collection<String> objectNames) {
        statusTypes.addAll(objectNames);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** Signs out: stops receiving and empties the store. */
    public void logout() {
        synchronized (this) {
            generation++;
            chats.clear();
            serverUrl = userId = token = "";
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    /** The conversations of these types (all types if none), pinned first, then newest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = conversations(types);
        list.sort(Comparator.comparing((Conversation c) -> !c.isTop()).thenComparing(NEWEST_FIRST));
        answer(callback, list);
    }

    /** A page of conversations, latest operation first: [count] operated on before [timeStamp] (0: newest). */
    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count,
                                          Conversation.ConversationType... types) {
        List<Conversation> page = new ArrayList<>(), all = conversations(types);
        all.sort((a, b) -> Long.compare(b.getOperationTime(), a.getOperationTime()));
        for (Conversation c : all) {
            if ((timeStamp == 0 || c.getOperationTime() < timeStamp) && page.size() < count) page.add(c);
        }
        answer(callback, page);
    }

    /** The conversations with unread messages, newest first. */
    public void getUnreadConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = conversations(types);
        list.removeIf(c -> c.getUnreadMessageCount() == 0);
        answer(callback, list);
    }

    /** The conversation, or null when there is none. */
    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        answer(callback, snapshot(type, targetId));
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        Conversation conversation = snapshot(type, targetId);
        answer(callback, conversation == null ? 0 : conversation.getUnreadMessageCount());
    }

    private synchronized Conversation snapshot(Conversation.ConversationType type, String targetId) {
        Chat chat = chats.get(key(type, targetId));
        return chat == null ? null : chat.snapshot();
    }

    /** Marks every received message of the conversation read. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Chat chat = chats.get(key(type, targetId));
            if (chat != null) {
                for (Message m : chat.messages) m.getReceivedStatus().setRead();
            }
        }
        answer(callback, true);
    }

    /** Removes the conversation and its messages; answers whether there was one. */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = chats.remove(key(type, targetId)) != null;
        }
        answer(callback, removed);
    }

    /** Pins or unpins the conversation; answers whether there is one. */
    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            Chat chat = chats.get(key(type, targetId));
            found = chat != null;
            if (found) {
                chat.top = isTop;
                chat.operationTime = System.currentTimeMillis();
            }
        }
        answer(callback, found);
    }

    /** Up to [count] messages older than [oldestMessageId] (-1: the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> page = new ArrayList<>();
        synchronized (this) {
            Chat chat = chats.get(key(type, targetId));
            if (chat != null) {
                for (int i = chat.messages.size() - 1; i >= 0 && page.size() < count; i--) {
                    Message m = chat.messages.get(i);
                    if (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId) page.add(m);
                }
            }
        }
        answer(callback, page);
    }

    /** Deletes the messages [messageIds] from the local store; answers whether any was there. */
    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        boolean removed = false;
        synchronized (this) {
            for (Chat chat : chats.values()) {
                for (int id : messageIds) removed |= chat.messages.removeIf(m -> m.getMessageId() == id);
            }
        }
        answer(callback, removed);
    }

    /** Inserts a received message into the local store only (nothing is sent). */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        Message message;
        synchronized (this) {
            message = new Message(++lastMessageId, type, targetId, senderUserId, content, sentTime, Message.MessageDirection.RECEIVE);
            message.setReceivedStatus(receivedStatus);
            store(message);
        }
        answer(callback, message);
    }

    /** Sends [content] to [targetId]: stored at once (SENDING), then SENT once the server has it, or FAILED. */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            SendMessageCallback callback) {
        Message message;
        synchronized (this) {
            message = new Message(++lastMessageId, type, targetId, userId, content, System.currentTimeMillis(),
                    Message.MessageDirection.SEND);
            store(message);
        }
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            failed(message, ErrorCode.NOT_CONNECTED, callback);
            return;
        }
        io.execute(() -> {
            JsonObject form = new JsonObject();
            form.addProperty("targetId", targetId);
            form.addProperty("objectName", content.getObjectName());
            form.addProperty("content", content.encode());
            try {
                JsonObject sent = call("im/send", form).getAsJsonObject();
                message.setSentTime(sent.get("sentTime").getAsLong());
                message.setSentStatus(Message.SentStatus.SENT);
                onMain(() -> callback.onSuccess(message));
            } catch (IOException e) {
                failed(message, errorOf(e), callback);
            }
        });
    }

    /** Joins a chat room: its messages are not kept; answers once connected. */
    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        boolean connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        onMain(() -> {
            if (connected) callback.onSuccess();
            else callback.onError(ErrorCode.NOT_CONNECTED);
        });
    }

    // ---- connection and receiving

    private void doConnect(String serverUrl, String userId, String token, ConnectCallback callback) {
        int current;
        synchronized (this) {
            current = ++generation;
            if (!serverUrl.equals(this.serverUrl) || !userId.equals(this.userId)) {
                chats.clear();
            }
            this.serverUrl = serverUrl;
            this.userId = userId;
            this.token = token;
        }
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        io.execute(() -> {
            try {
                call("im/connect", new JsonObject());
            } catch (IOException e) {
                if (current != generation) return;
                ErrorCode code = errorOf(e);
                setStatus(code == ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR
                        ? ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT
                        : ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                if (callback != null) onMain(() -> callback.onError(code));
                return;
            }
            if (current != generation) return;
            setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            if (callback != null) onMain(() -> callback.onSuccess(userId));
            Thread poller = new Thread(() -> poll(current), "im-poll");
            poller.setDaemon(true);
            poller.start();
        });
    }

    /** Fetches this user's new messages until another connect; a failed poll ends the link. */
    private void poll(int current) {
        while (current == generation) {
            try {
                JsonArray batch = call("im/poll", new JsonObject()).getAsJsonArray();
                if (current != generation) return;
                for (int i = 0; i < batch.size(); i++) receive(batch.get(i).getAsJsonObject(), batch.size() - 1 - i);
                Thread.sleep(POLL_INTERVAL);
            } catch (IOException e) {
                if (current == generation) setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                return;
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void receive(JsonObject item, int left) {
        String objectName = item.get("objectName").getAsString();
        String sender = item.get("senderId").getAsString();
        MessageContent content = UnknownMessage.decode(objectName, item.get("content").getAsString());
        Message message;
        synchronized (this) {
            message = new Message(++lastMessageId, Conversation.ConversationType.PRIVATE, sender, sender, content,
                    item.get("sentTime").getAsLong(), Message.MessageDirection.RECEIVE);
            message.setReceivedStatus(new Message.ReceivedStatus(false));
            boolean status;
            synchronized (RongIMClient.class) {
                status = statusTypes.contains(objectName);
            }
            if (!status) store(message);
        }
        onMain(() -> {
            for (OnReceiveMessageListener listener : receiveListeners) listener.onReceived(message, left);
        });
    }

    // ---- the store

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private void store(Message message) {
        String key = key(message.getConversationType(), message.getTargetId());
        Chat chat = chats.get(key);
        if (chat == null) {
            chat = new Chat(message.getConversationType(), message.getTargetId());
            chats.put(key, chat);
        }
        chat.messages.add(message);
    }

    /** Snapshots of the conversations of these types (all if none), newest first. */
    private synchronized List<Conversation> conversations(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        List<Conversation> list = new ArrayList<>();
        for (Chat chat : chats.values()) {
            if (wanted.isEmpty() || wanted.contains(chat.type)) list.add(chat.snapshot());
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    // ---- plumbing

    private void setStatus(ConnectionStatusListener.ConnectionStatus next) {
        status = next;
        ConnectionStatusListener listener = statusListener;
        if (listener != null) onMain(() -> listener.onChanged(next));
    }

    private void failed(Message message, ErrorCode code, SendMessageCallback callback) {
        message.setSentStatus(Message.SentStatus.FAILED);
        onMain(() -> callback.onError(message, code));
    }

    private static <T> void answer(ResultCallback<T> callback, T result) {
        if (callback != null) onMain(() -> callback.onSuccess(result));
    }

    private static void onMain(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    /** A server call refused with the envelope's code. */
    private static final class ServerError extends IOException {
        final int code;

        ServerError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static ErrorCode errorOf(IOException e) {
        if (!(e instanceof ServerError)) return ErrorCode.RC_NET_UNAVAILABLE;
        // 1001: the session names no user of the server.
        return ((ServerError) e).code == 1001 ? ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR : ErrorCode.UNKNOWN;
    }

    /** POSTs [form] to the server as the signed-in user; the envelope's data. */
    private JsonElement call(String path, JsonObject form) throws IOException {
        Request request = new Request.Builder()
                .url(serverUrl + path)
                .header("userId", userId)
                .header("sessionId", token)
                .post(RequestBody.create(form.toString(), JSON))
                .build();
        try (Response response = http.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            int code = envelope.get("code").getAsInt();
            if (code != 0) throw new ServerError(code, envelope.get("msg").getAsString());
            return envelope.get("data");
        }
    }
}
