package com.bralatia.xiangmi.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The user's income (cashFen): withdraw to a bound WeChat or Alipay account, exchange into coins, and the
 * histories, newest first, paged by offset (the app's RechargeService).
 */
public final class WithdrawEndpoints {

    /** The code of a withdraw or exchange over the income. */
    public static final int CODE_TOO_LITTLE = 2304;
    static final int PAGE = 10;
    private static final String[][] TYPES = {{"Weixin", "微信"}, {"Alipay", "支付宝"}};

    /** A withdraw template: whole yuan, less the fee; quick ones arrive at once. */
    static final class WithdrawTpl {
        int tplId;
        int money;
        long feeFen;
        boolean quick;
    }

    static final class ExchangeTpl {
        int tplId;
        long moneyFen;
        long beans;
    }

    /** A change of the income: a "Withdraw" (to [type]) or an "Exchange" (for [beans]). */
    static final class Entry {
        String kind;
        String type;
        long fen;
        long realFen;
        long beans;
        long time;
    }

    private WithdrawEndpoints() {
    }

    static void register(StubServer server) {
        StubData data = server.data;
        server.route("withdraw/list", call -> withdrawList(data, call));
        server.route("withdraw/do", call -> withdraw(data, call));
        server.route("withdraw/history", call -> page(call, "Withdraw", e -> Map.of("typeText", typeText(e.type),
                "money", StubData.yuan(e.fen), "realMoney", StubData.yuan(e.realFen), "statusText", "审核中",
                "time", time(e))));
        server.route("withdraw/bind/weixin", call -> bind(call, "Weixin"));
        server.route("withdraw/alipay/authInfo", call -> Map.of("authInfo", "apiname=auth&target_id=" + call.user.id));
        server.route("withdraw/bind/alipay", call -> bind(call, "Alipay"));
        server.route("exchange/list", call -> exchangeList(data, call.user));
        server.route("exchange/do", call -> exchange(data, call));
        server.route("exchange/history", call -> Map.of("list", rows(call.user, "Exchange", 0, PAGE, e -> Map.of(
                "money", StubData.yuan(e.fen), "beans", String.valueOf(e.beans), "time", time(e)))));
        server.route("income/exchange", call -> page(call, "Exchange", WithdrawEndpoints::incomeRow));
        server.route("income/list", call -> page(call, null, WithdrawEndpoints::incomeRow));
    }

    /** Test-only: a user's income in fen. */
    public static long cashFen(StubServer server, long userId) {
        synchronized (server.data) {
            return server.data.user(userId).cashFen;
        }
    }

    private static Map<String, Object> withdrawList(StubData data, StubServer.Call call) {
        StubData.User user = call.user;
        List<Map<String, Object>> tpls = new ArrayList<>();
        for (WithdrawTpl tpl : data.withdrawTpls) {
            tpls.add(Map.of("tplId", tpl.tplId, "money", String.valueOf(tpl.money),
                    "realMoney", StubData.yuan(tpl.money * 100L - tpl.feeFen), "quick", tpl.quick ? "True" : "False"));
        }
        List<Map<String, Object>> types = new ArrayList<>();
        for (String[] type : TYPES) {
            boolean bound = user.withdrawAccounts.contains(type[0]);
            types.add(Map.of("type", type[0], "bind", bound ? "True" : "False", "authorized", user.realName ? "True" : "False",
                    "errorTitle", bound ? "未实名认证" : "未绑定" + type[1],
                    "errorContent", bound ? "提现前请先完成实名认证" : "提现前请先绑定" + type[1]));
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("cash", StubData.yuan(user.cashFen));
        list.put("customerUrl", call.baseUrl + "web/customer");
        list.put("withdrawTips", "提现申请后1-3个工作日内到账");
        list.put("protocolName", "《提现协议》");
        list.put("protocolUrl", call.baseUrl + "web/withdraw/protocol");
        list.put("tplList", tpls);
        list.put("typeList", types);
        return list;
    }

    private static Object withdraw(StubData data, StubServer.Call call) {
        StubData.User user = call.user;
        String type = call.form.has("type") ? call.form.get("type").getAsString() : "";
        if (!user.withdrawAccounts.contains(type)) throw new StubServer.BusinessError(2301, "请先绑定提现账号");
        if (!user.realName) throw new StubServer.BusinessError(2302, "请先完成实名认证");
        for (WithdrawTpl tpl : data.withdrawTpls) {
            if (tpl.tplId != tplId(call)) continue;
            Entry entry = spend(user, "Withdraw", tpl.money * 100L);
            entry.type = type;
            entry.realFen = entry.fen - tpl.feeFen;
            return null;
        }
        throw new StubServer.BusinessError(2303, "提现金额不存在");
    }

    private static Map<String, Object> exchangeList(StubData data, StubData.User user) {
        List<Map<String, Object>> tpls = new ArrayList<>();
        for (ExchangeTpl tpl : data.exchangeTpls) {
            tpls.add(Map.of("tplId", tpl.tplId, "money", StubData.yuan(tpl.moneyFen), "beans", String.valueOf(tpl.beans)));
        }
        return Map.of("cash", StubData.yuan(user.cashFen), "beans", String.valueOf(user.beans), "tplList", tpls);
    }

    private static Object exchange(StubData data, StubServer.Call call) {
        for (ExchangeTpl tpl : data.exchangeTpls) {
            if (tpl.tplId != tplId(call)) continue;
            spend(call.user, "Exchange", tpl.moneyFen).beans = tpl.beans;
            call.user.beans += tpl.beans;
            return null;
        }
        throw new StubServer.BusinessError(2305, "兑换项不存在");
    }

    /** Takes [fen] from the income and records it; too little income refuses. */
    private static Entry spend(StubData.User user, String kind, long fen) {
        if (user.cashFen < fen) throw new StubServer.BusinessError(CODE_TOO_LITTLE, "收益不足");
        user.cashFen -= fen;
        Entry entry = new Entry();
        entry.kind = kind;
        entry.fen = fen;
        entry.time = System.currentTimeMillis();
        user.ledger.add(0, entry);
        return entry;
    }

    private static Object bind(StubServer.Call call, String type) {
        String code = call.form.has("code") ? call.form.get("code").getAsString() : "";
        if (code.isEmpty()) throw new StubServer.BusinessError(2306, "授权失败");
        if (!call.user.withdrawAccounts.contains(type)) call.user.withdrawAccounts.add(type);
        return null;
    }

    /** The user's entries of [kind] (null: all) from the form's offset, and whether more follow. */
    private static Map<String, Object> page(StubServer.Call call, String kind, Function<Entry, Object> row) {
        int offset = call.form.has("offset") ? call.form.get("offset").getAsInt() : 0;
        List<Object> list = rows(call.user, kind, offset, PAGE + 1, row);
        boolean more = list.size() > PAGE;
        return Map.of("hasMore", more ? "True" : "False", "list", more ? list.subList(0, PAGE) : list);
    }

    private static List<Object> rows(StubData.User user, String kind, int offset, int limit, Function<Entry, Object> row) {
        List<Object> rows = new ArrayList<>();
        for (Entry entry : user.ledger) {
            if (kind != null && !kind.equals(entry.kind)) continue;
            if (offset-- > 0) continue;
            if (rows.size() == limit) break;
            rows.add(row.apply(entry));
        }
        return rows;
    }

    private static Object incomeRow(Entry e) {
        String title = "Exchange".equals(e.kind) ? "兑换" + e.beans + "金币" : "提现到" + typeText(e.type);
        return Map.of("title", title, "money", "-" + StubData.yuan(e.fen), "time", time(e));
    }

    private static int tplId(StubServer.Call call) {
        return call.form.has("tplId") ? call.form.get("tplId").getAsInt() : 0;
    }

    private static String typeText(String type) {
        return "Alipay".equals(type) ? "支付宝" : "微信";
    }

    private static String time(Entry e) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(e.time));
    }
}
