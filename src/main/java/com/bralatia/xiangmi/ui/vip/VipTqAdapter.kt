/*
 * Binds each VipPrivilege to a row that shows its picture, loaded from item.pic, and its name.
 */
package com.bralatia.xiangmi.ui.vip

import com.bralatia.xiangmi.R
import com.bralatia.xiangmi.bean.beans.VipPrivilege
import com.bralatia.xiangmi.suger.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

/** The VIP privileges: icon and name. */
class VipTqAdapter : BaseQuickAdapter<VipPrivilege, BaseViewHolder>(R.layout.item_vip_privilege) {
    /**
     * Unlike the paged view in VipQyFragment, the description is not shown here.
     */
    override fun convert(holder: BaseViewHolder, item: VipPrivilege) {
        holder.getView<SimpleDraweeView>(R.id.iv_privilege).loadImage(item.pic)
        holder.setText(R.id.tv_privilege_name, item.name)
    }
}
