package com.bralatia.xiangmi.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The private chat's calls (the app's ChatService): basic info, level boxes, quick replies, greeting pictures. */
final class ChatEndpoints {

    /** A quick reply of [userId] (0: offered to all, replyId 0). */
    static final class QuickReply {
        long userId;
        long replyId;
        String content;
    }

    static final class GreetPic {
        long userId;
        long picId;
        String url;
        String status;
    }

    /** The privilege that a level ([needExp]) unlocks. */
    static final class Privilege {
        String title;
        int needExp;
        String detailPic;
    }

    /** The level whose box each user took last, by "userId/friendId". */
    private final Map<String, Integer> boxesTaken = new HashMap<>();

    private ChatEndpoints() {
    }

    static void register(StubServer server) {
        StubData data = server.data;
        ChatEndpoints chat = new ChatEndpoints();
        server.route("chat/basic", call -> basic(data, call));
        server.route("chat/levelBox", call -> chat.levelBox(data, call));
        server.route("chat/levelBox/receive", call -> chat.receiveBox(data, call));
        server.route("chat/quickReply/list", call -> quickReplies(data, call));
        server.route("chat/quickReply/add", call -> addQuickReply(data, call));
        server.route("chat/quickReply/delete", call -> {
            long id = call.form.has("replyId") ? call.form.get("replyId").getAsLong() : 0;
            data.quickReplies.removeIf(r -> r.userId == call.user.id && r.replyId == id && id > 0);
            return null;
        });
        server.route("chat/greetPic/list", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (GreetPic pic : data.greetPics) {
                if (pic.userId == call.user.id) {
                    list.add(Map.of("picId", pic.picId, "url", call.baseUrl + pic.url, "status", pic.status));
                }
            }
            return Map.of("list", list);
        });
    }

    /** The privileges, each "Finish" up to [level], "DoComplete" the next one, the others "Lock". */
    static List<Map<String, Object>> privileges(StubData data, int level) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Privilege p : data.intimatePrivileges) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", p.title);
            item.put("needExp", p.needExp);
            item.put("detailPic", p.detailPic);
            item.put("status", p.needExp <= level ? "Finish" : p.needExp == level + 1 ? "DoComplete" : "Lock");
            list.add(item);
        }
        return list;
    }

    private static Map<String, Object> chatUser(StubData.User user, StubServer.Call call) {
        return Map.of("userId", user.id, "nickname", user.nickname, "headPic", call.baseUrl + user.headPic);
    }

    private static Map<String, Object> basic(StubData data, StubServer.Call call) {
        Map<String, Object> intimacy = SocialEndpoints.intimate(data, call);
        StubData.User friend = data.user((Long) intimacy.get("targetId"));
        Map<String, Object> basic = new LinkedHashMap<>();
        basic.put("user", chatUser(call.user, call));
        basic.put("friendUser", chatUser(friend, call));
        basic.put("intimate", intimacy.get("intimate"));
        basic.put("adList", data.adsFor(call.user, call.baseUrl));
        return basic;
    }

    @SuppressWarnings("unchecked")
    private static int level(StubData data, StubServer.Call call) {
        return (Integer) ((Map<String, Object>) SocialEndpoints.intimate(data, call).get("intimate")).get("intimateLevel");
    }

    private Map<String, Object> levelBox(StubData data, StubServer.Call call) {
        int level = level(data, call);
        boolean open = boxesTaken.getOrDefault(call.user.id + "/" + call.form.get("friendId"), 0) < level;
        Map<String, Object> box = new LinkedHashMap<>();
        box.put("intimateBoxLevel", level);
        box.put("canReceive", open);
        box.put("boxTitle", "Lv." + level + "亲密宝箱");
        box.put("boxMsg", open ? "可领取" : "已领取");
        return box;
    }

    private String receiveBox(StubData data, StubServer.Call call) {
        int level = level(data, call);
        String key = call.user.id + "/" + call.form.get("friendId");
        if (boxesTaken.getOrDefault(key, 0) >= level) throw new StubServer.BusinessError(2101, "宝箱已领取");
        boxesTaken.put(key, level);
        call.user.beans += 10L * level;
        return "领取成功，获得" + 10 * level + "金币";
    }

    private static List<QuickReply> quickReplies(StubData data, StubServer.Call call) {
        List<QuickReply> list = new ArrayList<>();
        for (QuickReply r : data.quickReplies) {
            if (r.userId == 0 || r.userId == call.user.id) list.add(r);
        }
        return list;
    }

    private static Object addQuickReply(StubData data, StubServer.Call call) {
        String content = call.form.has("content") ? call.form.get("content").getAsString().trim() : "";
        if (content.isEmpty()) throw new StubServer.BusinessError(1002, "内容不能为空");
        QuickReply reply = new QuickReply();
        reply.userId = call.user.id;
        reply.content = content;
        for (QuickReply r : data.quickReplies) reply.replyId = Math.max(reply.replyId, r.replyId);
        reply.replyId++;
        data.quickReplies.add(reply);
        return null;
    }
}
