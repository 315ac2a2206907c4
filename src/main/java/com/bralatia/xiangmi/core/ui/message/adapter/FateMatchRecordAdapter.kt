/*
 * Binds stored FateMatchRecord rows into a list. Each row shows a 60 dp avatar, the nickname, an
 * optional bracketed age and city tag, the last content and the message time. Avatar taps are
 * reported as child clicks. Every field is reset on each bind, so recycled rows never show stale
 * data.
 */
package com.bralatia.xiangmi.core.ui.message.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralatia.xiangmi.core.R
import com.bralatia.xiangmi.database.table.FateMatchRecord
import com.bralatia.xiangmi.utils.TimeUtils
import com.bralatia.xiangmi.widgets.PhotoHeadView

/**
 * 缘伴话话记录适配器
 */
class FateMatchRecordAdapter :
    BaseQuickAdapter<FateMatchRecord, BaseViewHolder>(R.layout.recycler_item_fate_match) {
    init {
        this.addChildClickViewIds(R.id.sdv_header)
    }

    override fun convert(holder: BaseViewHolder, item: FateMatchRecord) {
        //加载头像
        holder.getView<PhotoHeadView>(R.id.sdv_header).setImage(item.headerPic, dp = 60)

        //加载昵称
        holder.getView<TextView>(R.id.tv_nickname).text = item.nickname
        val tvSub = holder.getView<TextView>(R.id.tv_content)

        //年龄、地城
        if (item.age > 0) {
            // An age of zero or below hides the whole tag. With an empty city, an age of 25 reads
            // "[25岁]"; with a city it reads "[25岁·<city>]".
            holder.setGone(R.id.tv_other_info, false)
            if (item.city.isNotEmpty())
                holder.setText(R.id.tv_other_info, "[" + item.age + "岁·" + item.city + "]")
            else holder.setText(R.id.tv_other_info, "[" + item.age + "岁]")

        } else {
            holder.setGone(R.id.tv_other_info, true)
        }

        // The time below is left blank when sentTime is 0 and is formatted for the message list
        // otherwise.
        tvSub.text = item.content

        //时间
        if (item.sentTime == 0L) holder.setText(R.id.tv_time, "")
        else holder.setText(R.id.tv_time, TimeUtils.formatMessageListTime(item.sentTime))

    }


}
