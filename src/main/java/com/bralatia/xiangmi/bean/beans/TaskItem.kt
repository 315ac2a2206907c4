package com.bralatia.xiangmi.bean.beans

/** A task: its texts, its award, "Finished" or "Incomplete", and the target that doing it opens. */
data class TaskItem(
    var taskId: String = "",
    var taskName: String = "",
    var taskDesc: String = "",
    var award: String = "",
    var taskStatus: String = "",
    var touchType: String? = null,
    var touchValue: String? = null
) {
    fun isFinished() = taskStatus == "Finished"
}
