package com.bralatia.xiangmi.stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Calls between users, moderation reports of calls, and the file store (the app's AppService). */
public final class AppEndpoints {

    /** A call between two users: "Calling" until the callee accepts ("Accepted") or refuses ("Refused"). */
    static final class CallRecord {
        long id;
        long callerId;
        long calleeId;
        /** "Video" or "Voice". */
        String callType;
        String state = "Calling";
    }

    /** A screenshot of a call, stored at imgPath, reported for moderation by userId. */
    public static final class GreenReport {
        public final long callId;
        public final String imgPath;
        public final long userId;

        GreenReport(long callId, String imgPath, long userId) {
            this.callId = callId;
            this.imgPath = imgPath;
            this.userId = userId;
        }
    }

    private AppEndpoints() {
    }

    static void register(StubServer server) {
        StubData data = server.data;
        server.route("call/accept", call -> answer(data, call, "Accepted"));
        server.route("call/refuse", call -> answer(data, call, "Refused"));
        server.route("call/green/upload", call -> greenUpload(data, call));
        server.route("file/upload", call -> upload(data, call));
    }

    /** The callee answers a ringing call. */
    private static Object answer(StubData data, StubServer.Call call, String state) {
        CallRecord record = find(data, call.form.get("callId").getAsLong());
        if (record == null || record.calleeId != call.user.id || !"Calling".equals(record.state)) {
            throw new StubServer.BusinessError(3001, "通话已结束");
        }
        record.state = state;
        return null;
    }

    /** A screenshot of a call that one of its two users is in, from the file store. */
    private static Object greenUpload(StubData data, StubServer.Call call) {
        CallRecord record = find(data, call.form.get("callId").getAsLong());
        String path = call.form.get("imgPath").getAsString();
        if (record == null || (record.callerId != call.user.id && record.calleeId != call.user.id)) {
            throw new StubServer.BusinessError(3001, "通话已结束");
        }
        if (!data.files.containsKey(path)) throw new StubServer.BusinessError(3002, "图片不存在");
        data.greenReports.add(new GreenReport(record.id, path, call.user.id));
        return null;
    }

    /** Stores the Base64 bytes under dir; answers the stored path. */
    private static Map<String, Object> upload(StubData data, StubServer.Call call) {
        byte[] bytes = Base64.getDecoder().decode(call.form.get("data").getAsString());
        String dir = call.form.get("dir").getAsString().replaceAll("^/+|/+$", "");
        String path = dir + "/" + call.user.id + "-" + (data.files.size() + 1) + ".jpg";
        data.files.put(path, bytes);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("path", path);
        return result;
    }

    private static CallRecord find(StubData data, long id) {
        for (CallRecord record : data.calls) {
            if (record.id == id) return record;
        }
        return null;
    }

    /** Test access: the state of the call, or null. */
    public static String callState(StubServer server, long callId) {
        synchronized (server.data) {
            CallRecord record = find(server.data, callId);
            return record == null ? null : record.state;
        }
    }

    /** Test access: the screenshots reported so far, oldest first. */
    public static List<GreenReport> greenReports(StubServer server) {
        synchronized (server.data) {
            return new ArrayList<>(server.data.greenReports);
        }
    }

    /** Test access: the stored file at path, or null. */
    public static byte[] file(StubServer server, String path) {
        synchronized (server.data) {
            return server.data.files.get(path);
        }
    }
}
