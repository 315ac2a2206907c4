package com.bralatia.xiangmi.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The message tab's calls (the app's MessageService and SocialService.userInfo). */
public final class MessageEndpoints {

    /** One user's visits to another: the last time (ms) and how many. */
    static final class Visit {
        long visitorId;
        long userId;
        long time;
        int count = 1;
    }

    private MessageEndpoints() {
    }

    static void register(StubServer server) {
        StubData data = server.data;
        server.route("social/userInfo", call -> userInfo(data, call));
        server.route("message/chatRoom", call -> chatRoom(data, call));
        server.route("message/onlineStatus", call -> onlineStatus(data, call));
        server.route("message/chatUp/update", call -> updateChatUp(call));
        server.route("message/visitors", call -> visitors(data, call));
    }

    private static Map<String, Object> userInfo(StubData data, StubServer.Call call) {
        StubData.User user = call.form.has("friendId") ? data.user(call.form.get("friendId").getAsLong()) : null;
        if (user == null) throw new StubServer.BusinessError(2001, "用户不存在");
        return Map.of("userId", user.id, "nickname", user.nickname, "headPic", call.baseUrl + user.headPic);
    }

    /** The signed-in user's visits, newest first. */
    private static List<Visit> visitsOf(StubData data, StubServer.Call call) {
        List<Visit> list = new ArrayList<>();
        for (Visit visit : data.visits) if (visit.userId == call.user.id) list.add(visit);
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    /** The visitor row (blurred for a user who is not VIP), the banner ads for the user's sex, the strike-up state. */
    private static Map<String, Object> chatRoom(StubData data, StubServer.Call call) {
        List<Visit> visits = visitsOf(data, call);
        Map<String, Object> visitInfo = new LinkedHashMap<>();
        visitInfo.put("visitCnt", visits.size());
        visitInfo.put("blur", call.user.vip ? "False" : "True");
        if (!visits.isEmpty()) {
            String count = String.valueOf(visits.size());
            visitInfo.put("visitText", "最近有" + count + "人看过你");
            visitInfo.put("visitTextArgs", List.of(count));
            visitInfo.put("headPic", call.baseUrl + data.user(visits.get(0).visitorId).headPic);
        }
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("visitInfo", visitInfo);
        room.put("godBanner", data.adsFor(call.user, call.baseUrl));
        room.put("chatUpStatus", call.user.chatUpStatus);
        return room;
    }

    /** "Online" or "Offline" for each of the comma-joined user ids that exists. */
    private static Map<String, String> onlineStatus(StubData data, StubServer.Call call) {
        Map<String, String> states = new LinkedHashMap<>();
        String ids = call.form.has("userIds") ? call.form.get("userIds").getAsString() : "";
        for (String id : ids.split(",")) {
            StubData.User user = id.isEmpty() ? null : data.user(Long.parseLong(id.trim()));
            if (user != null) states.put(id.trim(), user.online ? "Online" : "Offline");
        }
        return states;
    }

    private static String updateChatUp(StubServer.Call call) {
        String status = call.form.has("status") ? call.form.get("status").getAsString() : "";
        if (!status.equals("True") && !status.equals("False")) throw new StubServer.BusinessError(1001, "参数错误");
        call.user.chatUpStatus = status;
        return status;
    }

    /** A page of visitors from the form's offset (at most its limit, default 20); blurred for a user who is not VIP. */
    private static List<Map<String, Object>> visitors(StubData data, StubServer.Call call) {
        int offset = call.form.has("offset") ? call.form.get("offset").getAsInt() : 0;
        int limit = call.form.has("limit") ? call.form.get("limit").getAsInt() : 20;
        List<Visit> visits = visitsOf(data, call);
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = offset; i < Math.min(visits.size(), offset + limit); i++) {
            Visit visit = visits.get(i);
            StubData.User user = data.user(visit.visitorId);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("userId", user.id);
            bean.put("nickName", user.nickname);
            bean.put("headPic", call.baseUrl + user.headPic);
            bean.put("sex", user.sex);
            bean.put("realPerson", user.realPerson);
            bean.put("onlineStatus", user.online ? "Online" : "Offline");
            bean.put("visitTime", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(visit.time)));
            bean.put("visitCount", visit.count);
            bean.put("blur", call.user.vip ? "False" : "True");
            page.add(bean);
        }
        return page;
    }

    /** Test-only: the user's auto strike-up state. */
    public static String chatUpStatus(StubServer server, long userId) {
        synchronized (server.data) {
            return server.data.user(userId).chatUpStatus;
        }
    }

    /** Test-only: makes the user VIP or not. */
    public static void setVip(StubServer server, long userId, boolean vip) {
        synchronized (server.data) {
            server.data.user(userId).vip = vip;
        }
    }
}
