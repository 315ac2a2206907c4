package com.bralatia.xiangmi.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A user's posts (the app's PostService), kept in the user's profile; the profile page counts the same list. */
public final class PostsEndpoints {

    /** A post; paths are on this server, [time] in ms. */
    static final class Post {
        String content = "";
        List<String> pics = new ArrayList<>();
        String videoUrl = "";
        String videoCover = "";
        String city = "";
        long time;
        long praiseNum;
        long readNum;
    }

    private PostsEndpoints() {
    }

    static void register(StubServer server) {
        server.route("post/user/list", call -> list(server.data, call));
    }

    /** The user's posts, newest first. */
    static List<Post> posts(StubData data, long userId) {
        HomePageEndpoints.Profile profile = data.profiles.get(String.valueOf(userId));
        List<Post> posts = profile == null ? new ArrayList<>() : new ArrayList<>(profile.posts);
        posts.sort(Comparator.comparingLong((Post post) -> post.time).reversed());
        return posts;
    }

    private static List<Map<String, Object>> list(StubData data, StubServer.Call call) {
        StubData.User user = HomePageEndpoints.friend(data, call);
        HomePageEndpoints.Profile profile = data.profiles.getOrDefault(String.valueOf(user.id), new HomePageEndpoints.Profile());
        List<String> attrs = new ArrayList<>();
        if (profile.age > 0) attrs.add(profile.age + "岁");
        if (!profile.profession.isEmpty()) attrs.add(profile.profession);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Post post : posts(data, user.id)) {
            List<Map<String, Object>> pics = new ArrayList<>();
            for (String pic : post.pics) pics.add(Map.of("pic", call.baseUrl + pic, "realPerson", user.realPerson ? "True" : "False"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("userId", user.id);
            item.put("nickname", user.nickname);
            item.put("headPic", call.baseUrl + user.headPic);
            item.put("sex", user.sex);
            item.put("vipType", user.vip ? "Vip" : "");
            item.put("realPerson", user.realPerson);
            item.put("attrList", attrs);
            item.put("content", post.content);
            item.put("picList", pics);
            item.put("videoUrl", post.videoUrl.isEmpty() ? "" : call.baseUrl + post.videoUrl);
            item.put("videoCover", post.videoCover.isEmpty() ? "" : call.baseUrl + post.videoCover);
            item.put("city", post.city);
            item.put("postTime", post.time);
            item.put("praiseNum", post.praiseNum);
            item.put("readNum", String.valueOf(post.readNum));
            items.add(item);
        }
        return items;
    }
}
