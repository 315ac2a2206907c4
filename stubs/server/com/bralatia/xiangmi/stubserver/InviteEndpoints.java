package com.bralatia.xiangmi.stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The invite centre's calls (the app's InviteService): the code and rates, the awards from invited friends, the
 * invited friends and the ranking, each paged; and the mine tab's timed invite-code entry.
 */
final class InviteEndpoints {

    private static final long DAY = 86_400_000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** The shares of invited friends' recharges and income; the hours from the server's start to enter a code. */
    static final class Config {
        String rcPresentRate;
        String icPresentRate;
        int codeHours;
        transient long start;
    }

    /** An award to [inviterId] from the friend [friendId]'s recharge or income, [daysAgo] days before the start. */
    static final class Award {
        long inviterId;
        long friendId;
        long cashFen;
        int daysAgo;
        transient long time;
    }

    private InviteEndpoints() {
    }

    static void register(StubServer server) {
        StubData data = server.data;
        long start = data.invite.start = System.currentTimeMillis();
        for (Award award : data.inviteAwards) award.time = start - award.daysAgo * DAY;
        for (StubData.User user : data.users) user.inviteTime = start - user.inviteDaysAgo * DAY;
        server.route("invite/basic", call -> Map.of("inviteCode", MineEndpoints.inviteCode(call.user),
                "rcPresentRate", data.invite.rcPresentRate, "icPresentRate", data.invite.icPresentRate));
        server.route("invite/earnings", call -> earnings(data, call));
        server.route("invite/friends", call -> friends(data, call));
        server.route("invite/rank", call -> rank(data, call));
    }

    /** The ms left for [user] to enter an inviter's code: 0 once bound or past the time. */
    static long codeTimeLeft(StubData data, StubData.User user) {
        if (user.inviterId != 0) return 0;
        return Math.max(0, data.invite.start + data.invite.codeHours * 3_600_000L - System.currentTimeMillis());
    }

    private static boolean isToday(long time) {
        return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now());
    }

    private static Map<String, Object> row(StubServer.Call call, StubData.User user, String field, String text) {
        return Map.of("friendId", user.id, "friendHeadPic", call.baseUrl + user.headPic,
                "friendNickname", user.nickname, field, text);
    }

    /** The rows the form's offset and limit ask for, "True" while more follow, and the lists' heads. */
    private static Map<String, Object> page(StubServer.Call call, List<Map<String, Object>> rows, Map<String, Object> ext) {
        int from = Math.min(call.form.get("offset").getAsInt(), rows.size());
        int to = Math.min(from + call.form.get("limit").getAsInt(), rows.size());
        return Map.of("list", rows.subList(from, to), "hasMore", to < rows.size() ? "True" : "False", "extData", ext);
    }

    /** The user's awards, newest first: today's or all ("type"), with the sums of both. */
    private static Object earnings(StubData data, StubServer.Call call) {
        boolean todayOnly = "Today".equals(call.form.get("type").getAsString());
        long todayFen = 0, totalFen = 0;
        List<Award> awards = new ArrayList<>();
        for (Award award : data.inviteAwards) {
            if (award.inviterId != call.user.id) continue;
            totalFen += award.cashFen;
            if (isToday(award.time)) todayFen += award.cashFen;
            if (!todayOnly || isToday(award.time)) awards.add(award);
        }
        awards.sort(Comparator.comparingLong((Award award) -> award.time).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Award award : awards) {
            rows.add(row(call, data.user(award.friendId), "cashStr", "+" + StubData.yuan(award.cashFen) + "元"));
        }
        return page(call, rows, Map.of("todayCash", StubData.yuan(todayFen), "totalCash", StubData.yuan(totalFen)));
    }

    /** The users whose inviter is the user, newest first, with today's and all counts. */
    private static Object friends(StubData data, StubServer.Call call) {
        List<StubData.User> friends = new ArrayList<>();
        for (StubData.User user : data.users) if (user.inviterId == call.user.id) friends.add(user);
        friends.sort(Comparator.comparingLong((StubData.User user) -> user.inviteTime).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        int today = 0;
        for (StubData.User user : friends) {
            if (isToday(user.inviteTime)) today++;
            rows.add(row(call, user, "inviteTime",
                    TIME.format(Instant.ofEpochMilli(user.inviteTime).atZone(ZoneId.systemDefault()))));
        }
        return page(call, rows, Map.of("todayFriends", String.valueOf(today), "totalFriends", String.valueOf(friends.size())));
    }

    /** The inviters by the sum of their awards, highest first. */
    private static Object rank(StubData data, StubServer.Call call) {
        Map<Long, Long> sums = new LinkedHashMap<>();
        for (Award award : data.inviteAwards) sums.merge(award.inviterId, award.cashFen, Long::sum);
        List<Map.Entry<Long, Long>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort(Map.Entry.<Long, Long>comparingByValue().reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Long, Long> entry : ranked) {
            rows.add(row(call, data.user(entry.getKey()), "cashMsg", StubData.yuan(entry.getValue())));
        }
        return page(call, rows, Map.of());
    }
}
