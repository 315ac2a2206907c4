package com.bralatia.xiangmi.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's own profile (the app's EditInfoService): the edit page, each change (stored in the
 * profile, so the edit page and the profile page read it back), the choices' lists and the verifications.
 */
public final class EditInfoEndpoints {

    /** One choice of a basic option: the text shown and the value sent. */
    static final class Option {
        String itemName;
        String itemValue;
    }

    static final class City {
        long cityId;
        String city;
        String province;
        int provinceOrderNum;
    }

    static final class Profession {
        long professionId;
        String professionName;
    }

    static final class ProfessionGroup {
        Profession profession;
        List<Profession> data = new ArrayList<>();
    }

    /** The form fields of the basic options and their option types. */
    private static final String[][] OPTION_FIELDS = {
        {"education", "EducationType"}, {"marriageStatus", "MarriageStatusType"}, {"height", "Height"},
        {"weight", "Weight"}, {"liveStatus", "LiveStatusType"}, {"houseStatus", "HouseStatusType"},
        {"liveTogetherStatus", "LiveTogetherType"}, {"carStatus", "CarStatusType"}, {"income", "IncomeType"}};
    private static final int MAX_COVERS = 8;
    private static final int MAX_TAGS = 5;
    private static final String AWARD_PIC = "files/award/coin.png";

    private EditInfoEndpoints() {
    }

    static void register(StubServer server) {
        StubData data = server.data;
        server.route("user/edit/info", call -> info(data, call));
        server.route("user/edit/update", call -> update(data, call));
        server.route("user/edit/head", call -> update(data, call));
        server.route("user/edit/options", call -> {
            List<Option> list = data.basicOptions.get(call.form.get("type").getAsString());
            return list == null ? new ArrayList<>() : list;
        });
        server.route("user/edit/hometown", call -> Map.of("cityConfigList", data.cities));
        server.route("user/edit/hometown/save", call -> saveHomeTown(data, call));
        server.route("user/edit/profession", call -> data.professions);
        server.route("user/auth/info", call -> authInfo(call));
        server.route("user/voice/delete", call -> {
            HomePageEndpoints.Profile profile = profile(data, call);
            profile.introduceVoice = "";
            profile.introduceVoiceStatus = "";
            profile.introduceVoiceLength = 0;
            return null;
        });
    }

    static HomePageEndpoints.Profile profile(StubData data, StubServer.Call call) {
        return data.profiles.computeIfAbsent(String.valueOf(call.user.id), id -> new HomePageEndpoints.Profile());
    }

    /** A part's award while the part is incomplete. */
    private static Map<String, Object> part(Object info, boolean incomplete, String award, StubServer.Call call) {
        Map<String, Object> part = new LinkedHashMap<>();
        part.put("infoVO", info);
        if (incomplete) part.put("awardTag", Map.of("pic", call.baseUrl + AWARD_PIC, "name", award));
        return part;
    }

    private static Map<String, Object> info(StubData data, StubServer.Call call) {
        HomePageEndpoints.Profile p = profile(data, call);
        List<String> covers = new ArrayList<>();
        for (String cover : p.covers) covers.add(call.baseUrl + cover);
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("nickname", call.user.nickname);
        base.put("mySign", p.mySign);
        base.put("homeTownAddr", p.homeTownAddr);
        base.put("birthDay", p.birthDay);
        base.put("height", p.height);
        base.put("weight", p.weight);
        base.put("marriageStatus", p.marriageStatus);
        base.put("education", p.education);
        base.put("profession", p.profession);
        base.put("income", p.income);
        base.put("liveTogether", p.liveTogether);
        boolean baseIncomplete = false;
        for (Object value : base.values()) baseIncomplete |= ((String) value).isEmpty();
        Map<String, Object> light = Map.of("liveStatus", p.liveStatus, "houseStatus", p.houseStatus, "carStatus", p.carStatus);
        boolean lightIncomplete = light.containsValue("");
        List<Map<String, Object>> tags = new ArrayList<>();
        for (String tag : p.hobbyTags) tags.add(Map.of("tagId", tags.size() + 1, "tagName", tag));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("headVO", part(Map.of("headPic", call.baseUrl + call.user.headPic), false, "", call));
        info.put("staticCoverVO", part(Map.of("coverInfos", covers), covers.isEmpty(), "上传封面得10金币", call));
        info.put("baseVO", part(base, baseIncomplete, "完善资料得20金币", call));
        info.put("lightVO", part(light, lightIncomplete, "完善亮点得10金币", call));
        info.put("voiceSignVO", part(Map.of("introduceVoiceStatus", p.introduceVoiceStatus, "introduceVoiceLength",
                p.introduceVoiceLength, "introduceVoice", p.introduceVoice), p.introduceVoiceStatus.isEmpty(), "录制语音得10金币", call));
        info.put("hobbyVO", part(Map.of("hobbyTagNum", tags.size(), "totalHobbyTagNum", MAX_TAGS, "hobbyTags", tags),
                tags.isEmpty(), "选择标签得5金币", call));
        info.put("haveNotReceiveAward", covers.isEmpty() || baseIncomplete || lightIncomplete
                || p.introduceVoiceStatus.isEmpty() || tags.isEmpty());
        return info;
    }

    /** A path of this server, as the client may send it back whole. */
    private static String path(String url, StubServer.Call call) {
        return url.startsWith(call.baseUrl) ? url.substring(call.baseUrl.length()) : url;
    }

    private static Object update(StubData data, StubServer.Call call) {
        HomePageEndpoints.Profile p = profile(data, call);
        JsonObject form = call.form;
        if (form.has("headPic")) call.user.headPic = path(form.get("headPic").getAsString(), call);
        JsonElement covers = form.has("staticImgList") ? form.get("staticImgList") : form.get("coverInfos");
        if (covers != null) {
            if (covers.getAsJsonArray().size() > MAX_COVERS) throw new StubServer.BusinessError(4001, "最多上传8张封面");
            p.covers.clear();
            for (JsonElement cover : covers.getAsJsonArray()) p.covers.add(path(cover.getAsString(), call));
        }
        if (form.has("birthDay")) {
            LocalDate birthDay = LocalDate.parse(form.get("birthDay").getAsString());
            p.birthDay = birthDay.toString();
            p.age = Period.between(birthDay, LocalDate.now()).getYears();
        }
        if (form.has("profession")) p.profession = professionName(data, form.get("profession").getAsLong());
        for (String[] field : OPTION_FIELDS) {
            if (form.has(field[0])) setOption(p, field[1], optionName(data, field[1], form.get(field[0]).getAsString()));
        }
        return null;
    }

    private static String optionName(StubData data, String type, String value) {
        for (Option option : data.basicOptions.getOrDefault(type, List.of())) {
            if (option.itemValue.equals(value)) return option.itemName;
        }
        throw new StubServer.BusinessError(4002, "选项不存在");
    }

    private static void setOption(HomePageEndpoints.Profile p, String type, String name) {
        switch (type) {
            case "EducationType": p.education = name; break;
            case "MarriageStatusType": p.marriageStatus = name; break;
            case "Height": p.height = name; break;
            case "Weight": p.weight = name; break;
            case "LiveStatusType": p.liveStatus = name; break;
            case "HouseStatusType": p.houseStatus = name; break;
            case "LiveTogetherType": p.liveTogether = name; break;
            case "CarStatusType": p.carStatus = name; break;
            default: p.income = name; break;
        }
    }

    private static String professionName(StubData data, long id) {
        for (ProfessionGroup group : data.professions) {
            for (Profession profession : group.data) {
                if (profession.professionId == id) return profession.professionName;
            }
        }
        throw new StubServer.BusinessError(4002, "职业不存在");
    }

    private static Object saveHomeTown(StubData data, StubServer.Call call) {
        long id = call.form.get("cityId").getAsLong();
        for (City city : data.cities) {
            if (city.cityId == id) {
                profile(data, call).homeTownAddr = city.province + "/" + city.city;
                return null;
            }
        }
        throw new StubServer.BusinessError(4002, "城市不存在");
    }

    private static Map<String, Object> authInfo(StubServer.Call call) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("realName", call.user.realName ? "True" : "False");
        info.put("realHead", call.user.realPerson ? "True" : "False");
        info.put("realHeadStatus", call.user.realPerson ? "Pass" : "NotAuth");
        info.put("realHeadAwardPic", call.baseUrl + AWARD_PIC);
        info.put("realHeadAward", "真人认证得20金币");
        return info;
    }
}
