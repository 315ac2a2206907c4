/*
 * Shows one blocked user per row, with the nickname and the head picture. Taps on the remove icon
 * go to the listener set on the adapter, and the load-more module lets the screen add further
 * pages of users.
 */
package com.bralatia.xiangmi.adapter

import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.bean.beans.BlackUserBean
import com.bralatia.xiangmi.utils.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The blocked users, each with its remove button. */
class BlackUserAdapter : BaseQuickAdapter<BlackUserBean, BaseViewHolder>(R.layout.item_black_user), LoadMoreModule {

    init {
        // Taps on a view reach the adapter's child-click listener only when its id is registered
        // here.
        addChildClickViewIds(R.id.iv_black_remove)
    }

    override fun convert(holder: BaseViewHolder, item: BlackUserBean) {
        holder.setText(R.id.tv_nickname, item.nickname)
        // The head picture loads at 44f by 44f through ImageUtils.
        ImageUtils.loadImage(holder.getView(R.id.sdv_head), item.headPic, 44f, 44f)
    }
}
