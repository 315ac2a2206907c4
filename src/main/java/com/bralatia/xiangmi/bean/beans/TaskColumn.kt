package com.bralatia.xiangmi.bean.beans

/** A titled group of tasks in the task centre. */
data class TaskColumn(
    var columnName: String = "",
    var items: List<TaskItem> = emptyList()
)
