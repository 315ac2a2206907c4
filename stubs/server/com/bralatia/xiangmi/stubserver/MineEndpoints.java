package com.bralatia.xiangmi.stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The mine tab's endpoints: the user's detail, the daily sign-in, the invite code and the goddess dialog. */
final class MineEndpoints {

    /** The goddess dialog's exposure texts, its tasks and today's income steps. */
    static final class Goddess {
        String exposureTitle;
        String exposureText;
        List<GoddessTask> onlineTasks = new ArrayList<>();
        List<GoddessTask> socialTasks = new ArrayList<>();
        List<ProfitStep> profitSteps = new ArrayList<>();
    }

    /** A task that gives [minutes] of exposure: online for [onlineMinutes], or the task [taskId] done today. */
    static final class GoddessTask {
        String desc;
        int minutes;
        int onlineMinutes;
        String taskId;
    }

    static final class ProfitStep {
        long profitFen;
        long awardFen;
    }

    private MineEndpoints() {
    }

    static void register(StubServer server) {
        StubData data = server.data;
        server.route("user/detail", call -> detail(data, call));
        server.route("user/invite/bind", call -> bind(data, call));
        server.route("social/sign/info", call -> signInfo(data, call.user,
                "OpenApp".equals(call.form.has("scene") ? call.form.get("scene").getAsString() : null)));
        server.route("social/sign/in", call -> signIn(data, call.user));
        server.route("social/goddess/sign", call -> goddessSign(data, call.user));
        server.route("social/goddess/home", call -> goddessHome(data, call.user));
    }

    /** A user's invite code. */
    static String inviteCode(StubData.User user) {
        return "XM" + user.id;
    }

    static boolean signedToday(StubData.User user) {
        return LocalDate.now().toString().equals(user.signDate);
    }

    /** The streak as of today: it goes on from a sign-in today or yesterday, else it broke. */
    static int streak(StubData.User user) {
        boolean kept = user.signDate != null && !LocalDate.parse(user.signDate).isBefore(LocalDate.now().minusDays(1));
        return kept ? user.signDays : 0;
    }

    /** Today's slot (1..7) of the seven-day grid. */
    private static int todayIndex(StubData.User user) {
        return (signedToday(user) ? streak(user) - 1 : streak(user)) % 7 + 1;
    }

    private static boolean daySigned(StubData.User user, int day) {
        return day < todayIndex(user) || day == todayIndex(user) && signedToday(user);
    }

    /** The grid; with [openApp] it asks the app to pop the dialog, once a day while today is unsigned. */
    private static Map<String, Object> signInfo(StubData data, StubData.User user, boolean openApp) {
        String today = LocalDate.now().toString();
        boolean popup = openApp && !signedToday(user) && !today.equals(user.popupDate);
        if (popup) user.popupDate = today;
        List<Map<String, Object>> days = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            boolean signed = daySigned(user, day);
            days.add(Map.of("dayIndex", day, "count", data.signAwards.get(day - 1), "hasSigned", signed,
                    "pic", signed ? "/cfg/currency/gray.png" : "/cfg/currency/coin.png"));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("daysNum", streak(user));
        info.put("nowDaySigned", signedToday(user));
        info.put("nowDayIndex", todayIndex(user));
        info.put("signDetailList", days);
        info.put("showPopup", popup);
        return info;
    }

    /** Signs in today: the streak goes on by one (or starts again), the day's coins are added; once a day. */
    private static Map<String, Object> signIn(StubData data, StubData.User user) {
        if (signedToday(user)) throw new StubServer.BusinessError(2101, "今天已经签到过了");
        user.signDays = streak(user) + 1;
        user.signDate = LocalDate.now().toString();
        int index = todayIndex(user);
        int beans = data.signAwards.get(index - 1);
        user.beans += beans;
        return Map.of("index", String.valueOf(index), "daysNum", user.signDays, "beans", beans);
    }

    private static Map<String, Object> detail(StubData data, StubServer.Call call) {
        StubData.User user = call.user;
        int visitCnt = 0;
        for (MessageEndpoints.Visit visit : data.visits) {
            if (visit.userId == user.id) visitCnt++;
        }
        List<Map<String, Object>> ads = new ArrayList<>();
        for (StubData.Ad ad : data.ads) {
            if (StubData.isFor(ad.sex, user)) {
                ads.add(Map.of("resType", ad.resType, "resUrl", call.baseUrl + ad.resUrl, "touchType", ad.touchType,
                        "touchValue", ad.touchValue));
            }
        }
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("userId", user.id);
        base.put("nickname", user.nickname);
        base.put("headPic", call.baseUrl + user.headPic);
        base.put("realName", user.realName ? "True" : "False");
        base.put("realPerson", user.realPerson ? "True" : "False");
        base.put("vipType", user.vip ? "Vip" : "");
        base.put("beans", user.beans);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userDataTabList", List.of(Map.of("userDataTabType", "Visit", "addCount", visitCnt)));
        info.put("adList", ads);
        info.put("baseInfoVO", base);
        info.put("totalPostNum", PostsEndpoints.posts(data, user.id).size());
        info.put("customerUrl", call.baseUrl + "web/customer");
        info.put("customerInfoVO", Map.of("customerUrl", call.baseUrl + "web/customer"));
        info.put("shareUrl", call.baseUrl + "web/invite?code=" + inviteCode(user));
        info.put("vipInfo", Map.of("opened", user.vip, "detail", user.vip ? "VIP会员已开通" : "开通VIP享更多特权"));
        info.put("userLookMeVO", Map.of("visitCnt", visitCnt));
        info.put("smallPics", List.of(call.baseUrl + "files/badge/realName.png", call.baseUrl + "files/badge/realPerson.png"));
        info.put("signInInfo", signInfo(data, user, false));
        info.put("taskInfoVO", newUserReward(data, user));
        info.put("showInvite", InviteEndpoints.codeTimeLeft(data, user) > 0 ? "True" : "");
        info.put("inviteVO", Map.of("remainTime", InviteEndpoints.codeTimeLeft(data, user)));
        info.put("showInviteFriend", "True");
        return info;
    }

    /** The gift pack: the newbie tasks not done yet with their awards; its button opens the task centre. */
    static Map<String, Object> newUserReward(StubData data, StubData.User user) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (StubData.Task task : data.tasks) {
            if ("Newbie".equals(task.column) && StubData.isFor(task.sex, user) && data.progress(user, task.id) < task.target) {
                items.add(Map.of("pic", "", "name", task.name,
                        "awardValue", task.awardCashFen > 0 ? StubData.yuan(task.awardCashFen) + "元" : task.awardBeans + "金币"));
            }
        }
        return Map.of("isDisplay", !items.isEmpty(), "items", items, "touchType", "TaskCenter", "touchText", "去完成");
    }

    /** Binds the user whose invite code the form gives as the signed-in user's inviter, once. */
    private static Object bind(StubData data, StubServer.Call call) {
        String code = call.form.has("code") ? call.form.get("code").getAsString().trim() : "";
        if (code.isEmpty()) throw new StubServer.BusinessError(2201, "请输入邀请码");
        if (call.user.inviterId != 0) throw new StubServer.BusinessError(2202, "您已绑定过邀请人");
        if (InviteEndpoints.codeTimeLeft(data, call.user) == 0) throw new StubServer.BusinessError(2205, "邀请码填写已过期");
        for (StubData.User user : data.users) {
            if (!inviteCode(user).equalsIgnoreCase(code)) continue;
            if (user == call.user) throw new StubServer.BusinessError(2204, "不能填写自己的邀请码");
            call.user.inviterId = user.id;
            call.user.inviteTime = System.currentTimeMillis();
            return null;
        }
        throw new StubServer.BusinessError(2203, "邀请码不存在");
    }

    /** The goddess dialog's sign-in (the same as the mine tab's) and today's income steps. */
    private static Map<String, Object> goddessSign(StubData data, StubData.User user) {
        List<Map<String, Object>> days = new ArrayList<>();
        for (int day = 1; day <= 7; day++) {
            String status = daySigned(user, day) ? "Finished" : day == todayIndex(user) ? "Today" : "Incomplete";
            days.add(Map.of("money", String.valueOf(data.signAwards.get(day - 1)), "status", status));
        }
        List<Map<String, Object>> steps = new ArrayList<>();
        for (ProfitStep step : data.goddess.profitSteps) {
            steps.add(Map.of("award", StubData.yuan(step.awardFen), "profit", StubData.yuan(step.profitFen),
                    "status", user.profitFen >= step.profitFen ? "Finished" : "Incomplete"));
        }
        return Map.of("signStatus", signedToday(user) ? "Singed" : "CanSign", "signInfos", days, "profitInfos", steps,
                "totalProfit", StubData.yuan(user.profitFen));
    }

    /** The exposure: super once a social task is done; each task done or not from the user's day. */
    private static Map<String, Object> goddessHome(StubData data, StubData.User user) {
        List<Map<String, Object>> online = new ArrayList<>();
        for (GoddessTask task : data.goddess.onlineTasks) {
            online.add(Map.of("exposureTime", String.valueOf(task.minutes), "taskDesc", task.desc,
                    "taskStatus", user.onlineMinutes >= task.onlineMinutes ? "Finished" : "Incomplete"));
        }
        List<Map<String, Object>> social = new ArrayList<>();
        boolean superExposure = false;
        for (GoddessTask task : data.goddess.socialTasks) {
            boolean done = data.progress(user, task.taskId) > 0;
            superExposure |= done;
            social.add(Map.of("exposureTime", String.valueOf(task.minutes), "taskDesc", task.desc,
                    "taskStatus", done ? "Finished" : "Incomplete"));
        }
        return Map.of("exposureTitle", data.goddess.exposureTitle, "exposureText", data.goddess.exposureText,
                "exposureType", superExposure ? "Super" : "Normal", "onlineTask", online, "socialTask", social);
    }
}
