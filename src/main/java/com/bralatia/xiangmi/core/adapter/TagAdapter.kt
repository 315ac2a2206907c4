/*
 * Binds one row per HobbyTag and sets only the tag's name as the row's text. The adapter keeps no
 * state of its own.
 */
package com.bralatia.xiangmi.core.adapter

import com.bralatia.xiangmi.bean.beans.HobbyTag
import com.bralatia.xiangmi.core.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A user's hobby tags. */
class TagAdapter : BaseQuickAdapter<HobbyTag, BaseViewHolder>(R.layout.item_hobby_tag) {
    override fun convert(holder: BaseViewHolder, item: HobbyTag) {
        holder.setText(R.id.tv_tag, item.tagName)
    }
}
