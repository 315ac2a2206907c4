package com.bralatia.xiangmi.stubserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The home tab's calls (the app's HomeService): tabs, users per tab by page, fate heads, one-key strike-up. */
public final class HomeEndpoints {

    /** A tab: its code and title. */
    static final class Tab {
        String typeCode;
        String typeName;
    }

    /** A category entry: its name, icon path and the target it opens. */
    static final class Feature {
        String name;
        String pic;
        String touchType;
        String touchValue;
    }

    /** A greeting sent by one-key strike-up. */
    static final class Greeting {
        final long fromId;
        final long toId;

        Greeting(long fromId, long toId) {
            this.fromId = fromId;
            this.toId = toId;
        }
    }

    /** The most users the one-key strike-up offers. */
    private static final int ONE_KEY_MAX = 9;

    private HomeEndpoints() {
    }

    static void register(StubServer server) {
        StubData data = server.data;
        server.route("home/tabs", call -> data.homeTabs);
        server.route("home/users", call -> users(data, call));
        server.route("home/info", call -> info(data, call));
        server.route("home/ext", call -> ext(data, call));
        server.route("home/newUserReward", call -> MineEndpoints.newUserReward(data, call.user));
        server.route("home/fate", call -> fate(data, call));
        server.route("home/onekey/users", call -> oneKeyUsers(data, call));
        server.route("home/onekey/send", call -> oneKeySend(data, call));
    }

    /**
     * A page of the tab's users, never the signed-in user: "NearBy" the other sex, "RecentUser" the newest
     * (highest id) first, any other tab everyone by id. The page starts at the form's offset and holds at most its
     * limit; the answer's offset is where the next page starts.
     */
    private static Map<String, Object> users(StubData data, StubServer.Call call) {
        String type = call.form.has("typeCode") ? call.form.get("typeCode").getAsString() : "";
        List<StubData.User> users = new ArrayList<>();
        for (StubData.User user : data.users) {
            if (user.id != call.user.id && (!"NearBy".equals(type) || !user.sex.equals(call.user.sex))) users.add(user);
        }
        if ("RecentUser".equals(type)) users.sort((a, b) -> Long.compare(b.id, a.id));
        int offset = Math.max(0, call.form.has("offset") ? call.form.get("offset").getAsInt() : 0);
        int limit = Math.max(1, call.form.has("limit") ? call.form.get("limit").getAsInt() : 20);
        int end = Math.min(users.size(), offset + limit);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = offset; i < end; i++) list.add(vo(users.get(i), call));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", list);
        page.put("hasMore", end < users.size());
        page.put("offset", end);
        return page;
    }

    private static Map<String, Object> vo(StubData.User user, StubServer.Call call) {
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("userId", user.id);
        vo.put("nickname", user.nickname);
        vo.put("headPic", call.baseUrl + user.headPic);
        vo.put("selected", true);
        return vo;
    }

    /** The category entries, and video match open once the user passed real-person verification. */
    private static Map<String, Object> info(StubData data, StubServer.Call call) {
        List<Map<String, Object>> features = new ArrayList<>();
        for (Feature feature : data.homeFeatures) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", feature.name);
            item.put("pic", call.baseUrl + feature.pic);
            item.put("touchType", feature.touchType);
            item.put("touchValue", feature.touchValue);
            features.add(item);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("featuresList", features);
        info.put("videoMatch", call.user.realPerson ? "True" : "False");
        return info;
    }

    /** The profile reward tip while a newbie task is not done; the accost prompt while the user greeted nobody. */
    private static Map<String, Object> ext(StubData data, StubServer.Call call) {
        boolean newbieLeft = (Boolean) MineEndpoints.newUserReward(data, call.user).get("isDisplay");
        List<Long> candidates = others(data, call);
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("perfectInfoAwardValue", newbieLeft ? "完善资料领奖励" : "");
        ext.put("popChatUp", greeted(data, call.user.id).isEmpty() && !candidates.isEmpty());
        ext.put("chatUpCount", candidates.size());
        return ext;
    }

    /** The heads of the other sex's users, for both video and voice match. */
    private static Map<String, Object> fate(StubData data, StubServer.Call call) {
        List<String> heads = new ArrayList<>();
        for (StubData.User user : data.users) {
            if (!user.sex.equals(call.user.sex)) heads.add(call.baseUrl + user.headPic);
        }
        Map<String, Object> fate = new LinkedHashMap<>();
        fate.put("videoHeads", heads);
        fate.put("voiceHeads", heads);
        return fate;
    }

    /** The ids of the other sex's users that the user has not greeted yet. */
    private static List<Long> others(StubData data, StubServer.Call call) {
        List<Long> greeted = greeted(data, call.user.id);
        List<Long> ids = new ArrayList<>();
        for (StubData.User user : data.users) {
            if (!user.sex.equals(call.user.sex) && !greeted.contains(user.id)) ids.add(user.id);
        }
        return ids;
    }

    /** Up to ONE_KEY_MAX of the other sex's users not greeted yet, all selected. */
    private static Map<String, Object> oneKeyUsers(StubData data, StubServer.Call call) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (long id : others(data, call)) {
            if (list.size() < ONE_KEY_MAX) list.add(vo(data.user(id), call));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", list);
        page.put("hasMore", false);
        page.put("offset", list.size());
        return page;
    }

    /** Records a greeting to each user; none, or an unknown user, is an error and records nothing. */
    private static Object oneKeySend(StubData data, StubServer.Call call) {
        List<Long> ids = new ArrayList<>();
        if (call.form.has("userIds")) {
            for (JsonElement id : call.form.getAsJsonArray("userIds")) ids.add(id.getAsLong());
        }
        if (ids.isEmpty()) throw new StubServer.BusinessError(2002, "请选择搭讪的用户");
        for (long id : ids) {
            if (data.user(id) == null) throw new StubServer.BusinessError(2001, "用户不存在");
        }
        for (long id : ids) data.greetings.add(new Greeting(call.user.id, id));
        return null;
    }

    /** Test view: the ids that the user greeted, in order. */
    public static List<Long> greeted(StubServer server, long fromId) {
        synchronized (server.data) {
            return greeted(server.data, fromId);
        }
    }

    private static List<Long> greeted(StubData data, long fromId) {
        List<Long> ids = new ArrayList<>();
        for (Greeting greeting : data.greetings) {
            if (greeting.fromId == fromId) ids.add(greeting.toId);
        }
        return ids;
    }
}
