package com.bralatia.xiangmi.stubserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The server's state, as data.json seeds it (Gson fills the fields by name). */
final class StubData {

    List<User> users = new ArrayList<>();
    /** The columns of the task centre, in the order shown. */
    List<TaskColumn> taskColumns = new ArrayList<>();
    List<Task> tasks = new ArrayList<>();
    List<Ad> ads = new ArrayList<>();
    List<Intimacy> intimacies = new ArrayList<>();
    /** The chat's quick replies, greeting pictures and intimacy privileges (ChatEndpoints). */
    List<ChatEndpoints.QuickReply> quickReplies = new ArrayList<>();
    List<ChatEndpoints.GreetPic> greetPics = new ArrayList<>();
    List<ChatEndpoints.Privilege> intimatePrivileges = new ArrayList<>();
    /** Calls between users; uploaded files by path, and the call screenshots reported (AppEndpoints). */
    List<AppEndpoints.CallRecord> calls = new ArrayList<>();
    transient Map<String, byte[]> files = new HashMap<>();
    transient List<AppEndpoints.GreenReport> greenReports = new ArrayList<>();
    /** The profile pages' details, by user id (HomePageEndpoints). */
    Map<String, HomePageEndpoints.Profile> profiles = new HashMap<>();
    /** The home tab's tabs and category entries, and the one-key greetings sent (HomeEndpoints). */
    List<HomeEndpoints.Tab> homeTabs = new ArrayList<>();
    List<HomeEndpoints.Feature> homeFeatures = new ArrayList<>();
    transient List<HomeEndpoints.Greeting> greetings = new ArrayList<>();

    /** The IM's messages, and the notices that their notice senders sent before the start (ImEndpoints). */
    transient List<ImEndpoints.ImMessage> imMessages = new ArrayList<>();
    List<ImEndpoints.Notice> notices = new ArrayList<>();

    /** Who visited whom (MessageEndpoints). */
    List<MessageEndpoints.Visit> visits = new ArrayList<>();
    /** The coins of the seven sign-in days, and the goddess dialog's tasks and income steps (MineEndpoints). */
    List<Integer> signAwards = new ArrayList<>();
    MineEndpoints.Goddess goddess = new MineEndpoints.Goddess();
    /** The basic options by type, the cities and the professions of the own profile's choices (EditInfoEndpoints). */
    Map<String, List<EditInfoEndpoints.Option>> basicOptions = new HashMap<>();
    List<EditInfoEndpoints.City> cities = new ArrayList<>();
    List<EditInfoEndpoints.ProfessionGroup> professions = new ArrayList<>();
    /** The withdraw and exchange templates (WithdrawEndpoints). */
    List<WithdrawEndpoints.WithdrawTpl> withdrawTpls = new ArrayList<>();
    List<WithdrawEndpoints.ExchangeTpl> exchangeTpls = new ArrayList<>();
    /** The invite centre's rates and code hours, and the awards from invited friends (InviteEndpoints). */
    InviteEndpoints.Config invite = new InviteEndpoints.Config();
    List<InviteEndpoints.Award> inviteAwards = new ArrayList<>();
    /** The face checks opened, by certify id, and the users whose next check passes (RealHeadEndpoints). */
    transient Map<String, RealHeadEndpoints.Certification> certifications = new HashMap<>();
    transient Set<Long> facePasses = new HashSet<>();
    /** The VIP plans and privileges, the pay orders and the users whose next order is paid (VipEndpoints). */
    List<VipEndpoints.Plan> vipPlans = new ArrayList<>();
    List<VipEndpoints.Privilege> vipPrivileges = new ArrayList<>();
    transient List<VipEndpoints.Order> vipOrders = new ArrayList<>();
    transient Set<Long> vipPayNext = new HashSet<>();

    /** The "my dating" permissions by user id, the app's newest version and the reports (SettingsEndpoints). */
    Map<String, SettingsEndpoints.Auth> auths = new HashMap<>();
    SettingsEndpoints.Version appVersion = new SettingsEndpoints.Version();
    transient List<SettingsEndpoints.Report> reports = new ArrayList<>();

    static final class User {
        long id;
        String sessionId;
        String nickname;
        /** "Male" or "Female". */
        String sex;
        String headPic;
        /** Coins. */
        long beans;
        /** Cash in fen (1/100 yuan). */
        long cashFen;
        /** Real-name (ID) and real-person (face) verification done. */
        boolean realName;
        boolean realPerson;
        /** The users this one invited to verify. */
        List<Long> authInvited = new ArrayList<>();
        /** The users this one blocked, and the users this one accosted (HomePageEndpoints). */
        List<Long> blacks = new ArrayList<>();
        List<Long> chatUps = new ArrayList<>();
        /** VIP (sees visitors unblurred), online, and the auto strike-up state "True"/"False" (MessageEndpoints). */
        boolean vip;
        boolean online;
        String chatUpStatus = "False";
        /** The last day of a paid VIP (yyyy-MM-dd; VipEndpoints). */
        String vipUntil;
        /** The sign-in streak, its last day and the day the sign-in dialog last popped (yyyy-MM-dd); the user who
         *  invited this one (0: none); minutes online and income (fen) today (MineEndpoints). */
        int signDays;
        String signDate;
        String popupDate;
        long inviterId;
        int onlineMinutes;
        long profitFen;
        /** The bound withdraw accounts ("Weixin", "Alipay") and the income's changes, newest first (WithdrawEndpoints). */
        List<String> withdrawAccounts = new ArrayList<>();
        List<WithdrawEndpoints.Entry> ledger = new ArrayList<>();
        /** When the inviter was bound, seeded as days before the server's start (InviteEndpoints). */
        int inviteDaysAgo;
        long inviteTime;
    }

    /** The intimacy of two users: its points and the days they have chatted. */
    static final class Intimacy {
        List<Long> userIds = new ArrayList<>();
        int num;
        int days;
    }

    static final class TaskColumn {
        String code;
        String name;
    }

    static final class Task {
        String id;
        String column;
        String name;
        String desc;
        /** Times to do it; progress at or over it finishes the task. */
        int target = 1;
        long awardBeans;
        long awardCashFen;
        /** The sex it is for; null for all. */
        String sex;
        String touchType;
        String touchValue;
    }

    static final class Ad {
        String resType;
        /** A path on this server. */
        String resUrl;
        String touchType;
        String touchValue;
        /** The sex it is for; null for all. */
        String sex;
    }

    /** The user whose id and session these headers give, or null. */
    User findUser(String userId, String sessionId) {
        for (User user : users) {
            if (String.valueOf(user.id).equals(userId) && user.sessionId.equals(sessionId)) return user;
        }
        return null;
    }

    User user(long id) {
        for (User user : users) {
            if (user.id == id) return user;
        }
        return null;
    }

    /** Fen as yuan with two decimals: 1250 → "12.50". */
    static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    /**
     * Times [user] did the task [id] today, as the state tells: today's sign-in, the users written to and the
     * messages answered today, the verifications done.
     */
    int progress(User user, String id) {
        switch (id) {
            case "sign": return LocalDate.now().toString().equals(user.signDate) ? 1 : 0;
            case "realName": return user.realName ? 1 : 0;
            case "realHead": return user.realPerson ? 1 : 0;
            case "chat": case "reply": break;
            default: return 0;
        }
        String me = String.valueOf(user.id);
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Set<Long> written = new HashSet<>();
        int answers = 0;
        for (ImEndpoints.ImMessage m : imMessages) {
            if (!m.senderId.equals(me) || m.sentTime < dayStart || m.objectName.startsWith("XM:")) continue;
            written.add(m.targetId);
            if (answers(m)) answers++;
        }
        return id.equals("chat") ? written.size() : answers;
    }

    /** [m]'s target wrote to its sender before it. */
    private boolean answers(ImEndpoints.ImMessage m) {
        for (ImEndpoints.ImMessage before : imMessages) {
            if (before.sentTime < m.sentTime && before.senderId.equals(String.valueOf(m.targetId))
                    && String.valueOf(before.targetId).equals(m.senderId)) return true;
        }
        return false;
    }

    /** The ads for [user]'s sex, their pictures as whole URLs. */
    List<Map<String, Object>> adsFor(User user, String baseUrl) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Ad ad : ads) {
            if (!isFor(ad.sex, user)) continue;
            Map<String, Object> item = new HashMap<>();
            item.put("resType", ad.resType);
            item.put("resUrl", baseUrl + ad.resUrl);
            item.put("touchType", ad.touchType);
            item.put("touchValue", ad.touchValue);
            list.add(item);
        }
        return list;
    }

    static boolean isFor(String sex, User user) {
        return sex == null || sex.equals(user.sex);
    }
}
