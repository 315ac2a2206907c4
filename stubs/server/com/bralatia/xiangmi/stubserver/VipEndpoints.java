package com.bralatia.xiangmi.stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The VIP centre's endpoints: the plans, the privileges and the user's membership, and the pay orders. An order
 * is stored unpaid; only the pay platform's notice (a test's {@link #payNextOrder}) pays it and opens the VIP.
 */
public final class VipEndpoints {

    /** A plan: [days] of VIP for [money] yuan and [giveBeans] coins; [subscribe]: renewed monthly. */
    static final class Plan {
        int tplId;
        String name;
        double money;
        int days;
        int giveBeans;
        boolean subscribe;
        String payTypes;
        String leftTag;
        String nextTips = "";
    }

    static final class Privilege {
        String name;
        String pic;
        String desc;
        /** Listed among the special privileges too. */
        boolean special;
    }

    static final class Order {
        final String id;
        final Plan plan;
        boolean paid;

        Order(String id, Plan plan) {
            this.id = id;
            this.plan = plan;
        }
    }

    private VipEndpoints() {
    }

    static void register(StubServer server) {
        StubData data = server.data;
        server.route("vip/info", call -> info(data, call));
        server.route("pay/create", call -> create(data, call, false));
        server.route("pay/subscribe", call -> create(data, call, true));
    }

    /** Test-only: the pay platform will tell that the user's next order is paid. */
    public static void payNextOrder(StubServer server, long userId) {
        synchronized (server.data) {
            server.data.vipPayNext.add(userId);
        }
    }

    /** The order is paid: the plan's days go on from the end of a running VIP, and its coins are given. */
    private static void paid(StubData.User user, Order order) {
        order.paid = true;
        LocalDate from = user.vip && user.vipUntil != null ? LocalDate.parse(user.vipUntil) : LocalDate.now();
        user.vip = true;
        user.vipUntil = from.plusDays(order.plan.days).toString();
        user.beans += order.plan.giveBeans;
    }

    private static Map<String, Object> info(StubData data, StubServer.Call call) {
        StubData.User user = call.user;
        List<Map<String, Object>> privileges = new ArrayList<>();
        List<String> special = new ArrayList<>();
        for (Privilege p : data.vipPrivileges) {
            privileges.add(Map.of("name", p.name, "pic", call.baseUrl + p.pic, "desc", p.desc));
            if (p.special) special.add(p.name);
        }
        boolean renews = data.vipPlans.stream().anyMatch(p -> p.subscribe);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("tplList", data.vipPlans);
        info.put("headPic", call.baseUrl + user.headPic);
        info.put("nickname", user.nickname);
        info.put("protocolUrl", call.baseUrl + "web/vip/protocol");
        info.put("renewalUrl", renews ? call.baseUrl + "web/vip/renewal" : "");
        info.put("opened", user.vip);
        info.put("detail", !user.vip ? "" : user.vipUntil == null ? "VIP会员已开通" : "VIP有效期至" + user.vipUntil);
        info.put("specialPrivilege", special);
        info.put("privilegeList", privileges);
        return info;
    }

    /** Stores an unpaid order of the form's plan and answers what the pay app needs to pay it. */
    private static Map<String, Object> create(StubData data, StubServer.Call call, boolean subscribe) {
        int tplId = call.form.has("tplId") ? call.form.get("tplId").getAsInt() : 0;
        String payType = call.form.has("payType") ? call.form.get("payType").getAsString() : "";
        Plan plan = data.vipPlans.stream().filter(p -> p.tplId == tplId).findFirst()
                .orElseThrow(() -> new StubServer.BusinessError(3101, "套餐不存在"));
        if (plan.subscribe != subscribe) throw new StubServer.BusinessError(3102, "套餐与支付方式不符");
        if (payType.isEmpty() || !plan.payTypes.contains(payType)) throw new StubServer.BusinessError(3103, "不支持该支付方式");
        Order order = new Order("VIP" + (data.vipOrders.size() + 1) + "-" + call.user.id, plan);
        data.vipOrders.add(order);
        if (data.vipPayNext.remove(call.user.id)) paid(call.user, order);
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("orderId", order.id);
        pay.put("payType", payType);
        String sign = "out_trade_no=" + order.id + "&total_amount=" + plan.money;
        if (subscribe) pay.put("content", "agreement_sign&" + sign);
        else if (payType.equals("AlipayApp")) pay.put("alipayOrderInfo", sign);
        else pay.put("wxOrderInfo", "prepayid=" + order.id);
        return pay;
    }
}
