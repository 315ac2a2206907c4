package com.bralatia.xiangmi.stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The settings (blacklist, "my dating" permissions, newest version) and reports. */
public final class SettingsEndpoints {

    /** The code of an application without real name and real person verified. */
    public static final int CODE_NOT_VERIFIED = 1401;
    static final int PAGE = 20;

    /** A user's permission states: "" (not applied), "Wait", "Pass" or "Reject". */
    static final class Auth {
        String videoMatchStatus = "";
        String videoChatStatus = "";
        boolean canQuickVoice;
    }

    static final class Version {
        long versionCode;
        String versionName = "";
    }

    /** A report of friendId by reporterId, with the chat messages given as evidence (as sent). */
    public static final class Report {
        public final long reporterId;
        public final long friendId;
        public final String content;
        public final JsonElement messages;

        Report(long reporterId, long friendId, String content, JsonElement messages) {
            this.reporterId = reporterId;
            this.friendId = friendId;
            this.content = content;
            this.messages = messages;
        }
    }

    private SettingsEndpoints() {
    }

    static void register(StubServer server) {
        StubData data = server.data;
        server.route("social/black/list", call -> blackList(data, call));
        server.route("user/dating/info", call -> authInfo(data, call.user));
        server.route("user/dating/apply", call -> apply(data, call));
        server.route("social/report", call -> report(data, call));
        server.route("app/version", call -> data.appVersion);
    }

    private static Map<String, Object> user(StubData.User user, StubServer.Call call) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("userId", user.id);
        map.put("nickname", user.nickname);
        map.put("headPic", call.baseUrl + user.headPic);
        return map;
    }

    /** A page of the blocked users, the last blocked first. */
    private static Map<String, Object> blackList(StubData data, StubServer.Call call) {
        int offset = call.form.has("offset") ? call.form.get("offset").getAsInt() : 0;
        List<Map<String, Object>> list = new ArrayList<>();
        List<Long> blacks = call.user.blacks;
        for (int i = blacks.size() - 1 - offset; i >= 0 && list.size() < PAGE; i--) {
            Map<String, Object> item = user(data.user(blacks.get(i)), call);
            item.put("friendId", item.remove("userId"));
            list.add(item);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", list);
        page.put("hasMore", offset + list.size() < blacks.size());
        return page;
    }

    private static Map<String, Object> authInfo(StubData data, StubData.User user) {
        Auth auth = data.auths.getOrDefault(String.valueOf(user.id), new Auth());
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("videoMatchStatus", auth.videoMatchStatus);
        info.put("videoChatStatus", auth.videoChatStatus);
        info.put("canQuickVoice", auth.canQuickVoice);
        info.put("headRealPeople", user.realPerson);
        info.put("realName", user.realName);
        return info;
    }

    /** Applies for video match: waits for review; only once both verifications are done. */
    private static String apply(StubData data, StubServer.Call call) {
        String type = call.form.get("type").getAsString();
        if (!call.user.realName || !call.user.realPerson) {
            throw new StubServer.BusinessError(CODE_NOT_VERIFIED, "请先完成真人认证和实名认证");
        }
        Auth auth = data.auths.computeIfAbsent(String.valueOf(call.user.id), id -> new Auth());
        if ("VideoMatch".equals(type)) auth.videoMatchStatus = "Wait";
        return type;
    }

    private static Object report(StubData data, StubServer.Call call) {
        data.reports.add(new Report(call.user.id, call.form.get("friendId").getAsLong(),
                call.form.get("content").getAsString(), call.form.get("messages")));
        return null;
    }

    /** Test access: the reports so far, oldest first. */
    public static List<Report> reports(StubServer server) {
        synchronized (server.data) {
            return new ArrayList<>(server.data.reports);
        }
    }
}
