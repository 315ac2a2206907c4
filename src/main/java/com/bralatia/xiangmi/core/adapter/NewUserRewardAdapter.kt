/*
 * Takes the rewards at construction, copies them into the adapter's own mutable list, and binds
 * each reward's picture and name to its row.
 */
package com.bralatia.xiangmi.core.adapter

import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.bean.beans.NewUserRewardItem
import com.bralatia.xiangmi.suger.loadImageNoResize
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

/** The new-user reward strip: each reward's picture and name. */
class NewUserRewardAdapter(items: List<NewUserRewardItem>) :
    BaseQuickAdapter<NewUserRewardItem, BaseViewHolder>(R.layout.item_new_user_reward, items.toMutableList()) {
    /**
     * Later changes to the list passed in do not reach the adapter, since it holds a copy.
     */
    override fun convert(holder: BaseViewHolder, item: NewUserRewardItem) {
        holder.getView<SimpleDraweeView>(R.id.sdv_reward).loadImageNoResize(item.pic)
        holder.setText(R.id.tv_reward_name, item.name)
    }
}
