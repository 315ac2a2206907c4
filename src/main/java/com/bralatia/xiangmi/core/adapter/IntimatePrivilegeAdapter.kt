/*
 * Binds each privilege's title, its required level shown as "Lv." plus needExp, and a title
 * background chosen by its status.
 */
package com.bralatia.xiangmi.core.adapter

import com.bralatia.xiangmi.bean.beans.SingleIntimatePrivilege
import com.bralatia.xiangmi.core.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The intimacy privileges: reached ("Finish"), next ("DoComplete") or locked. */
class IntimatePrivilegeAdapter : BaseQuickAdapter<SingleIntimatePrivilege, BaseViewHolder>(R.layout.item_intimate_privilege) {
    override fun convert(holder: BaseViewHolder, item: SingleIntimatePrivilege) {
        // The status picks the background: "Finish" and "DoComplete" each have their own, and any
        // other value falls to the locked one. For example, needExp 300 shows as "Lv.300".
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_level, "Lv.${item.needExp}")
            .setBackgroundResource(R.id.tv_title, when (item.status) {
                "Finish" -> R.drawable.bg_privilege_finish
                "DoComplete" -> R.drawable.bg_privilege_next
                else -> R.drawable.bg_privilege_lock
            })
    }
}
