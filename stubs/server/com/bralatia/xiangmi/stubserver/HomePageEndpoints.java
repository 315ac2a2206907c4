package com.bralatia.xiangmi.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A user's profile page: the profile, the accost (one coin) and blocking (the app's HomePageService). */
public final class HomePageEndpoints {

    /** The code of an accost without a coin. */
    public static final int CODE_NO_COINS = 1003;

    /** A profile's details beyond the user's own fields; paths are on this server. */
    static final class Profile {
        int age;
        String city = "";
        String mySign = "";
        String profession = "";
        String education = "";
        String income = "";
        List<String> covers = new ArrayList<>();
        String videoUrl = "";
        String videoPic = "";
        int userLevel;
        int charmLevel;
        List<String> hobbyTags = new ArrayList<>();
        List<PostsEndpoints.Post> posts = new ArrayList<>();
        int videoFee;
        /** The rest of the own profile's fields, as shown (EditInfoEndpoints). */
        String birthDay = "";
        String homeTownAddr = "";
        String height = "";
        String weight = "";
        String marriageStatus = "";
        String liveTogether = "";
        String liveStatus = "";
        String houseStatus = "";
        String carStatus = "";
        String introduceVoice = "";
        String introduceVoiceStatus = "";
        long introduceVoiceLength;
    }

    private HomePageEndpoints() {
    }

    static void register(StubServer server) {
        StubData data = server.data;
        server.route("user/home/info", call -> info(data, call));
        server.route("social/chatUp", call -> chatUp(data, call));
        server.route("social/black/add", call -> setBlack(data, call, true));
        server.route("social/black/recover", call -> setBlack(data, call, false));
        server.route("social/black/status", call -> blackStatus(call.user, friend(data, call)));
    }

    /** Test-only: a user's coins, and whether one blocked the other. */
    public static long beans(StubServer server, long userId) {
        synchronized (server.data) {
            return server.data.user(userId).beans;
        }
    }

    public static boolean blocked(StubServer server, long userId, long targetId) {
        synchronized (server.data) {
            return server.data.user(userId).blacks.contains(targetId);
        }
    }

    static StubData.User friend(StubData data, StubServer.Call call) {
        StubData.User friend = call.form.has("friendId") ? data.user(call.form.get("friendId").getAsLong()) : null;
        if (friend == null) throw new StubServer.BusinessError(2001, "用户不存在");
        return friend;
    }

    private static String blackStatus(StubData.User user, StubData.User target) {
        return user.blacks.contains(target.id) ? "True" : "False";
    }

    private static Map<String, Object> info(StubData data, StubServer.Call call) {
        StubData.User user = friend(data, call);
        Profile profile = data.profiles.getOrDefault(String.valueOf(user.id), new Profile());
        Profile mine = data.profiles.getOrDefault(String.valueOf(call.user.id), new Profile());
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("userId", user.id);
        base.put("nickname", user.nickname);
        base.put("headPic", call.baseUrl + user.headPic);
        base.put("sex", user.sex);
        base.put("age", profile.age);
        base.put("city", profile.city);
        base.put("mySign", profile.mySign);
        base.put("profession", profile.profession);
        base.put("education", profile.education);
        base.put("income", profile.income);
        base.put("homeTownAddr", profile.homeTownAddr);
        base.put("liveTogether", profile.liveTogether);
        base.put("liveStatus", profile.liveStatus);
        base.put("houseStatus", profile.houseStatus);
        base.put("carStatus", profile.carStatus);
        // a path: the page puts its own address before it
        if ("Pass".equals(profile.introduceVoiceStatus)) base.put("introduceVoice", profile.introduceVoice);
        base.put("introduceVoiceLength", profile.introduceVoiceLength);
        base.put("realPerson", user.realPerson ? "True" : "False");
        base.put("realName", user.realName ? "True" : "False");
        List<String> covers = new ArrayList<>();
        for (String cover : profile.covers) covers.add(call.baseUrl + cover);
        base.put("coverInfos", covers);
        base.put("videoUrl", profile.videoUrl.isEmpty() ? "" : call.baseUrl + profile.videoUrl);
        base.put("videoPic", profile.videoPic.isEmpty() ? "" : call.baseUrl + profile.videoPic);
        base.put("userLevel", profile.userLevel);
        base.put("charmLevel", profile.charmLevel);
        base.put("vipType", user.vip ? "Vip" : "");
        base.put("dataInfoPerfect", !profile.profession.isEmpty() && !profile.education.isEmpty());
        List<Map<String, Object>> tags = new ArrayList<>();
        for (String tag : profile.hobbyTags) tags.add(Map.of("tagId", tags.size() + 1, "tagName", tag));
        List<String> pics = new ArrayList<>();
        List<PostsEndpoints.Post> posts = PostsEndpoints.posts(data, user.id);
        for (PostsEndpoints.Post post : posts) for (String pic : post.pics) pics.add(call.baseUrl + pic);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("videoFee", profile.videoFee);
        info.put("myVideoFee", mine.videoFee);
        info.put("baseInfoVO", base);
        info.put("postVO", Map.of("lastPostPics", pics, "totalPostNum", posts.size()));
        info.put("hobbyTags", tags);
        info.put("smallPics", new ArrayList<>());
        info.put("chatUp", user.id != call.user.id && !call.user.chatUps.contains(user.id));
        info.put("black", blackStatus(call.user, user));
        info.put("targetBlack", blackStatus(user, call.user));
        return info;
    }

    /** Accosts the friend once, for one coin. */
    private static Map<String, Object> chatUp(StubData data, StubServer.Call call) {
        StubData.User friend = friend(data, call);
        if (call.user.beans < 1) throw new StubServer.BusinessError(CODE_NO_COINS, "金币不足");
        if (!call.user.chatUps.contains(friend.id)) {
            call.user.beans -= 1;
            call.user.chatUps.add(friend.id);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("touchType", "");
        return result;
    }

    private static Object setBlack(StubData data, StubServer.Call call, boolean black) {
        StubData.User friend = friend(data, call);
        call.user.blacks.remove(friend.id);
        if (black) call.user.blacks.add(friend.id);
        return null;
    }
}
