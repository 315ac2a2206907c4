package com.bralatia.xiangmi.bean.beans

/** The task centre: its ads, the task columns, and the user's cash (yuan) and coins, as the server words them. */
data class TaskCenterInfo(
    var adList: List<AdInfoBean>? = null,
    var taskColumnItems: List<TaskColumn> = emptyList(),
    var cash: String = "",
    var beans: String = ""
)
