package com.bralatia.xiangmi.core.adapter

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.bralatia.xiangmi.bean.beans.TaskColumn
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.helper.AppHelper
import com.bralatia.xiangmi.suger.onClickNew
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The task centre's columns: each row a title and its tasks (name, description, award, action). A task not yet
 * finished opens its touch target on a tap; a finished one shows "已完成" and does nothing.
 */
class TaskTypeAdapter : BaseQuickAdapter<TaskColumn, BaseViewHolder>(R.layout.item_task_type) {

    override fun convert(holder: BaseViewHolder, item: TaskColumn) {
        holder.setText(R.id.tv_column_name, item.columnName)
        val tasks = holder.getView<LinearLayout>(R.id.ll_tasks)
        tasks.removeAllViews()
        item.items.forEach { task ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_task, tasks, false)
            row.findViewById<TextView>(R.id.tv_task_name).text = task.taskName
            row.findViewById<TextView>(R.id.tv_task_desc).text = task.taskDesc
            row.findViewById<TextView>(R.id.tv_task_award).text = task.award
            val action = row.findViewById<TextView>(R.id.tv_task_action)
            action.setText(if (task.isFinished()) R.string.task_done else R.string.task_todo)
            action.isEnabled = !task.isFinished()
            if (!task.isFinished()) {
                row.onClickNew {
                    task.touchType?.let { AppHelper.openTouch(it, task.touchValue) }
                }
            }
            tasks.addView(row)
        }
    }
}
