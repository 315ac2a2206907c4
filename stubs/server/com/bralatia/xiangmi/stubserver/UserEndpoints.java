package com.bralatia.xiangmi.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The user's endpoints (the app's UserService). */
final class UserEndpoints {

    private UserEndpoints() {
    }

    static void register(StubServer server) {
        StubData data = server.data;
        server.route("user/task/list", call -> taskCenter(data, call));
    }

    /** The task centre: the user's ads, task columns with each task's progress, coins and cash. */
    private static Map<String, Object> taskCenter(StubData data, StubServer.Call call) {
        StubData.User user = call.user;
        List<Map<String, Object>> columns = new ArrayList<>();
        for (StubData.TaskColumn column : data.taskColumns) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (StubData.Task task : data.tasks) {
                if (!column.code.equals(task.column) || !StubData.isFor(task.sex, user)) continue;
                int done = Math.min(data.progress(user, task.id), task.target);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("taskId", task.id);
                item.put("taskName", task.target > 1 ? task.name + "(" + done + "/" + task.target + ")" : task.name);
                item.put("taskDesc", task.desc);
                item.put("award", task.awardCashFen > 0 ? "+" + StubData.yuan(task.awardCashFen) + "元" : "+" + task.awardBeans + "金币");
                item.put("taskStatus", done >= task.target ? "Finished" : "Incomplete");
                item.put("touchType", task.touchType);
                item.put("touchValue", task.touchValue);
                items.add(item);
            }
            if (items.isEmpty()) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("columnName", column.name);
            row.put("items", items);
            columns.add(row);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("adList", data.adsFor(user, call.baseUrl));
        info.put("taskColumnItems", columns);
        info.put("cash", StubData.yuan(user.cashFen));
        info.put("beans", String.valueOf(user.beans));
        return info;
    }
}
