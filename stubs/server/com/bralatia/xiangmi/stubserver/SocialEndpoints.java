package com.bralatia.xiangmi.stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Calls about the signed-in user and another user (the app's SocialService). */
final class SocialEndpoints {

    /** The intimacy points where each level starts (level 1 at 0). */
    private static final int[] LEVELS = {0, 50, 200, 500, 1000, 2000};

    private SocialEndpoints() {
    }

    static void register(StubServer server) {
        StubData data = server.data;
        server.route("social/intimate", call -> intimate(data, call));
        server.route("social/auth/query", call -> queryAuth(data, call));
        server.route("social/auth/invite", call -> inviteAuth(data, call));
    }

    private static StubData.User friend(StubData data, StubServer.Call call) {
        StubData.User friend = call.form.has("friendId") ? data.user(call.form.get("friendId").getAsLong()) : null;
        if (friend == null) throw new StubServer.BusinessError(2001, "用户不存在");
        return friend;
    }

    /** The intimacy with the friend: its level, points, the next level's points and the days. */
    static Map<String, Object> intimate(StubData data, StubServer.Call call) {
        StubData.User friend = friend(data, call);
        int num = 0;
        int days = 0;
        for (StubData.Intimacy intimacy : data.intimacies) {
            if (intimacy.userIds.contains(call.user.id) && intimacy.userIds.contains(friend.id)) {
                num = intimacy.num;
                days = intimacy.days;
            }
        }
        int level = 0;
        while (level < LEVELS.length && LEVELS[level] <= num) level++;
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("userIds", List.of(call.user.id, friend.id));
        bean.put("intimateLevel", level);
        bean.put("intimateNum", num);
        bean.put("nextIntimateLevel", Math.min(level + 1, LEVELS.length));
        bean.put("nextIntimateNum", LEVELS[Math.min(level, LEVELS.length - 1)]);
        bean.put("days", days);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("targetId", friend.id);
        info.put("intimate", bean);
        info.put("privilegeList", ChatEndpoints.privileges(data, level));
        return info;
    }

    /**
     * Checks the verifications that the type names ("RealName", "RealPerson", or both as "RealNameAndRealPerson")
     * on both sides. The signed-in user's own lack comes first: 1005 real name, 1007 real person, 1020 both (1028
     * when the friend lacks one too); then the friend's: 1021 real name, 1027 real person, 1019 both. Passed, it
     * answers the text that tells the friend.
     */
    private static String queryAuth(StubData data, StubServer.Call call) {
        StubData.User friend = friend(data, call);
        String type = call.form.has("type") ? call.form.get("type").getAsString() : "";
        boolean name = type.contains("RealName");
        boolean person = type.contains("RealPerson");
        boolean myName = !name || call.user.realName;
        boolean myPerson = !person || call.user.realPerson;
        boolean hisName = !name || friend.realName;
        boolean hisPerson = !person || friend.realPerson;
        if (!myName && !myPerson) {
            throw new StubServer.BusinessError(hisName && hisPerson ? 1020 : 1028, "请先完成实名认证和真人认证");
        }
        if (!myName) throw new StubServer.BusinessError(1005, "请先完成实名认证");
        if (!myPerson) throw new StubServer.BusinessError(1007, "请先完成真人认证");
        if (!hisName && !hisPerson) throw new StubServer.BusinessError(1019, "对方未完成真人认证和实名认证");
        if (!hisName) throw new StubServer.BusinessError(1021, "对方未完成实名认证");
        if (!hisPerson) throw new StubServer.BusinessError(1027, "对方未完成真人认证");
        if (name && person) return "我已完成实名认证和真人认证，可以放心聊天";
        return name ? "我已完成实名认证，可以放心聊天" : "我已完成真人认证，可以放心聊天";
    }

    /** Invites the friend to verify; once per friend. */
    private static Object inviteAuth(StubData data, StubServer.Call call) {
        StubData.User friend = friend(data, call);
        if (call.user.authInvited.contains(friend.id)) throw new StubServer.BusinessError(2002, "已邀请过对方");
        call.user.authInvited.add(friend.id);
        return null;
    }
}
