/*
 * Binds each VipTpl to a plan row, and item.selected drives the row's selected state.
 */
package com.bralatia.xiangmi.ui.vip

import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.bean.beans.VipTpl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The VIP plans; the selected one is highlighted. */
class VipAdapter : BaseQuickAdapter<VipTpl, BaseViewHolder>(R.layout.item_vip_plan) {
    override fun convert(holder: BaseViewHolder, item: VipTpl) {
        holder.itemView.isSelected = item.selected
        holder.setText(R.id.tv_plan_name, item.name)
            .setText(R.id.tv_plan_money, "¥${if (item.money % 1 == 0.0) item.money.toInt() else item.money}")
            .setText(R.id.tv_plan_beans, if (item.giveBeans > 0) "送${item.giveBeans}金币" else "")
    }
}
